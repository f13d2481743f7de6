/*
 * Reads and changes the current shop and role stored in AccountHelper's cached user.
 * getChangeIdentityRoleInfoList decides which roles can be switched to, and the switch view,
 * getOtherRoleInfo and changeOtherIdentity all build on it. changeIdentity writes the role into
 * the cache, syncs User's current role type, restarts YCMainActivity, refreshes the foreground
 * notification and posts a use record, in that order. The Observable helpers reload shop or org
 * data from the server and write matching parts back into the cached user.
 */
package com.briralia.handshop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.ext.toIntColor
import com.briralia.handshop.helper.ForegroundNotification
import com.briralia.handshop.helper.LoginHelperKt
import com.briralia.handshop.helper.TextSpanHelper
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.DiyDisplayInfo
import com.briralia.handshop.modle.LoginShopInfo
import com.briralia.handshop.modle.NetworkBottomNavigationItem
import com.briralia.handshop.modle.Res.GetCommissionResp
import com.briralia.handshop.modle.RoleInfo
import com.briralia.handshop.modle.User
import com.briralia.handshop.utils.JacksonUtil
import com.briralia.handshop.utils.ViewUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object AccountHelperKt {

    //获取可切换身份的RoleInfoList
    fun getChangeIdentityRoleInfoList(): List<RoleInfo> {
        var roleTypeList: List<RoleInfo> = AccountHelper.getUser().roleTypeList
        // 梅苍版 & 非总部 & 本店 时过滤掉角色类型 5 和 6
        if (AppChannelConfig.isMeichang()
            && !AccountHelper.getUser().loginShopInfo.isHeadquarters
            && isOwnShop()
        ) {
            // Example: roles 2, 5 and 6 leave only role 2 here, so setChangeIdentityView hides the
            // switch view.
            roleTypeList = roleTypeList.filter {
                it.roleType != 5 &&
                        it.roleType != 6
            }
        }

        return roleTypeList
    }

    fun changeOtherIdentity(activity: FragmentActivity) {
        // Does nothing unless exactly two roles are switchable.
        getOtherRoleInfo()?.let {
            changeIdentity(activity, it)
        }
    }

    /**
     * Persists the cache and records use, but unlike changeIdentity it neither restarts the main
     * screen nor syncs User's current role type.
     */
    fun selectShopAndRole(loginShopInfo: LoginShopInfo, roleInfo: RoleInfo) {
        AccountHelper.getUser().apply {
            this.loginShopInfo = loginShopInfo
            this.roleInfo = roleInfo
            this.roleType = roleInfo.roleType
        }.let {
            AccountHelper.updateUserCache(it)
        }
        addUseRecord(loginShopInfo.bossOrgId, roleInfo.roleType)// 增加身份选择记录
    }

    fun changeIdentity(
        context: Context,
        roleInfo: RoleInfo,
        loginShopInfo: LoginShopInfo? = null,
        block: (Intent) -> Unit = {}
    ) {
        AccountHelper.getUser().let { user ->
            loginShopInfo?.let {
                user.loginShopInfo = it
            }
            user.roleType = roleInfo.roleType
            user.roleInfo = roleInfo
            AccountHelper.updateUserCache(user)


            // Reads the role type back through getUser after updateUserCache, so the cache must be
            // written first.
            User.setCurrentRloeType(AccountHelper.getUser().roleType)// 同步当前身份类型

            val jump = Intent(context, YCMainActivity::class.java)
            jump.putExtra("EXCHANGE_ROLE", true)
            // Lets the caller add extras to the intent before the activity starts.
            block.invoke(jump)
            ViewUtils.startActivity(jump, context)
            ForegroundNotification.getInstance().refreshNotification()
            // The bossOrgId comes from the cache, so it is the passed shop's when one was given.
            addUseRecord(AccountHelper.getUser().loginShopInfo.bossOrgId, roleInfo.roleType)
        }
    }

    // region 获取出另外一个可切换的身份信息
    private fun getOtherRoleInfo(): RoleInfo? {
        var otherRoleInfo: RoleInfo? = null
        val changeIdentityRoleInfoList = getChangeIdentityRoleInfoList()
        if (changeIdentityRoleInfoList.size == 2) {//仅在恰好两种身份时返回另一个
            // Example: roles [2, 4] with current role 2 give 4; any other current role, even one
            // missing from the list, gives the first entry.
            otherRoleInfo = if (AccountHelper.getUser().roleType == changeIdentityRoleInfoList[0].roleType)
                changeIdentityRoleInfoList[1]
            else
                changeIdentityRoleInfoList[0]

        }
        return otherRoleInfo
    }

    // region 设置可切换身份的View - 老板员工是否可切换，当前正在使用的什么身份，用以显示可以切换的UI
    fun setChangeIdentityView(tv: TextView) {

        val changeIdentityRoleInfoList = getChangeIdentityRoleInfoList()
        val isVisible = changeIdentityRoleInfoList.size > 1
        if (isVisible) {
            tv.visibility = View.VISIBLE
            // More than two choices get a plain label; exactly two show the other role's text
            // after a colored prefix.
            if (changeIdentityRoleInfoList.size > 2) {
                tv.text = "切换身份"
            } else {
                val builder = TextSpanHelper.newInstance()
                    .append("切换  ", TextSpanHelper.createForegroundColorSpan("#5D77B6".toIntColor()))
                tv.text = builder.append(getOtherRoleInfo()?.changeIdentityStr).build()
            }
            ViewUtils.setTextDrawableRight(tv.context, tv, R.drawable.ic_change_identity)
        } else {
            tv.visibility = View.GONE
        }
    }
    // endregion

    // region 获取佣金信息
    /**
     * 获取佣金信息，失败时返回默认值
     */
    fun getStaffCommission(): Observable<GetCommissionResp> {
        return HttpApiService.api.findCommisstionByOrgId()
            .compose(HttpApiService.schedulersDataTransformer())
            .map<GetCommissionResp> { it.data }
            .onErrorReturn { GetCommissionResp() }
    }

    //当前登录者是否拥有总部身份
    fun haveHeadquartersIdentity(): Boolean {
        return AccountHelper.getUser().roleTypeList.any { it.roleType == 6 }
    }

    fun loginValid(): Boolean {
        return AccountHelper.isLogin()
                && AccountHelper.getUser().loginShopInfo.roleInfoList.isNotEmpty()
    }

    /**
     * 刷新loginShopInfo
     */
    fun refreshLoginShopInfo(): Observable<List<LoginShopInfo>> {
        return LoginHelperKt.loginShopInfo
            .onErrorReturn { arrayListOf() }
            .flatMap {
                // Only the shop with the current bossOrgId replaces loginShopInfo, and only the
                // role name is copied into the existing roleInfo.
                it.firstOrNull { info: LoginShopInfo -> info.bossOrgId == AccountHelper.getUser().loginShopInfo.bossOrgId }
                    ?.let { loginShopInfo ->
                        AccountHelper.getUser().loginShopInfo = loginShopInfo
                        loginShopInfo.roleInfoList.find { roleInfo -> roleInfo.roleType == AccountHelper.getUser().roleType }
                            ?.let { roleInfo ->
                                AccountHelper.getUser().roleInfo.roleName = roleInfo.roleName
                            }
                    }

                // Emits the whole fetched list unchanged, whether or not a match was found.
                Observable.just(it)
            }
    }

    /**
     * 获取OrgInfo
     */
    fun refreshOrgInfo(): Observable<User> {
        return HttpApiService.api.orgInfo()
            .compose(HttpApiService.schedulersDataTransformer())
            .flatMap {
                // The user is updated before it is emitted, so subscribers get the refreshed
                // value.
                AccountHelper.updateLoginUser(it.data)
                return@flatMap Observable.just(AccountHelper.getUser())
            }
    }

    /**
     * 是否允许访客
     */
    fun visitorEnable(): Boolean {
        return AccountHelper.getUser().run {
            // False only for an admin client whose current shop is headquarters.
            !isAdminClient || !loginShopInfo.isHeadquarters
        }
    }

    fun isOwnShop(): Boolean {
        return AccountHelper.getUser().loginOrgId == AccountHelper.getBossOrgId()
    }

    /**
     * 获取自定义模块白名单checkPointIds
     */
    @JvmStatic
    fun getWhiteGroupIds(data: List<NetworkBottomNavigationItem>?): List<Long> {
        // A null list yields an empty list; each kept item's jumpUrl is read as JSON into
        // DiyDisplayInfo to take its checkPointId.
        return data?.filter {
            it.jumpRelationType == 6
        }?.map {
            JacksonUtil.readValue(it.jumpUrl, DiyDisplayInfo::class.java).checkPointId
        } ?: arrayListOf()
    }

    /**
     * 是否只拥有 所有门店 的 店员 身份
     */
    fun isOnlyHaveStaffRole(): Boolean {
        // Example: current shop A [ROLE_STAFF, 1] is dropped and shop B [ROLE_STAFF] passes, so
        // true; if A were [1], it would stay and make the result false. An empty remainder also
        // gives true.
        return AccountHelper.getUser().loginShopList
            .filter { info ->
                // 当前门店含角色类型 4 时剔除
                if (AccountHelper.getUser().loginShopInfo.bossOrgId == info.bossOrgId) {
                    info.roleInfoList.none { roleInfo -> roleInfo.roleType == AccountHelper.ROLE_STAFF }
                } else true
            }.all {
                it.roleInfoList.all { roleInfo ->
                    roleInfo.roleType == AccountHelper.ROLE_STAFF
                }
            }
    }

    fun addUseRecord(bossOrgId: Long, roleType: Int) {
        // The subscription is not kept and every callback is empty, so a failed request goes
        // unnoticed.
        HttpApiService.createRequest(
            HttpApiService.api.addUseRecord(
                bossOrgId,
                roleType
            )
        ).subscribe(object : Observer<Any> {
            // 记录结果无需处理
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: Any) {}
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }
}
