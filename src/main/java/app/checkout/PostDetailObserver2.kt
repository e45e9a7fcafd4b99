/*
 * Renders a single post result in a PostDetailFragment as a three-row list and may then load
 * related posts. Non-null results hide the loading bar; success also hides the error icon, while a
 * network error shows it. A null success value is ignored. The rows are the title as type 12, the
 * featured image at 2:1 as type 4, and a detail row as type 14. After the view refreshes, related
 * posts load only when post settings have show_related_posts equal to 1.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.menu.IndexedItemMap
import app.menu.ListItem
import app.data.ApiResult
import app.melririo.android.network.models.postDetailResponse.PostDetailResponseItem
import app.util.ConfigUtils
import fragments.PostDetailFragment

class PostDetailObserver2(val fragment: PostDetailFragment) :
    Observer<ApiResult<*>?> {

    override fun onChanged(result: ApiResult<*>?) {
        if (result != null) {

            fragment.binding.loadingBar.visibility = View.GONE
            when (result) {
                is ApiResult.Success<*> -> {
                    fragment.binding.iconImage.visibility = View.GONE
                    val data: PostDetailResponseItem? = result.value as PostDetailResponseItem?
                    data?.let {
                        val listItems = IndexedItemMap()
                        var listItem = ListItem()
                        listItem.apply {
                            type = 12
                            text = it.title.rendered
                        }
                        listItems.putItem(0, listItem)

                        listItem = ListItem()
                        listItem.apply {
                            type = 4
                            // A missing image source becomes an empty URL rather than null.
                            imageUrl = it.featured_image_src ?: ""
                            aspectRatio = "2:1"
                        }
                        listItems.putItem(1, listItem)

                        listItem = ListItem()
                        listItem.apply {
                            type = 14
                            title = it.title.rendered
                            text = "${ConfigUtils.formatShortDate(it.date)}"
                            imageUrl = it.featured_image_src ?: ""
                            text = it.content?.rendered ?: ""
                        }
                        listItems.putItem(2, listItem)

                        fragment.binding.customPageView.setViewAdapter(listItems)
                        fragment.binding.customPageView.refresh()
                        // Related posts load after the list is refreshed, and only if theme, app
                        // settings and post settings are all present.
                        fragment.defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
                            val showRelatedPosts = postSettings.show_related_posts?.let { setting -> setting == 1 }
                            if (showRelatedPosts == true) {
                                PostDetailFragment.loadRelatedPosts(fragment, it)
                            }
                        }
                    }
                }

                is ApiResult.Error -> {
                    if (result.isNetworkError) {
                        fragment.binding.iconImage.visibility = View.VISIBLE
                    }
                }
            }

        }
    }
}
