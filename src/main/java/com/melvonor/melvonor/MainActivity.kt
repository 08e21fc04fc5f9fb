/*
 * A launch screen that starts MelvonorService and, after DELAY (500 ms), opens the activity given
 * by PublicActivityWrapper, unless it was paused first. Any pause also finishes the activity 500
 * ms later. attachBaseContext applies the locale saved under the "language" preference before the
 * activity is created.
 */
package com.melvonor.melvonor

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.melvonor.melvonor.service.MelvonorService
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import java.util.Locale

class MainActivity : AppCompatActivity() {
    private var pause = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val serviceIntent = Intent(applicationContext, MelvonorService::class.java)
        // From Android O on, the service is started through startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent)
        } else {
            startService(serviceIntent)
        }

        // pause is read only when the delayed runnable fires, so an onPause within the 500 ms
        // cancels the launch.
        Handler(mainLooper).postDelayed({
            if (!pause) {
                val wrapper = PublicActivityWrapper()
                val intent = wrapper.intentLauncher(applicationContext)

                if (getIntent().extras != null) {
                    if (getIntent().hasExtra("extra")) {
                        // Nests the launching intent's whole extras bundle under the key "extra",
                        // not just the value stored under "extra".
                        intent.putExtra("extra", getIntent().extras)
                    }

                    if (getIntent().hasExtra("extra_pos")) {
                        // The default 0 is used only if "extra_pos" is present but is not an int.
                        intent.putExtra("extra_pos", getIntent().getIntExtra("extra_pos", 0))
                    }

                }

                startActivity(intent)
            }
        }, DELAY.toLong())
    }

    override fun onPause() {
        super.onPause()
        pause = true
        Handler(mainLooper).postDelayed({
            finish()
        }, DELAY.toLong())
    }

    override fun attachBaseContext(activity: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val language = prefs.getString("language", null)
        if (language != null) {
            val locale = Locale(language)
            // Locale.setDefault changes the process-wide default, not only this activity's
            // resources.
            Locale.setDefault(locale)
            super.attachBaseContext(ContextUtils.wrap(activity, locale))
        } else {
            super.attachBaseContext(activity)
        }
    }

    companion object {
        private const val TAG = "MainActivity"
        private const val DELAY = 500
    }
}
