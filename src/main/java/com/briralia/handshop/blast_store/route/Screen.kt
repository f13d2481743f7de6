package com.briralia.handshop.blast_store.route

/** The screens of the blast store's navigation host (BlastStoreNavHost), one route each. */
sealed class Screen(val route: String) {
    object StoreReleaseScreen : Screen("storeRelease")
    object BlastStoreCodeSettingScreen : Screen("blastStoreCodeSetting")

    /** Hands "redBagData" (RedBagData) to the payment. */
    object RedBagPayScreen : Screen("redBagPay")
    object RedBagPaySuccessScreen : Screen("redBagPaySuccess")

    /** The receipts of the red bag "redBagSettingId". */
    object RedBagRecRecordListScreen : Screen("redBagRecRecordList")
    object RedBagSettingScreen : Screen("redBagSetting")
    object RedBagSettingListScreen : Screen("redBagSettingList")

    /** "videoData": the video as JSON. */
    object CreativeManageVideoDetailScreen : Screen("creativeManageVideoDetail")

    /** One video, "data" (VideoData): VideoPreviewItemDestination. */
    object VideoPreviewScreen : Screen("videoPreviewItem")

    /** Videos to page through: "videoList", "index", "sourceType", "bossOrgId" (VideoPreviewDestination). */
    object VideoPreviewListScreen : Screen("videoPreview")

    /** Choosing works categories: "array" holds those chosen so far; hands back "data" (ArrayList<Category>). */
    object AddWorksScreen : Screen("addWorks")
}
