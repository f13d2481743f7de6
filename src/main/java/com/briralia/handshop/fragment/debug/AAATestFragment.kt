/*
 * A debug screen that shows a fixed list of labelled entries, each of which opens a screen or runs
 * a call when tapped. loadData builds ItemInfo rows, each pairing a title with a lambda, and hands
 * them to refreshing. The adapter shows each title, and onItemClick runs that row's lambda. The
 * only state kept between taps is alreadySelectList, which carries the last multi-select result
 * back into the next selector launch.
 */
package com.briralia.handshop.fragment.debug

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.R
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.douyin_followed.ui.record.RecordListFra
import com.briralia.handshop.ext.ComposeExt
import com.briralia.handshop.fragment.ListViewFragment
import com.briralia.handshop.fragment.SelectHQVideoBankFragment
import com.briralia.handshop.fragment.account_record.AccountRecordFragment
import com.briralia.handshop.fragment.dynamic.DynamicCenterTabFra
import com.briralia.handshop.fragment.select_reaition_content.OnIsSelectableListener
import com.briralia.handshop.fragment.select_reaition_content.RelationContentSelector
import com.briralia.handshop.fragment.select_reaition_content.SelectConstants
import com.briralia.handshop.helper.WebUrlHelper
import com.briralia.handshop.modle.SelectContentInfo
import com.briralia.handshop.module.red_envelope_inviter.model.AddRedPacketResp
import com.briralia.handshop.module.red_envelope_inviter.view.ClerkReviewFra
import com.briralia.handshop.module.red_envelope_inviter.view.ExpertListFra
import com.briralia.handshop.module.red_envelope_inviter.view.RedPacketListFra
import com.briralia.handshop.module.red_envelope_inviter.view.ReleaseRedEnvelopeInviterSucFra
import com.briralia.handshop.module.red_envelope_inviter.view.envelope_template.RedEnvelopeTemplateListFra
import com.briralia.handshop.module.red_envelope_inviter.view.home.RedEnvelopeInviterHomeFra
import com.briralia.handshop.module.red_envelope_inviter.view.release_envelope.ReleaseRedEnvelopeInviterFra
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.template_plaza.SelectedTopicsFra
import com.briralia.handshop.template_plaza.TemplatePlazaFra
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.startCommon
import com.briralia.handshop.utils.startWithSampleAct
import com.briralia.handshop.view.SpaceItemDecoration
import com.briralia.handshop.http.HttpApiService
import java.io.Serializable

/**
 * @description :所有测试场景，请维护在这里，统一进行测试
 */
