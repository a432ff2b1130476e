/*
 * Renders a mixed list of section titles, stories and top stories in a RecyclerView, choosing each
 * row's layout by the entity's item type. convert checks that the entity's payload matches its
 * type before binding. The story and top-story paths fill the same cover, title and hint views.
 */
package com.sybero.oms.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybero.oms.R
import com.sybero.oms.data.entity.ZhihuMultiEntity
import com.sybero.oms.data.resp.Story
import com.sybero.oms.data.resp.TopStory

class ZhihuNewsAdapter :
  BaseMultiItemQuickAdapter<ZhihuMultiEntity, BaseViewHolder>() {

  init {
    //加载不同的布局
    addItemType(ZhihuMultiEntity.ITEM_TYPE_TITLE, R.layout.adapter_item_news_title)
    // Both story kinds reuse one layout, so its view ids must suit each binder.
    addItemType(ZhihuMultiEntity.ITEM_TYPE_STORY, R.layout.adapter_item_news_single_image)
    addItemType(ZhihuMultiEntity.ITEM_TYPE_TOP_STORY, R.layout.adapter_item_news_single_image)
  }

  override fun convert(helper: BaseViewHolder, item: ZhihuMultiEntity) {
    // A payload whose class does not match the item type leaves the row unbound, and unknown types
    // do nothing.
    when (item.itemType) {
      ZhihuMultiEntity.ITEM_TYPE_TITLE -> {
        if (item.itemData is String) {
          displayTitleView(helper, item.itemData)
        }
      }
      ZhihuMultiEntity.ITEM_TYPE_STORY -> {
        if (item.itemData is Story) {
          displayStoryView(helper, item.itemData)
        }
      }
      ZhihuMultiEntity.ITEM_TYPE_TOP_STORY -> {
        if (item.itemData is TopStory) {
          displayStoryHotView(helper, item.itemData)
        }
      }
    }
  }

  private fun displayStoryHotView(helper: BaseViewHolder, item: TopStory) {
    // A TopStory carries one image, whereas a Story's images are a collection.
    Glide.with(context).load(item.image).into(helper.getView<ImageView>(R.id.mIvNewsCover))
    helper.setText(R.id.mTvNewsTitle, item.title)
    helper.setText(R.id.mTvNewsAuthor, item.hint)
  }

  private fun displayStoryView(helper: BaseViewHolder, item: Story) {
    // A story without images loads null, which leaves the cover empty.
    Glide.with(context).load(item.images.firstOrNull()).into(helper.getView<ImageView>(R.id.mIvNewsCover))
    helper.setText(R.id.mTvNewsTitle, item.title)
    helper.setText(R.id.mTvNewsAuthor, item.hint)
  }

  private fun displayTitleView(helper: BaseViewHolder, item: String) {
    // Title rows only fill mTvNewsTitle.
    helper.setText(R.id.mTvNewsTitle, item)
  }

}
