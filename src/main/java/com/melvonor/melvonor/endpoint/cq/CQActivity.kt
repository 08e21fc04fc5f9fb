/*
 * Shows a screen with a toolbar and back arrow over a vertical RecyclerView listing either
 * contacts or quick-access entries. The presence of the contact extra picks the contact list from
 * DQCConfig; otherwise the list comes from the quick-access extra. The Countly SDK session is
 * started in onStart and stopped in onStop, and the up arrow acts as back.
 */
package com.melvonor.melvonor.endpoint.cq

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.cq.contact.adapter.ContactAdapter
import com.melvonor.melvonor.endpoint.cq.quickaccess.adapter.QuickaccessAdapter
import com.melvonor.melvonor.endpoint.cq.quickaccess.model.QuickaccessModel
import com.melvonor.melvonor.extension.getExtra
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.DQCConfig
import ly.count.android.sdk.Countly

class CQActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "CQActivity"
        const val CQACTIVITY_CONTACT = "CQACTIVITY_CONTACT"
        const val CQACTIVITY_QUICKACCESS = "CQACTIVITY_QUICKACCESS"
    }

    private lateinit var recycler: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as Config).applyThemePreference(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cq_activity)

        val bar = findViewById<Toolbar>(R.id.action_bar)
        bar.elevation = 12.0f
        setSupportActionBar(bar)

        // Android N and above load the vector through VectorDrawableCompat, older versions through
        // ContextCompat; either may return null, and the let then skips the tint and the custom up
        // indicator.
        val backIcon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            VectorDrawableCompat.create(
                applicationContext.resources,
                R.drawable.ic_arrow_back_black_24dp,
                applicationContext.theme
            )
        else
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp)
        backIcon?.let {
            it.setTint(ContextCompat.getColor(applicationContext, android.R.color.white))
            supportActionBar?.setHomeAsUpIndicator(it)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recycler = findViewById(R.id.cq_recycler_view)

        // Only whether the extra exists is checked; its value is never read.
        val adapter = if (intent.hasExtra(CQACTIVITY_CONTACT)) {
            setTitle(R.string.action_contact)
            ContactAdapter(DQCConfig(recycler.context).contacts)
        } else {
            setTitle(R.string.action_contact)
            // An empty list is passed to getExtra as the fallback for when the quick-access extra
            // is absent.
            QuickaccessAdapter(intent.getExtra<ArrayList<QuickaccessModel>>(CQACTIVITY_QUICKACCESS, arrayListOf()))
        }

        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(applicationContext)
    }

    override fun onStart() {
        super.onStart()
        // An IllegalStateException from the SDK is printed and swallowed, so the screen still
        // starts.
        try {
            Countly.sharedInstance().onStart(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        try {
            Countly.sharedInstance().onStop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // super.onStop runs after the SDK stop call, the reverse of the order in onStart.
        super.onStop()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks the up action handled after it has done the same as the back
        // button.
        onBackPressed()
        return true
    }
}
