/*
 * Wraps Glide so that one model (a Drawable, Bitmap, URL, resource id, GlideUrl, Base64 text or
 * anything else) becomes, at construction, either a file-download request builder or a drawable
 * request builder, which the load methods then finish with placeholder, crop, transform and
 * crossfade options before starting it. Which builder exists depends on downloadOnly and the
 * model's type, and calling a method that needs the other builder throws IllegalArgumentException.
 * The nested Listener object builds RequestListeners that toggle view visibility or step through a
 * list of URLs. TargetCallback builds targets that store downloaded files in maps or pick between
 * two image views. Several callbacks post a fresh GlideUtils load to the main looper instead of
 * loading inside the callback.
 */
package com.melvonor.melvonor.utils.image.glide

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.Base64Utils
import com.melvonor.melvonor.utils.ResizeAnimation
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * Use of Glide simplifier created for no loss of time for basical uses ex: set placeholder, crossfade...
 */
class GlideUtils @JvmOverloads constructor(
    base: Context,
    val model: Any?,
    downloadOnly: Boolean = false,
    requestListener: RequestListener<*>? = null
) : ContextWrapper(base) {

    /**
     * Crossfade is used by the Drawable-placeholder, target and circle loads; the resource-id
     * loadImage and loadImageAndTransform start without a transition.
     */
    private val crossFade = DrawableTransitionOptions.withCrossFade()

    /**
     * Bound to this context's main looper; only the https-to-http retry in loadCircleImage posts
     * through it.
     */
    private val handler = Handler(this.mainLooper)

    /**
     * Every builder below is derived from this one manager, so all requests follow the base
     * context's Glide lifecycle.
     */
    private val requestManager: RequestManager = Glide.with(baseContext)
    private var downloadRequestBuilder: RequestBuilder<File>? = null

    /**
     * Holds the model text only for display loads from the URL/Int/GlideUrl branch, or "" for the
     * fallbacks; it stays null for Drawable, Bitmap, decoded Base64 and all download-only models,
     * and loadCircleImage's retry is its only reader.
     */
    private var url: String? = null

    /**
     * Null whenever downloadOnly sent the URL, Base64 or fallback branch to
     * downloadRequestBuilder, which is what makes the load methods throw.
     */
    private var loadRequestBuilder: RequestBuilder<Drawable>? = null

    /**
     * Branch order matters: Drawable and Bitmap are taken first and ignore downloadOnly, so for
     * them downloadRequestBuilder stays null and download() throws.
     */
    init {
        when {
            model is Drawable || model is Bitmap -> {
                loadRequestBuilder = requestManager.load(model)
            }
            // Parsed as validUrl || Int || (GlideUrl && not Base64), so an Int model such as a
            // drawable resource id passes here and is handed to Glide unchanged, with url set to
            // its decimal text.
            URLUtil.isValidUrl(model.toString()) || model is Int || model is GlideUrl && !Base64Utils.isBase64(
                model.toStringUrl()
            ) -> {
                // A download-only request leaves url null, so nothing here can trigger the
                // circle-load retry.
                if (downloadOnly) {
                    downloadRequestBuilder = requestManager.downloadOnly().load(model)
                } else {
                    url = model.toString()
                    loadRequestBuilder = requestManager.load(model)
                }
            }
            Base64Utils.isBase64(model.toString()) || model is Drawable -> {
                if (downloadOnly) {
                    downloadRequestBuilder =
                        requestManager.downloadOnly().load(Base64.decode(model.toString(), Base64.DEFAULT))
                } else {
                    // Base64.decode throws IllegalArgumentException on malformed input; the catch
                    // loads "" instead so a builder still exists and the load methods do not
                    // throw.
                    try {
                        loadRequestBuilder = requestManager.load(Base64.decode(model.toString(), Base64.DEFAULT))
                    } catch (e: IllegalArgumentException) {
                        url = ""
                        loadRequestBuilder = requestManager.load("")
                    }
                }
            }
            else -> {
                // Every model not matched above still gets a builder for "", keeping the
                // no-builder exceptions limited to the downloadOnly mismatch.
                if (downloadOnly) {
                    downloadRequestBuilder = requestManager.downloadOnly().load("")
                } else {
                    url = ""
                    loadRequestBuilder = requestManager.load("")
                }
            }
        }
        // The listener is attached with listener(), which replaces earlier listeners on that
        // builder, and the cast is unchecked, so callers must pass a File listener for
        // download-only and a Drawable listener otherwise; with a Drawable or Bitmap model and
        // downloadOnly true it is silently dropped.
        requestListener?.let {
            if (downloadOnly) {
                @Suppress("UNCHECKED_CAST")
                downloadRequestBuilder?.listener(it as RequestListener<File>)
            } else {
                @Suppress("UNCHECKED_CAST")
                loadRequestBuilder?.listener(it as RequestListener<Drawable>)
            }
        }
    }

    /**
     * Starts the file download into the given target; throws when the constructor built a display
     * request instead.
     */
    fun download(target: Target<File>) {
        downloadRequestBuilder?.into(target) ?: throw IllegalArgumentException("Invalid constructor (add true to last parameter for download only).")
    }

    /**
     * Resource-id variant: center-crops and, when error is omitted, shows the placeholder resource
     * on failure too.
     */
    @JvmOverloads
    fun <T : ImageView> loadImage(
        imageView: T,
        @DrawableRes placeholder: Int = R.drawable.placeholder,
        @DrawableRes error: Int = placeholder
    ) {
        loadRequestBuilder?.apply(RequestOptions().centerCrop().placeholder(placeholder).error(error))
            ?.into(imageView)
            ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    /**
     * Drawable variant: unlike the resource-id overload it applies no center crop but does
     * crossfade.
     */
    @JvmOverloads
    fun <T : ImageView> loadImage(imageView: T, placeholder: Drawable, error: Drawable = placeholder) {
        loadRequestBuilder?.apply(RequestOptions().placeholder(placeholder).error(error))?.transition(crossFade)
            ?.into(imageView)
            ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    /**
     * Same as the resource-id loadImage, with the caller's transformation added after centerCrop;
     * a null transformation is passed to Glide as is.
     */
    @JvmOverloads
    fun <T : ImageView> loadImageAndTransform(
        imageView: T,
        transformation: Transformation<Bitmap>?,
        @DrawableRes placeholder: Int = R.drawable.placeholder,
        @DrawableRes error: Int = placeholder
    ) {
        loadRequestBuilder?.apply(
            RequestOptions().centerCrop().transform(transformation).placeholder(placeholder).error(error)
        )
            ?.into(imageView)
            ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    /**
     * The default placeholder is resolved from this context on every call and may be null, in
     * which case Glide shows no placeholder or error drawable.
     */
    @JvmOverloads
    fun loadTarget(
        target: Target<Drawable>,
        placeholder: Drawable? = ContextCompat.getDrawable(this, R.drawable.placeholder),
        error: Drawable? = placeholder
    ) {
        loadRequestBuilder?.apply(RequestOptions().placeholder(placeholder).error(error))?.transition(crossFade)
            ?.into(target)
            ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    /**
     * Transforming counterpart of loadTarget, with no center crop, for any Drawable target.
     */
    @JvmOverloads
    fun loadTargetAndTransform(
        target: Target<Drawable>,
        transformation: Transformation<Bitmap>?,
        placeholder: Drawable? = ContextCompat.getDrawable(this, R.drawable.placeholder),
        error: Drawable? = placeholder
    ) {
        loadRequestBuilder?.apply(RequestOptions().transform(transformation).placeholder(placeholder).error(error))
            ?.transition(crossFade)?.into(target)
            ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    /**
     * Circle-crops with an optional border, and feeds the placeholder resource through the same
     * CircleCropExtend as a thumbnail so the placeholder and the final image share one shape.
     */
    @JvmOverloads
    fun <T : ImageView> loadCircleImage(
        imageView: T,
        @DrawableRes placeholder: Int = R.drawable.placeholder,
        borderSizeInPx: Int = 0,
        color: Int = 0
    ) {
        // addListener keeps any listener given to the constructor, so both run on this request.
        loadRequestBuilder?.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Retry over plain http for external https urls
                this@GlideUtils.url?.takeIf { it.contains("https") }?.takeIf { !it.contains(EndpointWrapper().getUrlByEndpoint("")) }
                    ?.let {
                        // The retry is posted rather than started inside Glide's failure callback;
                        // replace swaps every "https" in the text, so the new url contains none
                        // and the retry cannot trigger a second retry.
                        handler.post {
                            GlideUtils(this@GlideUtils, it.replace("https", "http"))
                                .loadCircleImage(imageView, placeholder, borderSizeInPx, color)
                        }
                    }
                // Returning false lets Glide go on to show the error drawable in the view.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean = false
        })?.apply(
            RequestOptions().transform(CircleCropExtend(borderSizeInPx, color))
        )?.thumbnail(requestManager.load(placeholder).apply(RequestOptions().transform(CircleCropExtend(borderSizeInPx, color))).transition(crossFade))
            ?.transition(crossFade)?.into(imageView)
            ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    companion object {
        private const val STRING_LOAD_EXCEPTION =
            "Invalid constructor (set false or remove last parameter for load into target)."
        private const val TAG = "GlideUtils"
    }

    /**
     * Factory functions for RequestListeners to pass as the constructor's requestListener.
     */
    object Listener {

        /**
         * Shows the view only when both intrinsic sizes strictly exceed the limits (default 128 by
         * 128); for example a 128 by 300 image is hidden because 128 is not greater than 128, and
         * a null resource counts as 0 by 0.
         */
        @JvmStatic
        @JvmOverloads
        fun <T : ImageView> hideOnFailOrBadSize(
                imageView: T,
                width: Int = 128,
                height: Int = width
        ): RequestListener<Drawable> = object : RequestListener<Drawable> {
            override fun onLoadFailed(ex: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                imageView.visibility = View.GONE
                return false
            }

            // The too-small case is routed through onLoadFailed, which hides the view and returns
            // false, so Glide still sets the resource into the now hidden view.
            override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean =
                    (if ((resource?.intrinsicWidth ?: 0) > width && (resource?.intrinsicHeight ?: 0) > height) {
                        imageView.visibility = View.VISIBLE
                        false
                    } else onLoadFailed(GlideException("Safe image catched."), model, target, isFirstResource))
        }

        /**
         * Shows the view on success and hides it on failure, without checking the image size.
         */
        @JvmStatic
        fun <T : ImageView> loadImageOrHide(imageView: T): RequestListener<Drawable> =
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    ex: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    imageView.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    imageView.visibility = View.VISIBLE
                    return false
                }
            }

        /**
         * Walks listUrl until one URL loads: index starts at 0 and advances once per failure. For
         * listUrl [a, b, c], a failing loads b with this same listener; if b then loads, b is
         * loaded again without a listener and the text becomes listData[1]; if c also fails, index
         * reaches 3 and the text falls back to listData[0].
         */
        @JvmStatic
        fun <T : ImageView> loadTransformAndSetDataOfFirst(
            context: Context,
            imageView: T,
            transformation: Transformation<Bitmap>?,
            textView: AppCompatTextView,
            listUrl: List<String?>,
            listData: List<String?>
        ): RequestListener<Drawable> =
            object : RequestListener<Drawable> {
                // This state is shared by every request in the chain because each retry passes
                // this same listener object, so index counts failures across all of them.
                private var index = 0
                private val handler = Handler(Looper.getMainLooper())

                override fun onLoadFailed(
                    ex: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only reached once index is already past the last URL; the view then gets a
                    // load of "" with the default placeholder.
                    if (listUrl.size < index + 1)
                        handler.post {
                            GlideUtils(context, "").loadImage(imageView)
                        }
                    else {
                        index++
                        val nextIndex = index
                        // nextIndex copies index so the posted lambda uses the value at posting
                        // time.
                        if (listUrl.size > nextIndex) handler.post {
                            GlideUtils(
                                context,
                                listUrl[nextIndex] ?: "",
                                false,
                                this
                            ).loadImageAndTransform(imageView, transformation)
                        }
                        else if (listData.isNotEmpty()) textView.text = listData[0]
                    }
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The follow-up load of listUrl[index] carries no listener, so the chain stops
                    // after the first success.
                    if (index < listUrl.size)
                        handler.post {
                            GlideUtils(
                                context,
                                listUrl[index] ?: ""
                            ).loadImageAndTransform(imageView, transformation)
                        }
                    if (index < listData.size) textView.text = listData[index]
                    return false
                }
            }
    }

    /**
     * Factory functions for Glide targets, the first two meant for download() and the last two for
     * the view-bound loads.
     */
    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    object TargetCallback {
        /**
         * On a finished download, decodes the file with BitmapFactory and stores the bitmap under
         * model.toString(); every other lifecycle and size method is an empty stub.
         */
        @JvmStatic
        fun forAddToListInBitmap(
            model: Any,
            listUrl: MutableMap<String, Bitmap>
        ): Target<File> = object : Target<File> {
            override fun onLoadStarted(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceReady(file: File, transition: Transition<in File>?) {
                listUrl[model.toString()] = BitmapFactory.decodeFile(file.absolutePath)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun getRequest(): Request? = null

            override fun setRequest(request: Request?) {
            }

            override fun removeCallback(cb: SizeReadyCallback) {
            }

            override fun getSize(cb: SizeReadyCallback) {
            }

            override fun onStart() {
            }

            override fun onStop() {
            }

            override fun onDestroy() {
            }
        }

        /**
         * Stores a Drawable made from the downloaded file under model.toString(); when
         * createFromPath returns null the map is left unchanged.
         */
        @JvmStatic
        fun forAddToListInDrawable(
            model: Any,
            listUrl: MutableMap<String, Drawable>
        ): Target<File> = object : Target<File> {
            override fun onLoadStarted(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceReady(file: File, transition: Transition<in File>?) {
                Drawable.createFromPath(file.absolutePath)?.let { listUrl[model.toString()] = it }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun getRequest(): Request? = null

            override fun setRequest(request: Request?) {
            }

            override fun removeCallback(cb: SizeReadyCallback) {
            }

            override fun getSize(cb: SizeReadyCallback) {
            }

            override fun onStart() {
            }

            override fun onStop() {
            }

            override fun onDestroy() {
            }
        }

        /**
         * Target bound to smallImageView whose own resource is never set into a view: it only
         * measures the loaded image and then posts a second load of url into one of the two views.
         * Both sizes must strictly exceed width and height (default 200 by 200) to choose
         * bigImageView. Views are only ever made VISIBLE here, never hidden.
         */
        @JvmOverloads
        @JvmStatic
        fun <T : ImageView> ofTwoImageViewWithDiffSize(
            context: Context,
            url: String?,
            bigImageView: T,
            smallImageView: T,
            width: Int = 200,
            height: Int = width
        ): CustomViewTarget<T, Drawable> =
            object : CustomViewTarget<T, Drawable>(smallImageView) {
                var handler = Handler(Looper.getMainLooper())

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (resource.intrinsicWidth > width && resource.intrinsicHeight > height) {
                        bigImageView.visibility = View.VISIBLE

                        handler.post {
                            // applicationContext ties the second request to the application's
                            // Glide lifecycle instead of the caller's.
                            GlideUtils(
                                context.applicationContext,
                                url ?: ""
                            ).loadImage(bigImageView)
                        }

                    } else {
                        smallImageView.visibility = View.VISIBLE

                        handler.post {
                            GlideUtils(
                                context.applicationContext,
                                url ?: ""
                            ).loadImage(smallImageView)
                        }
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                }
            }

        /**
         * Target for a collapsing header image. Placeholder and error drawables keep the view
         * short, while a real resource expands it to the collapsing-toolbar height with center
         * crop. color 0 means no tint.
         */
        @JvmStatic
        fun <T : ImageView> ofScrollingActivity(
            context: AppCompatActivity,
            imageView: T,
            isPlaceholder: Boolean,
            @ColorInt color: Int
        ): CustomViewTarget<T, Drawable> =
            object : CustomViewTarget<T, Drawable>(imageView) {

                override fun onResourceCleared(placeholder: Drawable?) {
                    // Cleared resources fall back to the placeholder layout, not the loaded one.
                    placeholder?.let { applyDrawable(it, false) }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    errorDrawable?.let { applyDrawable(it, false) }
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // current resolves a state or level drawable to the drawable currently shown.
                    val drawable = resource.current
                    applyDrawable(drawable, true)
                }

                // All view changes run on the UI thread because the callback thread is not
                // assumed.
                fun applyDrawable(drawable: Drawable, isOnResourceReadyMethod: Boolean = false) {
                    context.runOnUiThread {
                        imageView.setImageDrawable(drawable)

                        if (color != 0) imageView.setColorFilter(color)

                        if (!isOnResourceReadyMethod) {
                            if (isPlaceholder) {
                                // Placeholder layout caps the view at twice the action bar height
                                // and pads top and bottom by one action bar height each.
                                imageView.maxHeight = (Tools.getActionBarHeight(context) * 2)
                                imageView.setPadding(
                                    0,
                                    Tools.getActionBarHeight(context),
                                    0,
                                    Tools.getActionBarHeight(context)
                                )
                            }
                        } else {
                            if (isPlaceholder)
                                // The resize animation starts from the placeholder height, twice
                                // the action bar height, and ends at the drawable's intrinsic
                                // height, so it only runs when a placeholder layout was shown
                                // first.
                                imageView.startAnimation(
                                    ResizeAnimation(
                                        imageView,
                                        Tools.getActionBarHeight(context) * 2,
                                        drawable.intrinsicHeight
                                    )
                                )

                            imageView.maxHeight =
                                context.resources.getDimensionPixelSize(R.dimen.collapsing_toolbar_imaged_height)
                            imageView.setPadding(0, 0, 0, 0)
                            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    }

                    // Called on every applyDrawable, whether placeholder, error or loaded image,
                    // so a postponed enter transition is released as soon as any drawable is
                    // shown.
                    context.startPostponedEnterTransition()
                }
            }
    }
}
