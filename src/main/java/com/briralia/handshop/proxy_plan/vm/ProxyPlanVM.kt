/*
 * Drives a screen that creates, edits or shows a posting plan for linked accounts. Form data lives
 * in one Compose state object, and requests go through RxJava chains tied to the view model's
 * lifetime by life(this). The caller sets planId and viewMode before loading. Together they choose
 * which plan the paged account list, detail, switch and save requests address, and whether loaded
 * pages are rewritten. Dialogs and web pages open on the current top activity and report back
 * through callbacks. Saving validates the form, resolves which account ids to enable, asks for
 * confirmation and posts a copy of uiState.proxyPlanFlow.
 */
package com.briralia.handshop.proxy_plan.vm

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewModelScope
import androidx.paging.ItemSnapshotList
import androidx.paging.PagingData
import com.fasterxml.jackson.databind.JsonNode
import com.rxjava.rxlife.life
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.Exception.AppException
import com.briralia.handshop.MApplication
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.blast_store.model.Category
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.blast_store.view.BlastStoreNavFra
import com.briralia.handshop.blast_store.view.store_setting.StoreSettingUiState
import com.briralia.handshop.compose_component.refresh.rxPageFlowCache
import com.briralia.handshop.composelib.ext.mutableStateOf
import com.briralia.handshop.dialog.HintDialogOfJava
import com.briralia.handshop.dialog.SimpleDialog
import com.briralia.handshop.ext.baseSub
import com.briralia.handshop.ext.isNotEmpty
import com.briralia.handshop.ext.ob
import com.briralia.handshop.ext.observerIO
import com.briralia.handshop.ext.observerMain
import com.briralia.handshop.helper.WebUrlHelper
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.Data
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.intValue
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.proxy_plan.model.ProxyPlanAccountModel
import com.briralia.handshop.proxy_plan.model.ProxyPlanModel
import com.briralia.handshop.proxy_plan.view.uiState.ProxyPlanState
import com.briralia.handshop.utils.composeData
import com.briralia.handshop.utils.judge
import com.briralia.handshop.utils.showToast
import com.briralia.handshop.view.date.LiveDatePicker
import com.briralia.handshop.vm.base.BaseViewModel
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The application argument defaults to the MApplication instance, so the class can be built with
 * no arguments.
 */
class ProxyPlanVM(application: Application = MApplication.getInstance()) : BaseViewModel(application) {
    //代发计划id
    var planId: Long? = null

    //页面是否是编辑模式&详情模式
    var viewMode: ViewMode = ViewMode.TYPE_RELEASE

    /**
     * Every screen field and the plan being edited live in this single state object, which
     * receives viewModelScope. The methods below write their results into it instead of returning
     * them.
     */
    val uiState by mutableStateOf(ProxyPlanState(scope = viewModelScope))

    /**
     * Each page request reads planId and viewMode when it runs, so both must be set before the
     * list is collected. The inner data list of the response becomes the page's items.
     */
    val accountListPageFlow: Flow<PagingData<ProxyPlanAccountModel>> =
        rxPageFlowCache { pageIndex, pageSize ->
            HttpApiService.api.dyAutoPlanAccounts(planId, pageIndex, pageSize)
                .composeData()
                .map { it.data.data }
                .doOnNext {
                    // In release mode, every fetched page overwrites each account's enabled with the
                    // open-all toggle, so the list follows the toggle rather than the server's values.
                    // Detail and edit mode keep the server values.
                    if (viewMode == ViewMode.TYPE_RELEASE) {
                        it.forEach { it.enabled = uiState.isOpenAll.intValue }
                    }
                }
        }

    /**
     * Holds the current category selection. obtainDetail appends to it from the plan detail,
     * selectCategories replaces it with the picker's result, and it is passed back to the picker
     * as the starting selection.
     */
    var originCategoriesList: MutableList<Category> = mutableListOf()

