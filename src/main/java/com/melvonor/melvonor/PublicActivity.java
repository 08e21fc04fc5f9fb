/*
 * Builds the toolbar, the optional drawer toggle and the section pager, then picks a starting
 * section and asks UiWrapper to open it. Choosing a section happens in two steps that share the
 * state flag and sectionsPagerAdapter: onNavigationItemSelected builds the new adapter, raises
 * state and fades the pager and tabs out, and endChangeSection later installs that adapter and
 * fades them back in. The second step runs when the drawer finishes closing on narrow screens, and
 * directly on screens 720dp wide or more. itemId records the current section and is saved so a
 * recreated screen reopens it.
 */
package com.melvonor.melvonor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.ActionBarDrawerToggleExtended;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.JobsWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Signed-out screen, built like PrivateActivity: the public drawer selects a section and a
 * ViewPager with tabs shows that section's endpoints. The first drawer item opens first.
 */
public class PublicActivity extends MelvonorActivity implements NavigationView.OnNavigationItemSelectedListener {

  /**
   * Key under which itemId is saved and read back in onCreate.
   */
  private static final String STATE_NAVIGATION_VIEW = "state_navigation_view";
  private transient AppBarLayout appBarLayout;
  private transient Config app;
  private transient TabLayout tabLayout;
  private transient FloatingActionButton fab;
  /**
   * Id of the drawer item taken as the current section; it stays -1 until one is picked, and then
   * nothing is saved.
   */
  private transient int itemId = -1;
  private transient DrawerLayout drawerLayout;
  private transient Toolbar toolbar;
  private transient Toolbar toolbarWrapper;

  /**
   * Installs the pending section adapter and fades the pager and tabs back in.
   */
  @Override
  public Runnable endChangeSection() {
    // Can run more than once for one change (drawer close, posted from onCreate), so the state
    // flag makes only the first run install the pending adapter.
    return () -> {
      if (state) {
        getViewPager().setAdapter(sectionsPagerAdapter);
        tabLayout.setupWithViewPager(getViewPager());
        new PublicActivityWrapper().tablayoutIcon(tabLayout, this);

        // Cleared before the fade so that a later run finds nothing pending and leaves the adapter
        // alone.
        state = false;
        getViewPager().animate()
            .alpha(1f)
            .setDuration(getResources().getInteger(
                android.R.integer.config_shortAnimTime)).start();
        tabLayout.animate()
            .alpha(1f)
            .setDuration(getResources().getInteger(
                android.R.integer.config_shortAnimTime)).start();
      }
    };
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    app = getApp();
    app.applyTheme(this);
    setContentView(R.layout.activity_public);

    appBarLayout = findViewById(R.id.app_bar);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbarWrapper = findViewById(R.id.toolbar_wrapper);
    toolbarWrapper.setContentInsetsRelative(0, 0);
    drawerLayout = findViewById(R.id.drawer_layout);
    // As in PrivateActivity, wide screens have no drawer toggle and install the section directly.
    if (getResources().getConfiguration().screenWidthDp < 720) {
      ActionBarDrawerToggleExtended drawerToggle = new ActionBarDrawerToggleExtended(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
      // The section picked while the drawer was open is installed only after the drawer has
      // closed.
      drawerToggle.setDrawerClosedCallBack(endChangeSection());
      drawerLayout.addDrawerListener(drawerToggle);
      drawerToggle.syncState();
    }

    setViewPager(findViewById(R.id.container));
    getViewPager().setOffscreenPageLimit(5);
    setMapWize(findViewById(R.id.mapwize_view));
    tabLayout = findViewById(R.id.tabs);
    fab = findViewById(R.id.fab_main);

    navigationView = findViewById(R.id.nav_view);
    app.navigationDrawerPublic(navigationView);
    new JobsWrapper().jobsLauncherPublic(app, this);
    navigationView.setNavigationItemSelectedListener(this);

    // Forwarded to the section adapter; the listener added by setViewPager separately sets up the
    // floating button.
    getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        if (sectionsPagerAdapter != null) {
          sectionsPagerAdapter.onPageSelected(position);
        }
      }
    });

    // The saved section, else a section asked for by the launcher when this drawer has it, else
    // the first item of the drawer.
    int section = navigationView.getMenu().getItem(0).getItemId();
    // With no extra the default is the first item; an id missing from this drawer fails the
    // findItem check below and also leaves the first item.
    int asked = getIntent().getIntExtra(PrivateActivity.EXTRA_POS, section);
    if (savedInstanceState != null) {
      // A saved section wins over the launcher's request.
      section = savedInstanceState.getInt(STATE_NAVIGATION_VIEW, section);
    } else if (navigationView.getMenu().findItem(asked) != null) {
      section = asked;
    }
    new UiWrapper().startToDefinedEndpoint(section, navigationView);

    // Posted so it runs after the section selection above.
    navigationView.post(endChangeSection());
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    if (itemId != -1) {
      outState.putInt(STATE_NAVIGATION_VIEW, itemId);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    // True only when a new section adapter was built.
    state = false;

    // Posted, so the close or the install runs after this method has built the adapter and set
    // state.
    drawerLayout.post(justCloseDrawer());

    // Settings opens another screen and leaves the section as it was.
    if (item.getItemId() == R.id.nav_setting) {
      startActivity(new Intent(this, PreferencesActivity.class));
    } else if (new PublicActivityWrapper().overrideMenuBehaviorNonSelected(this, item.getItemId())) {
      itemId = item.getItemId();
    } else if (itemId != item.getItemId()) {
      int previousId = itemId;
      MenuItem previousItem = navigationView.getCheckedItem();
      item.setChecked(true);
      itemId = item.getItemId();

      if (!new PublicActivityWrapper().overrideMenuBehavior(this, itemId)) {
        try {
          state = true;
          // If this lookup throws, the catch below restores the previous id and checked item, so
          // the drawer still marks the section on screen.
          ArrayList<Endpoint<?>> selectedEndpoint = app.getEndpointArrayListBySection(itemId, this);
          sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), selectedEndpoint);

          // Faded out here and back in by endChangeSection, hiding the swap of adapters.
          getViewPager().animate()
              .alpha(0f)
              .setDuration(getResources().getInteger(
                  android.R.integer.config_shortAnimTime)).start();
          tabLayout.animate()
              .alpha(0f)
              .setDuration(getResources().getInteger(
                  android.R.integer.config_shortAnimTime)).start();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
          state = false;
          itemId = previousId;
          item.setChecked(false);
          if (previousItem != null) {
            previousItem.setChecked(true);
          }
        }
      }
    }
    // True only when a new adapter is pending, which tells the NavigationView to show the item as
    // selected.
    return state;
  }

  private Runnable justCloseDrawer() {
    return () -> {
      // On narrow screens the toggle's close callback runs endChangeSection; wide screens have no
      // toggle, so it runs here.
      if (getResources().getConfiguration().screenWidthDp < 720) {
        drawerLayout.closeDrawer(Gravity.START, true);
      } else {
        endChangeSection().run();
      }
    };
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    new PublicActivityWrapper().onOptionsItemSelectedPublic(this, item);
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Back closes an open drawer before leaving the screen.
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
    } else {
      super.onBackPressed();
    }
  }

  public Toolbar getToolbar() {
    return toolbar;
  }

  public Toolbar getToolbarWrapper() {
    return toolbarWrapper;
  }

  public AppBarLayout getAppBarLayout() {
    return appBarLayout;
  }

  @Override
  public FloatingActionButton getFab() {
    return fab;
  }
}
