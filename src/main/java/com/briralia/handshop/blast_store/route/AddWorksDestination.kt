/*
 * Opens the works category chooser, reading the categories chosen so far from the entry's bundle
 * under "array".
 */
package com.briralia.handshop.blast_store.route

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.briralia.handshop.blast_store.model.Category
import com.briralia.handshop.blast_store.view.store_setting.AddWorks
import com.briralia.handshop.ext.ComposeNavExt.getOnBundle

@Composable
internal fun AnimatedVisibilityScope.AddWorksDestination(entry: NavBackStackEntry) {
    val chosen = entry.getOnBundle { it?.getParcelableArrayList<Category>("array") }
    // When the bundle holds no list, the chooser starts with nothing chosen.
    AddWorks().Main(chosen.orEmpty())
}
