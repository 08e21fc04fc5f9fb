package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;

import com.melvonor.melvonor.onboarding.OnBoardingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Backend backend;

    @BeforeClass
    public static void up() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void down() {
        backend.close();
    }

    @Test
    public void firstRunOpensTheOnboarding() {
        AppHost host = new AppHost().launch();
        System.out.println(host.screen());
        assertEquals(OnBoardingActivity.class, host.current.getClass());
    }
}
