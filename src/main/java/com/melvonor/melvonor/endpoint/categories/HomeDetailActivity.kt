/*
 * Shows a category's detail screen in the layout inherited from ScrollingActivity: HTML text with
 * tappable links, a list of subcategories and a header image. All input arrives as intent extras:
 * a content string, a serialized subcategory list, the selected position and a private flag. When
 * no content extra is given, the text falls back to the first translation of the subcategory at
 * that position. The subcategories are filtered through FiltersUtils and bound to the recycler
 * after layout via post. The header image is loaded with Glide using rounded corners, and its
 * visibility is decided after the long animation time.
 */
package com.melvonor.melvonor.endpoint.categories

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.ScrollingActivity
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesAdapter
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse
import com.melvonor.melvonor.utils.FiltersUtils
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.image.glide.GlideUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class HomeDetailActivity : ScrollingActivity() {
    companion object {
        private const val TAG = "HomeDetailActivity"
        const val POSITION = "position"
        const val SUBCATEGORIES = "subcategories"
        const val CONTENT = "content"
        const val SHOW_FAB = "show"
        const val IS_PRIVATE = "isPrivate"

    }

    override fun setView(): Int {
        return R.layout.activity_detail_categories
    }

    override fun setUpContent() {
        val contentRowScroller = findViewById<AppCompatTextView>(R.id.content_row_scrolling_activity)
        var content = intent.getStringExtra(CONTENT)
        // When content is passed, it is linkified for every link type, and LinkMovementMethod
        // makes those links respond to taps.
        content?.let {
            Log.d(TAG, "setUpContent: 11")

            contentRowScroller.text = Tools.linkifyHtml(it, Linkify.ALL)
            contentRowScroller.movementMethod = LinkMovementMethod.getInstance()
        }


        val mRecycler = findViewById<RecyclerView>(R.id.recycler_view_detail)
        // The caller must send SUBCATEGORIES: a missing extra is null, and the cast to a non-null
        // list then throws. POSITION defaults to 0 and IS_PRIVATE to false.
        val subcategories = intent.getSerializableExtra(SUBCATEGORIES) as ArrayList<CategoriesResponse> // get the arrayList that was sent.
        val position = intent.getIntExtra(POSITION, 0) // get the position in the categories array list
        val isPrivate = intent.getBooleanExtra(IS_PRIVATE, false)


        content = intent.getStringExtra(CONTENT)
        // The fallback runs only when no content arrived and the list is non-empty, so position
        // must then be a valid index. Example: position 2 with three subcategories shows the third
        // one's first translation. If that entry has no translations, the text view is hidden.
        if(content.isNullOrEmpty() && subcategories.isNotEmpty()){
            if(subcategories[position].translations.isNotEmpty()) {
                contentRowScroller.text = Tools.linkifyHtml(subcategories[position].translations[0].content, Linkify.ALL)
                contentRowScroller.visibility = View.VISIBLE
            }else{
                Log.d(TAG, "setUpContent: 22")

                contentRowScroller.visibility = View.GONE
            }

            contentRowScroller.movementMethod = LinkMovementMethod.getInstance()
        }


        // The filter receives both the private flag and the position, so the listed items depend
        // on both. An empty result leaves the recycler with no adapter.
        val filtered = FiltersUtils.filterVisibilityCategories(subcategories, isPrivate, position)

        if (filtered.isNotEmpty() && mRecycler != null) { // make sure it found the view and the data was received.
            // Posting defers binding until the recycler has been laid out. Afterwards the nested
            // scroll view is reset to the top.
            mRecycler.post {
                mRecycler.layoutManager =
                    LinearLayoutManager(mRecycler.context, RecyclerView.VERTICAL, false)
                // The last argument is the first filtered item's title, or an empty string when
                // that item has no translations.
                mRecycler.adapter = CategoriesAdapter(filtered, this@HomeDetailActivity.applicationContext,
                    true,
                    isPrivate,
                    if( filtered[0].translations.isNotEmpty() )filtered[0].translations[0].title else "", )
                val nestedScroll = this@HomeDetailActivity.findViewById<View>(R.id.nested_scroll_view)
                nestedScroll?.scrollTo(0,0)
            }
        }

       // url, collapsingImageView and isPlaceholder come from ScrollingActivity. The image is
       // loaded into the collapsing header through a ScrollingActivity target, with a
       // rounded-corners transform.
       val utils = GlideUtils(this, url, )
        utils.loadTargetAndTransform(GlideUtils.TargetCallback.ofScrollingActivity(this, collapsingImageView, isPlaceholder, 0), RoundedCorners(45))
        // Setting the transition name from a string resource lets an activity transition using the
        // same name animate this image.
        ViewCompat.setTransitionName(collapsingImageView, getString(R.string.animation_scrolling_activity_img))
        // The show-or-hide decision waits the platform's long animation duration. The header is
        // hidden only when url equals the fixed server address; otherwise it is shown.
        collapsingImageView.postDelayed({
            if(url == NetworkUtils.server("https://my.melvonor.com")){
                collapsingImageView.visibility = View.GONE
            }else{
                collapsingImageView.visibility = View.VISIBLE
            }
        }, resources.getInteger(android.R.integer.config_longAnimTime).toLong())
    }
}
