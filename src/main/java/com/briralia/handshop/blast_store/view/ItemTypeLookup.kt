/*
 * Content-type lookup that reads items[index] but always returns null, so every item reports the
 * same type.
 */
package com.briralia.handshop.blast_store.view

import com.briralia.handshop.blast_store.model.VideoData

class ItemTypeLookup(private val items: List<VideoData>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return items[index].let {
            null
        }
    }

}
