/*
 * Hosts the signed-in screen, where a navigation drawer selects a section and that section's
 * endpoints fill a tabbed ViewPager. Picking a drawer item builds a new SectionsPagerAdapter,
 * fades the pager and tabs out and sets the shared state flag. The Runnable from endChangeSection
 * then installs that adapter and fades both views back in. It runs when the drawer finishes
 * closing on screens narrower than 720dp, or directly on wider ones. The chosen menu id is saved
 * across recreation and replayed in onCreate, and Back steps through the drawer, a web view and
 * the dashboard before leaving the activity.
 */
package com.melvonor.melvonor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.ActionBarDrawerToggleExtended;
import com.melvonor.melvonor.utils.Rules;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CguWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.JobsWrapper;
import com.melvonor.melvonor.utils.wrapper.NavigationWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import ly.count.android.sdk.Countly;

import retrofit2.Call;

public class PrivateActivity extends MelvonorActivity implements NavigationView.OnNavigationItemSelectedListener {

  /**
   * Used as two keys: for a Bundle read from the starting intent in onCreate, and for an int menu
   * id read from the result intent in onActivityResult.
   */
  public static final String EXTRA = "extra";
  /**
   * Holds a menu item id that onCreate passes to UiWrapper.startToDefinedEndpoint.
   */
  public static final String EXTRA_POS = "extra_pos";
  /**
   * Request code that onActivityResult matches before it reads the returned menu id.
   */
  public static final int ID_RESULT = 1;
  private static final String STATE_NAVIGATION_VIEW = "state_navigation_view";
  private static final String STATE_VIEW_PAGER = "state_view_pager";
  private static final String TAG = "PrivateActivity";
  private transient AppBarLayout appBarLayout;
  private transient Config app;
  private transient TabLayout tabLayout;
  private transient FloatingActionButton fab;
  private transient CardView cardViewFab;
  private transient AppCompatTextView textViewFab;
  private transient AppCompatButton buttonToolbar;
  private transient Call call;
  private transient MenuItem previousMenuItem;
  /**
   * -1 means no section is recorded yet; onSaveInstanceState then stores the dashboard id instead.
   */
  private transient int itemId = -1;
  /**
   * Passed into every SectionsPagerAdapter built in onNavigationItemSelected, and reset to null at
   * the end of each endChangeSection run.
   */
  private transient Object tag;
  private transient DrawerLayout drawerLayout;
  private transient Toolbar toolbar;
  private transient Toolbar toolbarWrapper;
  private transient ViewPager viewPager;

