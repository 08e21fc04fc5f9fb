package com.melvonor.melvonor.utils.html;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;

/**
 * Html.ImageGetter that returns an empty placeholder at once and fills it on a background thread.
 * The container's text is then re-set so the layout picks up the real size.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class UrlImageGetter implements Html.ImageGetter {
    private transient URI baseUri;
    private final transient TextView container;
    private final transient boolean matchParentWidth;
    private boolean compressImage;
    // Passed to Bitmap.compress as JPEG quality, which is expected in the range 0 to 100.
    private transient int qualityImage = 50;
    private static final String TAG = "UrlImageGetter";

    /**
     * Construct the URLImageParser which will execute AsyncTask and refresh the container
     *
     * @param container the TextView
     */
    public UrlImageGetter(TextView container) {
        this(container, null);
    }

    /**
     * Construct the URLImageParser which will execute AsyncTask and refresh the container
     *
     * @param container the TextView
     * @param baseUrl   the url
     */
    public UrlImageGetter(TextView container, String baseUrl) {
        this(container, baseUrl, false);
    }

    /**
     * Construct the URLImageParser which will execute AsyncTask and refresh the container
     *
     * @param container   the TextView
     * @param baseUrl     base url used to resolve relative image sources, may be null
     * @param matchParent if true, scale the image width to its container width
     */
    public UrlImageGetter(TextView container, String baseUrl, boolean matchParent) {
        this.container = container;
        matchParentWidth = matchParent;
        if (baseUrl != null) {
            // URI.create throws IllegalArgumentException for a malformed base URL.
            this.baseUri = URI.create(baseUrl);
        }
    }

    /**
     * Enable compress image
     *
     * @param enable whether images are recompressed
     */
    public void enableCompressImage(boolean enable) {
        enableCompressImage(enable, 50);
    }

    /**
     * Enable compress image
     *
     * @param enable whether images are recompressed
     * @param quality JPEG compression quality
     */
    public void enableCompressImage(boolean enable, int quality) {
        compressImage = enable;
        this.qualityImage = quality;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Each call starts its own task, so the same source appearing twice is fetched twice.
        UrlDrawable urlDrawable = new UrlDrawable();

        // get the actual source
        ImageGetterAsyncTask asyncTask =
                new ImageGetterAsyncTask(urlDrawable, this, container, matchParentWidth,
                        compressImage, qualityImage);

        asyncTask.execute(source);

        // return reference to URLDrawable which will asynchronously load the image specified in the src tag
        return urlDrawable;
    }

    /**
     * Static inner {@link android.os.AsyncTask} that keeps only weak references to the
     * {@link UrlImageGetter} and its views, so they are not kept alive while the image loads.
     */
    private static class ImageGetterAsyncTask extends AsyncTask<String, Integer, Drawable> {
        private final transient WeakReference<UrlDrawable> drawableReference;
        private final transient WeakReference<UrlImageGetter> imageGetterReference;
        private final transient WeakReference<View> containerReference;
        private final transient WeakReference<Resources> resources;
        /**
         * Written by whichever fetch ran in the background and read in onPostExecute to size the
         * placeholder.
         */
        private transient float scale;
        private final transient boolean matchParentWidth;
        private final transient boolean compressImage;
        /**
         * Captured when the task is created, so later enableCompressImage calls do not affect
         * tasks already started.
         */
        private final transient int qualityImage;

        ImageGetterAsyncTask(UrlDrawable d, UrlImageGetter imageGetter, View container,
                             boolean matchParent, boolean compress, int quality) {
            this.drawableReference = new WeakReference<>(d);
            this.imageGetterReference = new WeakReference<>(imageGetter);
            this.containerReference = new WeakReference<>(container);
            this.resources = new WeakReference<>(container.getResources());
            matchParentWidth = matchParent;
            compressImage = compress;
            qualityImage = quality;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            // If the resources are already collected, null is returned and onPostExecute does
            // nothing.
            if (resources.get() != null) {
                if (compressImage) {
                    return fetchCompressedDrawable(resources.get(), source);
                } else {
                    return fetchDrawable(resources.get(), source);
                }
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // set the correct bound according to the result from HTTP call
            if (result == null) {
                return;
            }
            // The placeholder may have been collected along with its text; then there is nothing
            // to update.
            UrlDrawable urlDrawable = drawableReference.get();

            if (urlDrawable == null) {
                return;
            }
            // change the reference of the current drawable to the result from the HTTP call
            android.graphics.Rect rect = new android.graphics.Rect(0, 0,
                    (int) (result.getIntrinsicWidth() * scale),
                    (int) (result.getIntrinsicHeight() * scale));
            // The placeholder takes the scaled size so the TextView reserves the right space. For
            // example, a 400x300 image in an 800-pixel-wide container with matchParent gives scale
            // 2 and bounds 800x600.
            urlDrawable.setBounds(rect);
            urlDrawable.drawable = result;

            UrlImageGetter imageGetter = imageGetterReference.get();
            // The getter may be gone while the placeholder lives; only the redraw is skipped.
            if (imageGetter == null) {
                return;
            }
            // redraw the image by invalidating the container
            imageGetter.container.invalidate();
            // re-set text to fix images overlapping text
            imageGetter.container
                    .setText(imageGetter.container.getText());
        }

        /**
         * Get the Drawable from URL
         *
         * @param urlString url
         * @return the drawable, or null if the download failed
         */
        private Drawable fetchDrawable(Resources resources, String urlString) {
            InputStream is = null;
            try {
                is = fetch(urlString);
                Drawable drawable = new BitmapDrawable(resources, is);
                // Also stored in the field so onPostExecute applies the same scale to the
                // placeholder.
                scale = getScale(drawable);

                android.graphics.Rect rect = new android.graphics.Rect(0, 0,
                        (int) (drawable.getIntrinsicWidth() * scale),
                        (int) (drawable.getIntrinsicHeight() * scale));
                drawable.setBounds(rect);
                return drawable;
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Returns 1 unless matchParentWidth is set. A container not yet laid out has width 0,
         * which gives scale 0 and empty bounds.
         */
        private float getScale(Drawable drawable) {
            View container = containerReference.get();
            if (matchParentWidth && container != null) {
                // matchParentWidth so scale should be based on intrinsicWidth as well
                return (float) container.getWidth() / (float) drawable.getIntrinsicWidth();
            }
            return 1f;
        }

        /**
         * Get the Drawable from URL with compression
         *
         * @param urlString url
         * @return the drawable, or null if loading failed
         */
        private Drawable fetchCompressedDrawable(Resources resources, String urlString) {
            InputStream is = null;
            ByteArrayOutputStream out = null;
            try {
                is = fetch(urlString);
                out = new ByteArrayOutputStream();
                BitmapDrawable drawable = new BitmapDrawable(resources, is);
                Bitmap bitmap = drawable.getBitmap();
                // Re-encodes at the requested quality, then recycles the original so it is not
                // held while the smaller copy is decoded.
                bitmap.compress(Bitmap.CompressFormat.JPEG, qualityImage, out);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                is.close();
                Bitmap decode =
                        BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
                out.close();
                // Like the uncompressed path, this scales to container width only when
                // matchParentWidth is set; otherwise, or with no container, the scale is 1.
                scale = getScale(decode);
                drawable = new BitmapDrawable(resources, decode);
                android.graphics.Rect rect = new android.graphics.Rect(0, 0,
                        (int) (drawable.getIntrinsicWidth() * scale),
                        (int) (drawable.getIntrinsicHeight() * scale));
                drawable.setBounds(rect);
                return drawable;
            } catch (Exception e) {
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private float getScale(Bitmap bitmap) {
            View container = containerReference.get();
            if (!matchParentWidth || container == null) {
                return 1f;
            }
            return (float) container.getWidth()
                    / (float) bitmap.getWidth();
        }

        private InputStream fetch(String urlString)
                throws IOException {
            // Returns null once the getter is collected; both fetch paths then end with no image.
            UrlImageGetter imageGetter = imageGetterReference.get();
            if (imageGetter == null) {
                return null;
            }
            URL url;
            // Relative sources are resolved against the base, so "img/x.png" under a base path
            // "/a/b.html" becomes "/a/img/x.png".
            if (imageGetter.baseUri != null) {
                URI uri = imageGetter.baseUri
                        .resolve(urlString);
                url = uri.toURL();
            } else {
                // A source that is not a valid absolute URI fails here with
                // IllegalArgumentException, not IOException.
                url = URI.create(urlString).toURL();
            }
            return (InputStream) url.getContent();
        }
    }

    // Placeholder handed to Html. It draws nothing until the task sets drawable, after giving it
    // the loaded image's scaled bounds.
    public class UrlDrawable extends BitmapDrawable {
        protected transient Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
