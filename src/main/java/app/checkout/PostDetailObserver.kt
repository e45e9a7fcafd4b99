/*
 * Observer that renders a post detail API result into PostDetailFragment. On any non-null result
 * it hides the loading bar. On success with at least one post, it either opens the first post's
 * link in a WebViewFragment or builds an IndexedItemMap of typed rows from the first post and the
 * theme's post settings. It then hands that map to customPageView, refreshes it and may load
 * related posts. An error flagged as a network error shows iconImage; postDetails[0] is the only
 * post read.
 */
package app.checkout

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.melririo.android.network.models.postDetailResponse.PostDetailResponse
import app.data.ApiResult
import app.util.AppUtils
import fragments.PostDetailFragment
import items.CategoryItem
import app.menu.IndexedItemMap
import app.menu.ListItem
import app.util.ConfigUtils

class PostDetailObserver(private val fragment: PostDetailFragment) :
    Observer<ApiResult<*>?> {
    override fun onChanged(result: ApiResult<*>?) {
        // A null emission is ignored entirely, leaving the loading bar as it was.
        if (result != null) {
            fragment.binding.loadingBar.visibility =
                View.GONE
            if (result is ApiResult.Success) {
                // iconImage is hidden on success and shown only for network errors further down.
                fragment.binding.iconImage.visibility =
                    View.GONE
                val postDetails = result.value as PostDetailResponse
                // An empty response skips rendering and related posts, leaving the page view
                // unchanged.
                if (postDetails.isNotEmpty()) {
                    // Rows are keyed 0 to 3; if theme or post settings are missing, or the web
                    // view path runs, this map stays empty but is still set on customPageView
                    // below.
                    val customPageItems = IndexedItemMap()
                    val theme = fragment.defaultData.theme
                    if (theme != null) {
                        val postSettings = theme.app_settings?.post_settings
                        if (postSettings != null) {
                            // The nullable flag counts only when present and accepted by
                            // AppUtils.isEnabled; a null result compares unequal to true.
                            if (postSettings.enable_web_view_interface_bool?.let { AppUtils.isEnabled(it) } == true) {
                                // This local shadows the observer's fragment property, which is
                                // why the next lines use this.fragment to show it.
                                val fragment = WebViewFragment()
                                val bundle = Bundle()
                                bundle.putString("url", postDetails[0].link)
                                fragment.arguments = bundle
                                this.fragment.showFragment(fragment)
                            } else {
                                val listItem = ListItem()
                                // Type 12 carries title, optional date, author and categories;
                                // rows of types 4, 14 and 13 below hold image, content and tags.
                                listItem.type = 12
                                listItem.text = postDetails[0].title.rendered
                                val showPublishedDate =
                                    postSettings.show_publish_date?.let {
                                        AppUtils.isEnabled(it)
                                    }
                                if (showPublishedDate == true) {
                                    // The raw post date is shortened by
                                    // ConfigUtils.formatShortDate only when show_publish_date is
                                    // enabled.
                                    listItem.date =
                                        ConfigUtils.formatShortDate(postDetails[0].date)
                                }
                                val showAuthor =
                                    postSettings.show_author?.let { AppUtils.isEnabled(it) }
                                if (showAuthor == true) {
                                    val embedded = postDetails[0]._embedded
                                    if (embedded != null) {
                                        // Only the first embedded author is used, and only if the
                                        // list has items; its image96 avatar URL becomes the row
                                        // image when avatar_urls is present.
                                        val mInd =
                                            embedded.author
                                        if (mInd != null) {
                                            if (AppUtils.hasItems(mInd)) {
                                                listItem.author = mInd[0].name
                                                val avatarUrls = mInd[0].avatar_urls
                                                if (avatarUrls != null) {
                                                    listItem.imageUrl =
                                                        avatarUrls.image96
                                                }
                                            }
                                        }
                                    }
                                }

                                val showCategories =
                                    postSettings.show_categories?.let { AppUtils.isEnabled(it) }
                                if (showCategories == true) {
                                    val embedded = postDetails[0]._embedded

                                    if (embedded != null) {
                                        val mInd =
                                            embedded.wp_term
                                        if (mInd != null) {
                                            // Categories come only from the first wp_term group,
                                            // and getOrNull avoids an exception when that list is
                                            // empty; every entry in it is copied, whatever its
                                            // taxonomy.
                                            val categories =
                                                mInd.getOrNull(0)
                                            if (categories != null) {
                                                val categoryItems = ArrayList<CategoryItem>()
                                                for (b in categories.indices) {
                                                    val categoryItem = CategoryItem()
                                                    categoryItem.name = categories[b].name
                                                    categoryItem.id =
                                                        categories[b].id.toString()
                                                    categoryItems.add(categoryItem)
                                                }
                                                listItem.categories = categoryItems
                                            }
                                        }
                                    }
                                }

                                customPageItems.putItem(0, listItem)
                                val imageListItem = ListItem()
                                imageListItem.type = 4
                                // A missing featured image becomes an empty URL rather than null;
                                // the image row always uses a 2:1 aspect ratio.
                                imageListItem.imageUrl =
                                    postDetails[0].featured_image_src ?: ""
                                imageListItem.aspectRatio = "2:1"
                                customPageItems.putItem(1, imageListItem)
                                val contentListItem = ListItem()
                                contentListItem.type = 14
                                contentListItem.text =
                                    postDetails[0].content?.rendered ?: ""
                                customPageItems.putItem(2, contentListItem)
                                val showTags =
                                    postSettings.show_tags?.let { 1 == it }
                                if (showTags == true) {
                                    val embedded = postDetails[0]._embedded
                                    if (embedded != null) {
                                        val mInd =
                                            embedded.wp_term
                                        if (mInd != null) {
                                            var isTagAvailable = false
                                            val tagsArrayList = ArrayList<CategoryItem>()
                                            // Tags are gathered from every wp_term group, keeping
                                            // only post_tag entries; e.g. groups [[category A],
                                            // [tag B, tag C]] give tags B and C.
                                            for (elem in mInd) {
                                                for (count in elem.indices) {
                                                    if (elem[count].taxonomy == "post_tag") {
                                                        val categoryItem = CategoryItem()
                                                        categoryItem.id = elem[count].id.toString()
                                                        categoryItem.name = elem[count].name
                                                        tagsArrayList.add(categoryItem)
                                                        isTagAvailable = true
                                                    }
                                                }
                                            }
                                            // The tags row at key 3 is added only when at least
                                            // one tag was found.
                                            if (isTagAvailable) {
                                                val tagsLineItem =
                                                    ListItem()
                                                tagsLineItem.type = 13
                                                tagsLineItem.tags = tagsArrayList
                                                customPageItems.putItem(3, tagsLineItem)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs after all branches above, so the web view path and the missing-settings
                    // path also set and refresh an empty map.
                    fragment.binding.customPageView.setViewAdapter(
                        customPageItems
                    )
                    fragment.binding.customPageView.refresh()

                    // Theme is read again because this check sits outside the rendering branch and
                    // runs even when the web view was opened.
                    val theme2 = fragment.defaultData.theme
                    if (theme2 != null) {
                        val postSettings = theme2.app_settings?.post_settings
                        if (postSettings != null) {
                            val relatedPosts =
                                postSettings.show_related_posts?.let { 1 == it }
                            if (relatedPosts == true) {
                                // Related posts are requested for the first post through the
                                // static helper on PostDetailFragment.
                                PostDetailFragment.loadRelatedPosts(fragment, postDetails[0])
                            }
                        }
                    }
                }
            } else if (result is ApiResult.Error) {
                // Errors that are not network errors only hide the loading bar.
                if (result.isNetworkError) {
                    fragment.binding.iconImage.visibility =
                        View.VISIBLE
                }
            }
        }
    }

}
