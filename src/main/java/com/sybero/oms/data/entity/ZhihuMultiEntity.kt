/*
 * Pairs any payload with an item type, which MultiItemEntity exposes so a multi-type adapter can
 * choose each row's layout.
 */
package com.sybero.oms.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ZhihuMultiEntity(override val itemType: Int, val itemData: Any) : MultiItemEntity {
    companion object {
        const val ITEM_TYPE_TITLE = 1
        const val ITEM_TYPE_STORY = 2
        const val ITEM_TYPE_TOP_STORY = 3
    }
}