class AAATestFragment : ListViewFragment<AAATestFragment.ItemInfo, IPresenter<*>>(),
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Created once on first use. It binds only the title into the platform layout's text1 and
     * registers this fragment as the click listener, so taps reach onItemClick.
     */
    private val mAdapter by lazy {
        object : BaseQuickAdapter<ItemInfo, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            override fun convert(helper: BaseViewHolder, item: ItemInfo) {
                helper.setText(android.R.id.text1, item.title)
            }
        }.apply { setOnItemClickListener(this@AAATestFragment) }
    }
    /**
     * Result of the last "多多选" selection, fed back as the preselected list on the next launch. It
     * is null until a selection has been returned, so the first launch passes a null list.
     */
    internal var alreadySelectList: List<SelectContentInfo>? = null
    var selectObj: Serializable? = null

    override fun initView() {
        super.initView()
        // Only the last two SpaceItemDecoration offsets are set, both from R.dimen.dp_01; the
        // first two are zero.
        recycleView.addItemDecoration(
            SpaceItemDecoration(
                0,
                0,
                resources.getDimensionPixelOffset(R.dimen.dp_01),
                resources.getDimensionPixelOffset(R.dimen.dp_01)
            )
        )
        // The list is complete after one load, so load-more is turned off; a pull-to-refresh still
        // calls loadData and rebuilds the same rows.
        refreshLayout.setEnableLoadMore(false)
    }

    /**
     * pageIndex does not change the result: each call builds the same rows in the same order and
     * passes them to refreshing, which replaces what is shown.
     */
    override fun loadData(pageIndex: Int) {
        super.loadData(pageIndex)
        refreshing(
            arrayListOf(
                ItemInfo("抖音跟拍-精选模板") { SelectedTopicsFra::class.java.startCommon(requireActivity()) },
                ItemInfo("抖音跟拍-作品记录") { RecordListFra::class.java.startCommon(requireActivity()) },

                ItemInfo("红包请达人模板列表") { RedEnvelopeTemplateListFra::class.java.startCommon(requireActivity()) },
                ItemInfo("红包请达人主页") { RedEnvelopeInviterHomeFra::class.java.startCommon(requireActivity()) },
                ItemInfo("发红包请达人任务") { ReleaseRedEnvelopeInviterFra::class.java.startCommon(requireActivity()) },
                ItemInfo("发红包请达人任务成功") {
                    // The success screen gets a sample AddRedPacketResp in its bundle under the
                    // key "data".
                    ReleaseRedEnvelopeInviterSucFra::class.java.startCommon(
                        requireActivity(),
                        bundleOf(
                            "data" to AddRedPacketResp(id = "123123123")
                        )
                    )
                },
                ItemInfo("编辑红包") { ReleaseRedEnvelopeInviterFra.startForResult(requireActivity(), "678341299167141888") },
                ItemInfo("红包列表") { RedPacketListFra.start(requireActivity()) },
                ItemInfo("达人列表") { ExpertListFra::class.java.startWithSampleAct(requireActivity(), "达人列表") },
                ItemInfo("从总部添加") {
                    // The returned stream is tied to the fragment lifecycle through lifecycleNor
                    // and subscribed with no handlers, so any result it emits is discarded.
                    SelectHQVideoBankFragment.start(requireActivity(), 92502, 0, 1)
                        .lifecycleNor(lifecycle).subscribe()
                },
                ItemInfo("接单审核") { ClerkReviewFra::class.java.startWithSampleAct(requireActivity(), "接单审核") },

                ItemInfo("提送记录") { PushRecordListFragment::class.java.startCommon(requireActivity()) },
                ItemInfo("多多选") {
                    // Turns each previously chosen SelectContentInfo back into its content as
                    // Serializable. If no branch sets obj, it stays null and mapNotNullTo leaves
                    // that entry out, so the preselected list can be shorter than
                    // alreadySelectList.
                    val list = alreadySelectList?.mapNotNullTo(ArrayList<Serializable>()) {
                        var obj: Serializable? = null

                        // All five branches do the same cast, so every content type handled here
                        // is passed through unchanged.
                        SelectContentInfo.whenContentType(
                            it.contentType,
                            { obj = it.content as Serializable },
                            { obj = it.content as Serializable },
                            { obj = it.content as Serializable },
                            { obj = it.content as Serializable },
                            { obj = it.content as Serializable },
                        )
                        obj
                    }

                    // The selector is configured through this chain and started, and each emitted
                    // selection overwrites alreadySelectList, so reopening the entry shows the
                    // previous choice as already selected.
                    RelationContentSelector.from(requireActivity())
                        .choose(7)
                        .setSelectMode(1)
                        .setAlreadySelectList(list)
                        .setPageFrom(2)
                        .setOnIsSelectableListener(object : OnIsSelectableListener{
                            // Returns false only when the tab is PRODUCT_CARD, GZH_CARD or
                            // TEMPLET_PLAN and selectableType is CHANGE_TAB. For example,
                            // PRODUCT_CARD with CHANGE_TAB gives false, while PRODUCT_CARD with
                            // any other selectableType gives true. isMulti and infoSelectType do
                            // not affect the answer.
                            override fun isSelectable(isMulti: Boolean, tabType: Int, infoSelectType: Int, selectableType: Int): Boolean {
                                //选择卡片tab页指定不可选
                                if ((tabType == SelectConstants.PRODUCT_CARD || tabType == SelectConstants.GZH_CARD || tabType == SelectConstants.TEMPLET_PLAN) && selectableType == SelectConstants.CHANGE_TAB) {
                                    return false
                                }
                                return true
                            }
                        },true)
                        .startSelectForSelectContentInfo()
                        .lifecycleNor(lifecycle)
                        .subscribe { alreadySelectList = it }
                },
                ItemInfo("员工账号使用记录") {
                    AccountRecordFragment::class.java.startWithSampleAct(requireActivity(), "员工账号使用记录")
                },
                ItemInfo("模板广场") { TemplatePlazaFra::class.java.startCommon(requireActivity()) },
                ItemInfo("公域线索") {
                    // The page address is built from the boss org id and opened in WebActivity
                    // with the third argument set to true.
                    WebActivity.start(activity, WebUrlHelper.publicDomainClue(false, AccountHelper.getBossOrgId()), true)
                },
                ItemInfo("抖音测试") {
                    // Sends one request with a fixed URL and an empty map through
                    // sendClickActionStatistics; nothing reads the response here.
                    HttpApiService.sendSimpleRequest(
                        HttpApiService.api.sendClickActionStatistics(
                            "https://open.douyin.com/oauth/get_qrcode/?client_key=YOUR_CLIENT_KEY&scope=user_info,video.data.bind,video.create.bind&next=https:%2F%2Fh5.example%2FhotShop%2Fcode.html%23%2Fpublish&state=orgId_10006402,staffOrgId_,unionId_00000000-0000-0000-0000-000000000000,sourceType_2,buzId_25010,authorization_YOUR_AUTHORIZATION&jump_type=native&optional_scope_check=&optional_scope_uncheck=&customize_params=%7B%22comment_id%22:%22%22,%22source%22:%22pc_auth%22,%22not_skip_confirm%22:%22true%22%7D",
                            emptyMap()
                        )
                    )
                }
            ),
        )
    }

    /**
     * Returns the same lazily created adapter every time, so the list and the click listener stay
     * attached to one instance.
     */
    override fun getAdapter(): BaseQuickAdapter<ItemInfo, BaseViewHolder> = mAdapter

    override fun setActivityTitle() = "测试界面入口"

    /**
     * Does nothing if the adapter is null or the item at that position is not an ItemInfo;
     * otherwise it runs that row's action.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? ItemInfo)?.onClick?.invoke()
    }

    /**
     * One row: the title is what the list shows, and onClick runs when the row is tapped.
     */
    class ItemInfo(val title: String, val onClick: () -> Unit)

    companion object {
        const val LOG_TAG = "AAATestFragment"
    }

    @Composable
    public fun TestStart() {
        // Resolves the hosting activity from the composition's LocalContext, then starts
        // DynamicCenterTabFra with it; the !! means a null activity throws here.
        val activity = ComposeExt.getFraAct(LocalContext)
        DynamicCenterTabFra.startWithAutoConfigDiyInfo(activity!!)
    }
}