  @Override
  public Runnable endChangeSection() {
    // Does its work only when state is true, that is, when a new adapter is waiting to be shown;
    // otherwise it only clears tag.
    return () -> {
      if (state) {

        try {
          viewPager.setAdapter(sectionsPagerAdapter);
          tabLayout.setupWithViewPager(viewPager);
          // Tabs scroll only when the adapter has more than three pages: four endpoints give
          // MODE_SCROLLABLE, three give MODE_FIXED.
          tabLayout.setTabMode(viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
          // The mask keeps only the screen-size bits of screenLayout; only XLARGE screens center
          // the tabs, all others stretch them to fill the width.
          int screenSize = getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
          switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
              tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
              break;
            default:
              tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
              break;
          }
          new UiWrapper().getCurrentFragment(sectionsPagerAdapter.getFragment(viewPager.getCurrentItem()), 0);
          new PublicActivityWrapper().tablayoutIcon(tabLayout, this);
        } catch (NullPointerException e) {
          e.printStackTrace();
        }

        // Cleared before the fade-in so a second run of a Runnable from this method, from the
        // drawer callback or a post, changes nothing.
        state = false;
        viewPager.animate()
            .alpha(1f)
            .setDuration(getResources().getInteger(
                android.R.integer.config_shortAnimTime)).start();
        tabLayout.animate()
            .alpha(1f)
            .setDuration(getResources().getInteger(
                android.R.integer.config_shortAnimTime)).start();
      }
      tag = null;
    };
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    ((com.melvonor.melvonor.utils.config.Config) getApplicationContext()).applyTheme(this);

    CguWrapper cguWrapper = new CguWrapper();
    // The layout and every view field are set up only when needCguDisplay returns true; otherwise
    // none of the fields are assigned.
    if (cguWrapper.needCguDisplay(getSupportFragmentManager(), getApplicationContext())) {

      setContentView(R.layout.activity_private);

      app = getApp();

      appBarLayout = findViewById(R.id.app_bar);

      toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      toolbarWrapper = findViewById(R.id.toolbar_wrapper);
      toolbarWrapper.setContentInsetsRelative(0, 0);
      drawerLayout = findViewById(R.id.drawer_layout_private);
      // The drawer toggle exists only below 720dp; at 720dp and wider, justCloseDrawer runs
      // endChangeSection directly because no close callback would fire.
      if (getResources().getConfiguration().screenWidthDp < 720) {
        ActionBarDrawerToggleExtended drawerToggle = new ActionBarDrawerToggleExtended(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.setDrawerClosedCallBack(endChangeSection());
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
      }

      viewPager = findViewById(R.id.container);
      // Keeps up to five pages on each side of the current one alive, so switching tabs does not
      // rebuild their fragments.
      viewPager.setOffscreenPageLimit(5);
      setViewPager(viewPager);
      setMapWize(findViewById(R.id.mapwize_view));

      tabLayout = findViewById(R.id.tabs);

      fab = findViewById(R.id.fab_main);
      cardViewFab = findViewById(R.id.cardview_text_fab);
      textViewFab = findViewById(R.id.text_fab);

      buttonToolbar = findViewById(R.id.button_toolbar);

      navigationView = findViewById(R.id.nav_view_private);

      app.navigationDrawerPrivate(navigationView);

      // The Call is stored so onDestroy can cancel it if it is still running.
      call = new EndpointWrapper().callToHeaders(call, navigationView, app, this);

      new JobsWrapper().jobsLauncher(app, this);

      navigationView.setNavigationItemSelectedListener(this);

      viewPager.removeOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> viewPager.setAdapter(newAdapter));

      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int newPosition) {
          if (sectionsPagerAdapter != null) {
            // If the fragment for the current page is not created yet, notification waits one
            // short animation time; otherwise it runs on the next animation frame.
            int postDelay = sectionsPagerAdapter.getFragment(viewPager.getCurrentItem()) == null ? getResources().getInteger(android.R.integer.config_shortAnimTime) : 0;
            viewPager.postOnAnimationDelayed(() -> {
              // Reads the current item when the Runnable runs, so a later swipe during the delay
              // is the page that gets notified.
              sectionsPagerAdapter.onPageSelected(viewPager.getCurrentItem());
              new UiWrapper().getCurrentFragment(sectionsPagerAdapter.getFragment(viewPager.getCurrentItem()), newPosition);
            }, postDelay);
          }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });

      FirebaseCrashlytics.getInstance().log("nav_dashboard");

      // Kludgière une fois de plus pour gérer la rotation
      if (savedInstanceState != null) {

        navigationView.getMenu()
            .findItem(savedInstanceState.getInt(STATE_NAVIGATION_VIEW, R.id.nav_dashboard))
            .setChecked(true);

        navigationView.getMenu()
            .performIdentifierAction(savedInstanceState.getInt(STATE_NAVIGATION_VIEW, R.id.nav_dashboard),
                                     0);

        // Posted so the checked state is applied again after the navigation view has processed its
        // pending work.
        navigationView.post(() -> navigationView.setCheckedItem(savedInstanceState.getInt(STATE_NAVIGATION_VIEW)));

        // Très important avec les fragments universels
        try {
          // Rebuilds the adapter page by page from the saved bundle; an IllegalAccessException or
          // a null pointer falls back to the dashboard.
          for (int i = 0; i < sectionsPagerAdapter.getCount(); i++) {
            sectionsPagerAdapter = new EndpointWrapper().setEndpointByInstance(sectionsPagerAdapter,
                                                                               app,
                                                                               PrivateActivity.STATE_NAVIGATION_VIEW,
                                                                               i,
                                                                               savedInstanceState,
                                                                               this);
            viewPager.setAdapter(sectionsPagerAdapter);
          }
        } catch (IllegalAccessException | NullPointerException e) {
          e.printStackTrace();
          navigationView.getMenu()
              .findItem(R.id.nav_dashboard)
              .setChecked(true);

          navigationView.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
          navigationView.post(() -> navigationView.setCheckedItem(R.id.nav_dashboard));
        }

      } else if (getIntent().hasExtra(EXTRA_POS)) {

        // Set by an external source
        UiWrapper uiWrapper = new UiWrapper();
        // Falls back to the dashboard id if the extra holds no int.
        int posDefined = getIntent().getIntExtra(EXTRA_POS, R.id.nav_dashboard);
        // Onglet défini
        uiWrapper.startToDefinedEndpoint(posDefined, navigationView);

      } else if (getIntent().hasExtra(EXTRA)) {

        Bundle extra = getIntent().getBundleExtra(EXTRA);
        if (extra != null) {
          // Rules.setupMenu chooses the starting menu item from the bundle; a null bundle opens
          // the dashboard instead.
          Rules.setupMenu(this, extra, navigationView);

        } else {

          navigationView.getMenu()
              .findItem(R.id.nav_dashboard)
              .setChecked(true);

          navigationView.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
          navigationView.post(() -> navigationView.setCheckedItem(R.id.nav_dashboard));
        }

      } else {

        //     Onglet par défaut
        navigationView.getMenu()
            .findItem(R.id.nav_dashboard)
            .setChecked(true);

        navigationView.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
        navigationView.post(() -> navigationView.setCheckedItem(R.id.nav_dashboard));
      }