    /**
     * 选择时间
     */
    fun showTimeDialog(context: Context) {
        // The picker range is pinned to 1970-01-01, so only hour and minute vary. The parsed value
        // is milliseconds for that time of day in the device's default time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        LiveDatePicker(context, { datetime ->
            if (datetime.isNotEmpty()) {
                // Times are compared by exact value, so choosing the same minute twice leaves
                // timeList unchanged.
                sdf.parse(datetime)?.time?.takeIf { it !in this.uiState.timeList }?.let { time ->
                    this.uiState.updateProxyPlan {
                        times = uiState.timeList + time
                    }
                }
            }
        }, "1970-01-01 00:00", "1970-01-01 23:59").apply {
            setIsLoop(false)
            showHourTimeWidthWarp()
            show("1970-01-01 00:00")
            setTitle("选择代发时间")
        }
    }


    /**
     * 查询账号额度
     */
    fun queryAccountCount() {
        // The first argument is 4 for staff users and 2 otherwise, and the org id comes from the
        // logged-in user. The count stored here is what addAccount checks before opening the
        // authorization page.
        HttpApiService.api.dyAutoQuotaNum(
            (AccountHelper.isFromStaff()).judge(4, 2), AccountHelper.getUser().orgId
        )
            .composeData()
            .life(this)
            .subscribe {
                this.uiState.canUseAccCount = it.data
            }
    }

    /**
     * When the quota is zero or below, staff users get a hint dialog and other users get the buy
     * dialog flag set. Otherwise the authorization page for planId opens, and onRefresh runs on
     * each result it returns.
     */
    fun addAccount(onRefresh: () -> Unit) {
        val topAct = MApplication.getInstance().topAct
        if (uiState.canUseAccCount <= 0) {
            if (AccountHelper.isFromStaff()) {
                HintDialogOfJava.newInstance("名额已用完！请先联系商家").show(topAct)
            } else {
                uiState.showBuyAccDialog = true
            }
        } else
            WebActivity.startForResult(
                topAct,
                WebUrlHelper.getDouyinAuth(planId), true
            )
                .life(this)
                .subscribe {
                    onRefresh()
                }
    }

    /**
     * 是否是代发发布模式
     */
    fun isReleaseMode(): Boolean = viewMode == ViewMode.TYPE_RELEASE || isEditMode()

    /**
     * isReleaseMode also counts edit mode, so detail mode is the only one in which isReleaseMode
     * is false.
     */
    fun isEditMode(): Boolean = viewMode == ViewMode.TYPE_EDIT

    fun isDetailMode(): Boolean = viewMode == ViewMode.TYPE_DETAIL

    /**
     * Opens the category picker with the current selection. Its result replaces
     * originCategoriesList, sets categoriesCount and writes the plan's categories sorted by id.
     * For example, picked ids 5 then 2 are stored as 2, 5.
     */
    fun selectCategories(proxyPlan: ProxyPlanModel) {
        BlastStoreNavFra.startResult(MApplication.getInstance().topAct, Screen.AddWorksScreen) { bundle ->
            bundle.putSerializable("mode", StoreSettingUiState.CategoryMode.PROXY_PLAN)
            bundle.putParcelableArrayList("array", originCategoriesList as ArrayList<Category>)
        }.life(this).subscribe { result ->
            result.data.getParcelableArrayListExtra<Category>("data")?.let {
                originCategoriesList = it
                // Sums usableNum over the picked categories. For example, two categories with 3
                // and 4 give a count of 7.
                uiState.categoriesCount = it.sumOf { it.usableNum }

                uiState.updateProxyPlan {
                    this.categories =
                        it.sortedBy { it.id }
                            .map { ProxyPlanModel.CategoryReq(it.id, it.category) }
                }
            }
        }
    }


    //去购买名额
    fun toBuyAccount() {
        // The quota is queried again when the purchase page returns, so canUseAccCount reflects
        // any new purchase.
        WebActivity.startForResult(
            MApplication.getInstance().topAct,
            WebUrlHelper.getDouyinSysHosting(), true
        )
            .life(this)
            .subscribe {
                queryAccountCount()
            }
    }

    fun queryBuyPrice() {
        HttpApiService.api.dyAutoQuotaButPrice()
            .composeData()
            .life(this)
            .subscribe {
                // The price is only stored in uiState here; nothing in this class reads it.
                uiState.buyPrice = it.data
            }
    }

    /**
     * 全部账号开启|关闭
     */
    fun switchAccount(
        isCheck: Boolean,
        type: Int? = isCheck.intValue,
        accountId: Long? = null,
        onSuccess: () -> Unit
    ) {
        (type != null).judge(true.ob
            .flatMap {
                // The confirmation dialog gates the request only when type is non-null, which the
                // default taken from isCheck always is. A cancel is filtered out, so the chain
                // ends without sending anything. Passing type = null skips the dialog.
                SimpleDialog.buildConfirmDialog(
                    "确认全部${isCheck.judge("开启", "关闭")}代发？",
                    "确认", "取消", MApplication.topAct()
                )
                    .rxShow(MApplication.topAct())
                    .filter { it }
            }, true.ob)
            .observerIO()
            .flatMap {
                // Runs on the IO scheduler and sends org id, planId, type and accountId exactly as
                // given. onSuccess is called from the observer's fire callback.
                HttpApiService.api.dyAutoPlanAutoEnable(
                    AccountHelper.getUser().orgId, planId,
                    type, accountId
                )
            }
            .composeData()
            .life(this)
            .baseSub(object : BaseObserver<Data<JsonNode>>(MApplication.getInstance().topAct, true) {
                override fun fire(value: Data<JsonNode>?) {
                    onSuccess()
                }
            })
    }

    /**
     * 已加入其他代发计划时弹窗确认
     */
    fun followHintDialog(onSuccess: () -> Unit) {
        // Asks the server whether the user already belongs to another plan. If so, the user's
        // choice in the confirm dialog is passed on; otherwise true is emitted directly, so
        // onSuccess runs without a dialog.
        HttpApiService.api.dyAutoFollowExist()
            .composeData()
            .observerIO()
            .flatMap {
                if (it.data.isTrue)
                    SimpleDialog.buildConfirmDialog(
                        "已加入其他代发计划，确认选择？",
                        "确认", "取消", MApplication.getInstance().topAct
                    ).rxShow(MApplication.topAct())
                else true.ob
            }
            .life(this)
            .baseSub(object : BaseObserver<Boolean>(MApplication.topAct(), true) {
                override fun fire(value: Boolean?) {
                    if (value == true) onSuccess()
                }
            })

    }

    /**
     * 获取所有账号id
     */
    fun getAllAccountIds(): Observable<List<Long>> {

        // Fetches every account id the server knows, not only the loaded pages. release uses this
        // when the open-all toggle is on.
        return HttpApiService.api.dyAutoAllAccounts()
            .composeData()
            .map {
                it.data.map { it.id }
            }
    }

    /**
     * 保存代发计划
     */
    fun release(accountList: ItemSnapshotList<ProxyPlanAccountModel>, onSuccess: () -> Unit) {
        // When validation fails, checkArgs has already shown a toast and nothing else happens.
        if (checkArgs()) {

            // With the open-all toggle off, only accounts loaded and marked enabled are sent (in edit
            // mode as the server has them). With it on, the ids come from the server's full
            // account list, minus loaded accounts explicitly switched off. A loaded account with a
            // null enabled falls back to isOpenAll (true here), so it is kept.
            val openAccountIds: Observable<List<Long?>> =
                if (!uiState.isOpenAll)
                    // For example, loaded accounts A switched on and B switched off yield only A's
                    // id.
                    accountList.filter { it?.enabled.isTrue }
                        .map { it?.id }
                        .ob
                else
                    accountList.filter { (it?.enabled?.isTrue ?: uiState.isOpenAll).not() }
                        .run {
                            // Inside run, any refers to the list of switched-off loaded accounts.
                            // For example, server ids 1, 2, 3 with loaded account 2 switched off
                            // yield 1 and 3. Accounts not yet paged in are kept.
                            getAllAccountIds()
                                .map<List<Long?>> { allIds ->
                                    allIds.filter { id -> any { it?.id == id }.not() }//为开启状态的账号
                                }
                        }

            openAccountIds
                .map {
                    // An empty id list becomes an error on the chain, which ends it before the
                    // confirmation dialog or the save request.
                    if (it.isEmpty()) throw AppException("请选择账号开启代发")
                    it
                }   //检测是否选择开启账号了
                .observerMain()
                .flatMap { idList ->
                    releaseConfirmDialog(isEditMode().judge("确认修改此代发计划？", "确认创建此代发计划？"))
                        .filter { it }
                        .map { idList }
                }
                .map { it.filterNotNull() }
                .observerIO()
                .flatMap {
                    // The confirmation dialog runs on the main thread and the request on IO, and
                    // null ids are dropped only after confirmation. The plan sent is a copy with
                    // org id, account ids and planId set and with enabled and clipWorksNum
                    // cleared; the stored state is left unchanged.
                    HttpApiService.api.dyAutoAddPlan(
                        uiState.proxyPlanFlow.value.copy(
                            orgId = AccountHelper.getUser().orgId,
                            enabled = null,
                            clipWorksNum = null,
                            accountIds = it,
                            planId = planId
                        )
                    )
                        .composeData()
                }
                .life(this)
                .baseSub(object : BaseObserver<Data<JsonNode>>(MApplication.getInstance().topAct, true) {
                    override fun fire(value: Data<JsonNode>?) {
                        onSuccess()
                    }
                })
        }
    }

    /**
     * The default text is the create wording; release always passes its own message chosen by
     * isEditMode.
     */
    private fun releaseConfirmDialog(message: String = "确认创建此代发计划？") =
        SimpleDialog.buildConfirmDialog(
            message,
            "确认", "取消", MApplication.topAct()
        )
            .rxShow(MApplication.topAct())

    /**
     * Checks run in order and only the first failing rule's message is used. Categories are
     * required only when hasMix is true. An empty message means every check passed, and that is
     * what the method returns.
     */
    private fun checkArgs(): Boolean {
        val detail = uiState.proxyPlanFlow.value
        val message = if (uiState.typeList.isEmpty())
            "请选择代发内容"
        else if (uiState.hasMix() && detail.categories.isEmpty())
            "请确认具体的混剪作品"
        else if (uiState.timeList.isEmpty())
            "请确认代发时间"
        else if (uiState.showTimeHint())
            "代发时间请间隔30分钟以上"
        else ""
        message.showToast()
        return message.isEmpty()
    }


    /**
     * Fields are copied into uiState before updateProxyPlan. A null clipWorksNum becomes 0, and
     * the plan name is set only when it is non-empty. Categories are appended to the existing list
     * rather than replacing it.
     */
    fun obtainDetail() {
        HttpApiService.api.dyAutoPlanDetail(planId)
            .composeData()
            .life(this)
            .subscribe {
                it.data.run {
                    uiState.categoriesCount = clipWorksNum ?: 0
                    if (!name.isNullOrEmpty()) uiState.planName = name!!
                    categories.forEach {
                        originCategoriesList.add(Category(id = it.categoryId, category = it.categoryName))
                    }
                }
                uiState.updateProxyPlan(it.data)
            }

    }

    /**
     * 结束计划
     */
    fun endPlan(onSuccess: () -> Unit) {
        // The finish request is sent only when the user confirms. It runs as its own subscription,
        // also bound by life(this).
        SimpleDialog.buildConfirmDialog(
            "确认结束当前代发计划？",
            "确认结束", "取消", MApplication.topAct()
        )
            .rxShow(MApplication.topAct())
            .life(this)
            .subscribe {
                if (it)
                    HttpApiService.api.dyAutoPlanFinish(planId, AccountHelper.getUser().orgId)
                        .composeData()
                        .life(this)
                        .baseSub(object : BaseObserver<Data<JsonNode>>(MApplication.topAct(), true) {
                            override fun fire(value: Data<JsonNode>?) {
                                onSuccess()
                            }
                        })
            }

    }

    /**
     * 切换计划POI
     */
    fun changePOI(onSuccess: () -> Unit) {
        // Unlike endPlan, this sends the switch request immediately without a confirmation dialog.
        HttpApiService.api.dyAutoPlanPOISwitch(planId, AccountHelper.getUser().orgId)
            .composeData()
            .life(this)
            .baseSub(object : BaseObserver<Data<JsonNode>>(MApplication.topAct(), true) {
                override fun fire(value: Data<JsonNode>?) {
                    onSuccess()
                }
            })
    }

    fun loadFollowCount(onSuccess: (Int) -> Unit) {
        HttpApiService.api.dyAutoQueryFollowNum()
            .composeData()
            .life(this)
            .baseSub(object : BaseObserver<Data<Int>>(MApplication.topAct(), true) {
                override fun fire(value: Data<Int>?) {
                    // A missing response body gives a count of 0.
                    onSuccess(value?.data ?: 0)
                }
            })
    }


    enum class Type(val value: Int) {
        TYPE_MIXED(1),
        TYPE_FOLLOW(2),
    }

    /**
     * 页面模式
     */
    enum class ViewMode {
        /**
         * 发布
         */
        TYPE_RELEASE,
        /**
         * 查看详情
         */
        TYPE_DETAIL,
        /**
         * 编辑中
         */
        TYPE_EDIT
    }
}
