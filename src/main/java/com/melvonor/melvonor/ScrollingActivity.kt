package com.melvonor.melvonor

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Detail screen with a collapsing image above a scrolling content. The opener puts "title" (shown
 * under the image), "title_window" (the toolbar title), "url" (the image), "holder" (true while
 * the image is only a placeholder), "orientation" (1 portrait, 2 landscape, kept while the screen
 * is open) and "id" (the item shown).
 */
abstract class ScrollingActivity : AppCompatActivity() {

    lateinit var collapsingImageView: AppCompatImageView
    lateinit var titleText: AppCompatTextView
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    lateinit var floatingActionButton: FloatingActionButton

    val url: String?
        get() = intent.getStringExtra("url")

    val isPlaceholder: Boolean
        get() = intent.getBooleanExtra("holder", url.isNullOrEmpty())

    val id: Int
        get() = intent.getIntExtra("id", 0)

    val app: Config
        get() = applicationContext as Config

    /**
     * True when the primary colour is light, so that dark icons and text show on it.
     */
    val isContrasted: Boolean
        get() = ColorUtils.calculateLuminance(ContextCompat.getColor(this, Tools.colorAttribute(this, R.attr.colorPrimary))) > 0.5

    @LayoutRes
    abstract fun setView(): Int

    abstract fun setUpContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = when (intent.getIntExtra("orientation", 0)) {
            Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        setContentView(setView())
        // The shared image transition waits for the image; the Glide target starts it.
        supportPostponeEnterTransition()

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        collapsingImageView = findViewById(R.id.collapsing_image)
        titleText = findViewById(R.id.title_text)
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout)
        floatingActionButton = findViewById(R.id.fab)

        collapsingToolbarLayout.title = intent.getStringExtra("title_window")
        titleText.text = intent.getStringExtra("title")

        setUpContent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the extra under key in text, or hides row when the extra is missing or empty.
     */
    fun setDataSafely(key: String, text: TextView, row: View) {
        val data = intent.getStringExtra(key)
        if (data.isNullOrEmpty()) {
            row.visibility = View.GONE
        } else {
            text.text = data
            row.visibility = View.VISIBLE
        }
    }
}
