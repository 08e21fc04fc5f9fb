/*
 * Binds category search results to a RecyclerView, and shows message rows instead when the query
 * or the result list is empty. Each result row shows the first translation's title with the query
 * highlighted, and an excerpt of its HTML content when that content matches the query. It also
 * shows an image whose dominant colour tints the card, and an icon for "link" and "youtube" kinds.
 * Glide loads the images, and the colour and drawable found for each position are cached in
 * binders so later binds skip that work. updateAll swaps in new results and drops the cache; taps
 * open the item's link in a Custom Tab or start HomeDetailActivity.
 */
package com.melvonor.melvonor.endpoint.categories.adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentManager
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint
import com.melvonor.melvonor.endpoint.categories.HomeDetailActivity
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.image.colorthief.ColorThief
import com.melvonor.melvonor.utils.network.InternetViewHolder
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.Serializable
import ly.count.android.sdk.Countly
import org.jsoup.Jsoup

/**
 * The query is kept so that every bind can highlight it and choose the message text;
 * fragmentManager is only handed on to each result view holder.
 */
class CategoriesSearchAdapter(private val context: AppCompatActivity, private val fragmentManager: FragmentManager, private var categoriesResponse: List<CategoriesResponse>, var query: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once in init and reused for every link tap, so the theme colours and animations are
     * set up a single time per adapter.
     */
    private lateinit var customTabsIntent: CustomTabsIntent

    /**
     * Maps an adapter position to the colour and drawable worked out for its image. Entries stay
     * valid only while the list is unchanged, which is why updateAll replaces the whole array.
     */
    private var binders = SparseArray<ImageBinder>()

    init {
        this.customTabsIntent = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
            .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemeAccent))
            .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
            .addDefaultShareMenuItem()
            .setShowTitle(true)
            .enableUrlBarHiding()
            .build()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        // Any view type other than TYPE_INTERNET gets the result row layout.
        if (viewType != Tools.TYPE_INTERNET) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_categories_search, parent, false)
            vh = CategoriesSearchViewHolder(view, fragmentManager)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_internet_failure, parent, false)
            vh = InternetViewHolder(view)
        }
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The list is indexed by the holder's adapter position, while the view type comes from the
        // position argument; getItemViewType ignores its argument, so both give the same type.
        val pos = holder.adapterPosition
        when (getItemViewType(position)) {
            Tools.TYPE_DATA -> {
                val vObj = holder as CategoriesSearchViewHolder
                // Only translations[0] is ever read. An item with no translations is blanked in
                // the else branch so that a recycled holder shows nothing of its previous item.
                if (categoriesResponse[pos].translations.isNotEmpty()) {

                    // The tag identifies which item this holder shows; the image callback compares
                    // against it by identity before touching the views.
                    vObj.itemView.tag = categoriesResponse[pos]
                    // Both texts are reset to black because the image callback only ever switches
                    // them to white, so a recycled holder could otherwise keep white text on a
                    // light card.
                    vObj.title.setTextColor(Color.BLACK)
                    vObj.description.setTextColor(Color.BLACK)

                    vObj.title.text = categoriesResponse[pos].translations[0].title
                    Tools.setHighLightedText(vObj.title, query)
                    // The excerpt appears only when the content matches the query ignoring case
                    // and accents. The HTML is reduced to plain text by Jsoup and passed to
                    // Tools.limitationCara with 40 and the query before highlighting.
                    if (Tools.containsIgnoreCaseAndAccents(categoriesResponse[pos].translations[0].content, query)) {
                        vObj.description.visibility = if (categoriesResponse[pos].translations[0].content.isNullOrBlank()) View.GONE else {
                            val text = Jsoup.parse(categoriesResponse[pos].translations[0].content).text()
                            vObj.description.text = Tools.limitationCara(text, 40, query)
                            View.VISIBLE
                        }
                        Tools.setHighLightedText(vObj.description, query)
                    }
                    else
                        vObj.description.visibility = View.GONE
                    val name = categoriesResponse[pos].translations[0].content
                    Log.d(TAG, "onBindViewHolder: ${name.contains(query)}")

                    // Only used as the Glide source below; the empty check that follows tests the
                    // raw image URL, not this converted one.
                    val url = PublicActivityWrapper().toMyMelvonorUrl(categoriesResponse[pos].image.url)

                    // Cached colors, or a placeholder when there is no image to load
                    if (binders.get(pos) != null || categoriesResponse[pos].image.url.isEmpty()) {

                        // A cache hit reuses the stored colour and drawable, so scrolling back to
                        // a row does not reload or recompute anything.
                        if (binders.get(pos) != null) {
                            vObj.cardView.setCardBackgroundColor(binders.get(pos).color)
                            vObj.picture.setImageDrawable(binders.get(pos).drawable)
                            // The gradient runs from the card colour on the left to fully
                            // transparent on the right, fading the picture into the card.
                            vObj.foreground.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(binders.get(pos).color, 0)))
                            // calculateContrast gives a ratio from 1 to 21. For the fallback grey
                            // rgb(242, 242, 242) the ratio against black is about 18.8, which
                            // keeps black text. For rgb(128, 128, 128) it is about 5.3, at most 7,
                            // so the text turns white. Colours built with Color.rgb are opaque, as
                            // calculateContrast requires of its background argument.
                            if (ColorUtils.calculateContrast(Color.BLACK, binders.get(pos).color) <= CONTRAST_VALUE) {
                                vObj.title.setTextColor(Color.WHITE)
                                vObj.description.setTextColor(Color.WHITE)
                            } else {
                                vObj.title.setTextColor(Color.BLACK)
                                vObj.description.setTextColor(Color.BLACK)
                            }
                        } else {
                            // No image URL means no load and no cache entry, so a white card with
                            // the placeholder is shown on every bind.
                            vObj.cardView.setCardBackgroundColor(Color.WHITE)
                            vObj.picture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.placeholder))
                            vObj.foreground.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.WHITE, 0)))
                            vObj.title.setTextColor(Color.BLACK)
                            vObj.description.setTextColor(Color.BLACK)
                        }

                    } else {

                        // The item, the position and the current binders array are captured now. A
                        // result that arrives after updateAll therefore lands in the discarded
                        // array and cannot pollute the new one.
                        val item = categoriesResponse[pos]
                        val cache = binders
                        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap?>() {
                            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {
                                // Dominant color is computed off the UI thread, then applied on it
                                Thread {
                                    Palette.from(bitmap).generate { palette: Palette? ->
                                        val rgb = ColorThief.getColor(bitmap, 10, true) ?: IntArray(0)
                                        val intColor = Color.rgb(242, 242, 242)
                                        val color = if (rgb.size == 3) Color.rgb(rgb[0], rgb[1], rgb[2]) else intColor
                                        // The cache is filled even when the holder has moved on to
                                        // another item, so the next bind of this position uses it.
                                        cache.put(pos, ImageBinder(color, BitmapDrawable(context.resources, bitmap)))
                                        (context.applicationContext.applicationContext as Config).currentActivity!!.runOnUiThread {
                                            // The holder may have been recycled for another item
                                            // while the image loaded; in that case only the cache
                                            // is updated and the views are left alone.
                                            if (vObj.itemView.tag !== item) return@runOnUiThread
                                            vObj.cardView.setCardBackgroundColor(color)
                                            vObj.picture.setImageDrawable(BitmapDrawable(context.resources, bitmap))
                                            vObj.foreground.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(color, 0)))
                                            if (ColorUtils.calculateContrast(Color.BLACK, color) <= CONTRAST_VALUE) {
                                                vObj.title.setTextColor(Color.WHITE)
                                                vObj.description.setTextColor(Color.WHITE)
                                            }
                                        }
                                    }
                                }.start()
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                    }

                    // The kind drives both the corner icon and what a tap does.
                    val kind = categoriesResponse[pos].kind

                    when (kind) {
                        "link" -> {
                            val drawableLink = ContextCompat.getDrawable(context, R.drawable.ic_link_black_24dp)
                            drawableLink!!.setColorFilter(ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP)
                            // Padding is in pixels and differs per icon so both glyphs fill the
                            // logo view differently; the icons are tinted white with SRC_ATOP.
                            vObj.logo.setPadding(6, 6, 6, 6)
                            vObj.logo.setImageDrawable(drawableLink)
                            vObj.logo.visibility = View.VISIBLE
                        }
                        "youtube" -> {
                            val drawableYoutube = ContextCompat.getDrawable(context, R.drawable.ic_youtube_play_black_24dp)
                            drawableYoutube!!.setColorFilter(ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP)
                            vObj.logo.setPadding(12, 12, 12, 12)
                            vObj.logo.setImageDrawable(drawableYoutube)
                            vObj.logo.visibility = View.VISIBLE
                        }
                        else -> {
                            vObj.logo.visibility = View.GONE
                        }
                    }

                    vObj.cardView.setOnClickListener {
                        // Only "link" and "youtube" do something among the non-empty kinds other
                        // than "text". Any other value, for example "pdf", makes the tap do
                        // nothing. Empty or "text" kinds open the detail screen.
                        if (kind != "text" && kind.isNotEmpty()) {
                            if (kind == "link" || kind == "youtube") {
                                if (kind == "link") {
                                    if (LoginTools.isLogged(context)) {
                                        // The analytics event is recorded before the double-tap
                                        // check, so a rejected second tap is still counted.
                                        Countly.sharedInstance().events().recordEvent(
                                            context.getString(R.string.countly_categories_user_detail_link)
                                        )
                                    } else {
                                        Countly.sharedInstance().events().recordEvent(
                                            context.getString(R.string.countly_categories_public_detail_link)
                                        )
                                    }
                                } else if (kind == "youtube") {
                                    if (LoginTools.isLogged(context)) {
                                        Countly.sharedInstance().events().recordEvent(
                                            context.getString(R.string.countly_categories_user_detail_youtube)
                                        )
                                    } else {
                                        Countly.sharedInstance().events().recordEvent(
                                            context.getString(R.string.countly_categories_public_detail_youtube)
                                        )
                                    }
                                }
                                // Preventing multiple clicks, using a threshold of half a second
                                val now = System.currentTimeMillis()
                                // lastClickTime lives in the companion object, so the 500 ms
                                // window is shared by every instance and both tap paths. It starts
                                // at class-load time, so a tap within 500 ms of that is ignored.
                                if (now - lastClickTime < CLICK_TIME_INTERVAL) return@setOnClickListener
                                lastClickTime = now
                                var uri = categoriesResponse[pos].translations[0].link.toString()
                                if (!uri.startsWith("http://") && !uri.startsWith("https://"))
                                    uri = "http://$uri"
                                // The flag is added to the shared intent on each tap; adding the
                                // same flag again leaves it unchanged.
                                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                try {
                                    customTabsIntent.launchUrl(context, Uri.parse(uri))
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(context, R.string.error_link, Toast.LENGTH_SHORT).show()
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            if (LoginTools.isLogged(context)) {
                                Countly.sharedInstance().events().recordEvent(
                                    context.getString(R.string.countly_categories_user_detail)
                                )
                            } else {
                                Countly.sharedInstance().events().recordEvent(
                                    context.getString(R.string.countly_categories_public_detail)
                                )
                            }
                            // Preventing multiple clicks, using a threshold of half a second
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime < CLICK_TIME_INTERVAL) return@setOnClickListener
                            lastClickTime = now

                            val ctx = it.context

                            // The title is taken from the TextView, so it is the displayed text
                            // with the highlight spans dropped by toString.
                            val title = vObj.title.text.toString()
                            val content = categoriesResponse[pos].translations[0].content
                            // The orientation is encoded as 1 for portrait, 2 for landscape and 0
                            // for anything else.
                            val orientation = when (ctx.resources.configuration.orientation) {
                                Configuration.ORIENTATION_PORTRAIT -> 1
                                Configuration.ORIENTATION_LANDSCAPE -> 2
                                else -> 0
                            }

                            Log.d(TAG, "onBindViewHolder: eee ${categoriesResponse[pos]}")

                            val url_back = PublicActivityWrapper().toMyMelvonorUrl(categoriesResponse[pos].image.url)

                            // The whole result list and this position are passed so the detail
                            // screen can find the item among its siblings. The cast requires the
                            // list instance to be Serializable, and it runs outside the try below.
                            val intent = Intent(ctx, HomeDetailActivity::class.java)
                                .putExtra("title", title)
                                .putExtra("title_window", ctx.getString(CategoriesEndpoint.NAME))
                                .putExtra("isPrivate", LoginTools.isLogged(ctx))
                                .putExtra("url",url_back)
                                .putExtra("subcategories", categoriesResponse as Serializable)
                                .putExtra("position", pos)
                                .putExtra("content", content)
                                .putExtra("orientation", orientation)

                            try {
                                ctx.startActivity(intent)
                            } catch (e: RuntimeException) {
                                e.printStackTrace()
                                Toast.makeText(ctx, R.string.error_toast, Toast.LENGTH_SHORT).show()
                            }

                        }
                    }

                } else {
                    // The click listener is removed as well, so a recycled holder cannot open its
                    // previous item.
                    vObj.itemView.tag = null
                    vObj.title.text = ""
                    vObj.description.visibility = View.GONE
                    vObj.cardView.setCardBackgroundColor(Color.WHITE)
                    vObj.picture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.placeholder))
                    vObj.foreground.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.WHITE, 0)))
                    vObj.logo.visibility = View.GONE
                    vObj.cardView.setOnClickListener(null)
                }
            }
            Tools.TYPE_INTERNET -> {
                val internetHolder = holder as InternetViewHolder
                internetHolder.internet.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // An empty query shows the search prompt, formatted with the about action's label;
                // a non-empty query that reached this row means nothing was found.
                internetHolder.internet.text = if (query.isEmpty()) internetHolder.internet.context.getString(R.string.categories_search_msg, internetHolder.internet.context.getString(R.string.action_about)) else internetHolder.internet.context.getString(R.string.categories_search_not_found)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on the query and the list, never on the position. All rows are
        // data rows when both are non-empty, and all are message rows otherwise.
        return if (query.isNotEmpty() && categoriesResponse.isNotEmpty()) {
            if (categoriesResponse.isEmpty())
                Tools.TYPE_INTERNET
            else
                Tools.TYPE_DATA
        } else Tools.TYPE_INTERNET
    }

    override fun getItemCount(): Int {
        // One row is reserved for the message when there are no results; otherwise there is one
        // row per result.
        return if (categoriesResponse.isEmpty()) 1 else categoriesResponse.size
    }


    /**
     * Positions now refer to different items, so the colour cache is replaced before the full
     * rebind.
     */
    fun updateAll(categoriesResponse: List<CategoriesResponse>, query: String) {
        this.categoriesResponse = categoriesResponse
        this.query = query
        this.binders = SparseArray<ImageBinder>()
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "CategoriesSearchAdapter"
        private var lastClickTime = System.currentTimeMillis()
        private const val CLICK_TIME_INTERVAL: Long = 500
        /**
         * The black-on-card contrast ratio at or below which row text switches to white.
         */
        private const val CONTRAST_VALUE = 7
    }

}