      // Posted after every branch so a section change prepared above is applied once, even on wide
      // screens where no drawer-close callback fires.
      navigationView.post(endChangeSection());
    }

  }

  @Override
  public void onDestroy() {
    // Cancels only a request that has started and is not already cancelled.
    if (call != null && call.isExecuted() && !call.isCanceled()) {
      call.cancel();
    }
    super.onDestroy();
  }

  @Override
  public ViewPager getViewPager() {
    return viewPager;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Without a recorded selection the dashboard id is saved, so onCreate always has an id to
    // replay.
    outState.putInt(STATE_NAVIGATION_VIEW, itemId == -1 ? R.id.nav_dashboard : itemId);
    if (viewPager != null) {
      outState.putParcelable(STATE_VIEW_PAGER, viewPager.onSaveInstanceState());
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onNavigationItemSelected(final MenuItem item) {

    // Reset first; it becomes true only when a new section adapter is prepared, and the method
    // returns it, so only that case marks the item as selected.
    state = false;

    // Posted so the drawer closes after this handler returns; on narrow screens the close callback
    // then runs endChangeSection.
    drawerLayout.post(justCloseDrawer(true));

    if (item.getItemId() == R.id.nav_setting) {
      FirebaseCrashlytics.getInstance().log("nav_setting");
      startActivity(new Intent(this, PreferencesActivity.class));
    } else if (item.getItemId() == R.id.nav_logout) {
      FirebaseCrashlytics.getInstance().log("nav_logout");
      new NavigationWrapper().backToMain(this, this);
      Countly.sharedInstance()
          .events()
          .recordEvent(getApplicationContext().getString(R.string.countly_disconnection));
    } else {

      // When this override handles the id, it is recorded but no adapter is built and false is
      // returned.
      if (new PublicActivityWrapper().overrideMenuBehaviorNonSelected(this, item.getItemId())) {
        itemId = item.getItemId();
      } else if (itemId != item.getItemId()) {
        // Previous id and item are kept so the catch block can restore the old selection.
        int previousId = itemId;
        MenuItem previousItem = previousMenuItem;
        item.setChecked(true);
        if (previousMenuItem != null) {
          previousMenuItem.setChecked(false);
        }
        previousMenuItem = item;

        FirebaseCrashlytics.getInstance().log("nav_" + item.getTitle());
        itemId = item.getItemId();

        // If overrideMenuBehavior handles the id, state stays false and the pager keeps its
        // current adapter.
        if (!new PublicActivityWrapper().overrideMenuBehavior(this, itemId)) {

          try {

            state = true;

            ArrayList<Endpoint<?>> selectedEndpoint = app.getEndpointArrayListBySection(itemId, this);

            sectionsPagerAdapter = new SectionsPagerAdapter(this,
                                                            getSupportFragmentManager(),
                                                            selectedEndpoint,
                                                            tag);

            // The analytics view is recorded under the first endpoint's name, and only when that
            // name is not null.
            String countlyName = selectedEndpoint.get(0).getCountlyName(this);
            if (countlyName != null) {
              Countly.sharedInstance().views().recordView(countlyName);
            }

            // The fade-out here is reversed by endChangeSection after it swaps in the new adapter.
            viewPager.animate()
                .alpha(0f)
                .setDuration(getResources().getInteger(
                    android.R.integer.config_shortAnimTime)).start();

            tabLayout.animate()
                .alpha(0f)
                .setDuration(getResources().getInteger(
                    android.R.integer.config_shortAnimTime)).start();
          } catch (IllegalAccessException e) {
            // On failure the selection, check marks and state return to their earlier values, so
            // the pager and drawer still agree.
            e.printStackTrace();
            state = false;
            itemId = previousId;
            previousMenuItem = previousItem;
            item.setChecked(false);
            if (previousItem != null) {
              previousItem.setChecked(true);
            }
          }
        }
      }
    }
    return state;
  }

  /**
   * The animate flag is passed as the animate argument of closeDrawer.
   */
  private Runnable justCloseDrawer(final boolean animate) {
    return () -> {
      // Uses the same 720dp threshold as onCreate: narrow screens close the drawer and rely on its
      // callback, wide ones apply the change directly.
      if (getResources().getConfiguration().screenWidthDp < 720) {
        drawerLayout.closeDrawer(Gravity.START, animate);
      } else {
        endChangeSection().run();
      }
    };
  }

  public int headerHeigh() {
    // Converts the first header view's pixel height to dp with Tools.pxToDp and back with
    // Tools.dpToPx, then truncates it to an int.
    float heightDp = Tools.pxToDp(getResources(), navigationView.getHeaderView(0).getHeight());
    return (int) (Tools.dpToPx(getResources(), heightDp));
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

  public TabLayout getTabLayout() {
    return tabLayout;
  }

  public FloatingActionButton getFab() {
    return fab;
  }

  public AppCompatButton getButtonToolbar() {
    return buttonToolbar;
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Restores the pager state saved under STATE_VIEW_PAGER, but only when the pager was created
    // in onCreate.
    if (viewPager != null) {
      viewPager.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_VIEW_PAGER));
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  public void externalLinks(MenuItem item) {
    // Closes the drawer in the same way as a normal selection, then hands the item to
    // PublicActivityWrapper.externalLinks.
    drawerLayout.post(justCloseDrawer(true));
    new PublicActivityWrapper().externalLinks(this, item);
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public Object getTag() {
    return tag;
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result with no EXTRA int selects the dashboard; replaying the item prepares the adapter,
    // and endChangeSection then shows it.
    if (requestCode == ID_RESULT && data != null) {
      int nav = data.getIntExtra(EXTRA, R.id.nav_dashboard);
      Menu m = getMenu();
      m.findItem(nav).setChecked(true);
      m.performIdentifierAction(nav, 0);
      runOnUiThread(endChangeSection());
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open drawer, then lets backWebview consume it, then returns to the
    // dashboard, and leaves the activity only from the dashboard.
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
    } else if (!new PublicActivityWrapper().backWebview(this)) {
      if (itemId != R.id.nav_dashboard) {
        FirebaseCrashlytics.getInstance().log("nav_dashboard");
        state = true;
        // The app bar is expanded first; fading and selecting the dashboard wait for the next
        // animation frame, and endChangeSection runs after one long animation time so both steps
        // have happened.
        appBarLayout.setExpanded(true);
        appBarLayout.postOnAnimation(() -> {

          tabLayout.animate()
              .alpha(0f)
              .setDuration(getResources().getInteger(
                  android.R.integer.config_shortAnimTime)).start();
          viewPager.animate()
              .alpha(0f)
              .setDuration(getResources().getInteger(
                  android.R.integer.config_shortAnimTime)).start();

          getMenu()
              .findItem(R.id.nav_dashboard)
              .setChecked(true);

          getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
          navigationView.setCheckedItem(R.id.nav_dashboard);
        });
        appBarLayout.postOnAnimationDelayed(endChangeSection(),
                                            getResources().getInteger(
                                                android.R.integer.config_longAnimTime));
      } else {
        FirebaseCrashlytics.getInstance().log("onBackPressed");
        super.onBackPressed();
      }
    }
  }

  public CardView getCardViewFab() {
    return cardViewFab;
  }

  public AppCompatTextView getTextViewFab() {
    return textViewFab;
  }
  
  /**
   * Reads the drawer menu from navigationView each time; onActivityResult and onBackPressed use it
   * to check and replay items.
   */
  public Menu getMenu(){
    return navigationView.getMenu();
  }
}
