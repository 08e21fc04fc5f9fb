/*
 * Covers the three routes out of launch: first run to the onboarding, a closed onboarding to the
 * public part with its drawer, and login to the private dashboard. Each test also checks that
 * MelvonorService was started, and one Backend is shared by the class.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melvonor.melvonor.onboarding.OnBoardingActivity;
import com.melvonor.melvonor.service.MelvonorService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three routes of the start, each with the service running. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @ClassRule
    public static final Backend backend = new Backend();

    private static void assertServiceStarted() {
        // getNextStartedService takes the next service start recorded by the shadow application,
        // and its component must be MelvonorService.
        assertEquals(MelvonorService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void firstRunOpensTheOnboarding() {
        AppHost host = new AppHost().launch();
        assertEquals(OnBoardingActivity.class, host.current.getClass());
        assertServiceStarted();
    }

    @Test
    public void seenOnboardingWithoutLoginOpensThePublicPartWithItsDrawer() {
        AppHost host = new AppHost().launch().click(R.id.close_button);
        assertEquals(PublicActivity.class, host.current.getClass());
        assertTrue(host.texts().contains("Our school"));
        // The social item is visible in the public drawer opened after the onboarding.
        assertTrue(((MelvonorActivity) host.current).navigationView.getMenu().findItem(R.id.nav_social).isVisible());
        assertServiceStarted();
    }

    @Test
    public void loginThroughTheAppOpensThePrivateDashboardWithTheDrawerHeaderFromWhoami() throws Exception {
        // Logs in from the public part; the name in the drawer header is the one the backend's
        // whoami answer gives for this user.
        AppHost host = new AppHost().launch().click(R.id.close_button).login("bob");
        assertEquals(PrivateActivity.class, host.current.getClass());
        android.view.View header = ((MelvonorActivity) host.current).navigationView.getHeaderView(0);
        assertEquals("Bob Nguyen", ((android.widget.TextView) header.findViewById(R.id.user_name)).getText().toString());
        assertTrue(host.texts().contains(host.current.getString(R.string.action_dashboard)));
        assertServiceStarted();
    }
}
