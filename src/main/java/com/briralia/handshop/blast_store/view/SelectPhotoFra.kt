/*
 * Lists the shop's albums as targets for a move and sends the move for the one tapped.
 * setContentView reads the MoveVideoReq and orgId from the arguments, loads the album list once
 * and leaves out the album that req.photoId names. moveTo writes the chosen album into the same
 * request, sends it, and closes with RESULT_OK when the server answers.
 */
package com.briralia.handshop.blast_store.view

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.compose_component.CommonTitle
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.req.MoveVideoReq
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.request
import com.fasterxml.jackson.databind.JsonNode

/**
 * Picks the album to move materials into: the arguments "data" (MoveVideoReq) and "orgId" (the user, whose
 * shop's albums are listed). A tap on an album moves them there and hands back RESULT_OK.
 */
class SelectPhotoFra : BaseComposeFragment() {

    @Composable
    override fun setContentView() {
        val args = requireArguments()
        // A missing or differently typed "data" argument throws here, before anything is drawn.
        val req = args.getSerializable("data") as MoveVideoReq
        val albums = remember { mutableStateListOf<JsonNode>() }
        // Keyed on Unit, so the list loads once while this content stays composed.
        LaunchedEffect(Unit) {
            HttpApiService.api.shopScriptList(args.getLong("orgId")).request().lifecycleNor(lifecycle)
                .subscribe(object : BaseObserver<List<JsonNode>>(requireContext()) {
                    override fun fire(value: List<JsonNode>) {
                        // The album that req.photoId names is not offered as a target.
                        albums.addAll(value.filter { it["id"].asLong() != req.photoId })
                    }
                })
        }
        Column {
            // Back closes the page without setting a result.
            CommonTitle(args.getString(CommonAct.ACTIVITY_TITLE) ?: "移动到") { finish() }
            LazyColumn {
                items(albums) { album ->
                    Text(album["name"].asText(), Modifier.fillMaxWidth().noRippleClick { moveTo(req, album["id"].asLong()) }
                        .padding(16.dp), fontSize = 16.sp)
                    Divider()
                }
            }
        }
    }

    private fun moveTo(req: MoveVideoReq, photoId: Long) {
        // The target is written into the passed request object itself before it is sent.
        req.toPhotoId = photoId
        HttpApiService.api.moveShopVideo(req).request().lifecycleNor(lifecycle)
            .subscribe(object : BaseObserver<JsonNode>(requireContext(), true) {
                override fun fire(value: JsonNode) {
                    // Only a successful answer sets RESULT_OK and closes the page; after a failure
                    // the list stays open for another tap.
                    setResult(Activity.RESULT_OK, null)
                    finish()
                }
            })
    }
}
