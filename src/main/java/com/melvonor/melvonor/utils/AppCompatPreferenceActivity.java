package com.melvonor.melvonor.utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the settings screen. An AppCompatActivity, so it has the support action bar and hosts
 * the PreferenceFragmentCompat through the support fragment manager.
 */
public abstract class AppCompatPreferenceActivity extends AppCompatActivity {
}
