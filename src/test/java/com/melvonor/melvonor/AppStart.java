package com.melvonor.melvonor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (build/start.sh): runs the app from MainActivity against the backend stand-in, does
 * the user's steps given in start.steps (onboarded, login:USER, open:nav_ITEM), then prints the
 * screen reached and writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().launch();
        for (String step : System.getProperty("start.steps", "").split(",")) {
            if (step.equals("onboarded")) {
                host.click(R.id.close_button);
            } else if (step.startsWith("login:")) {
                host.login(step.substring(6));
            } else if (step.startsWith("open:")) {
                host.drawer(host.current.getResources().getIdentifier(step.substring(5), "id", host.current.getPackageName()));
            }
        }
        System.out.println("\n=== " + host.current.getClass().getSimpleName() + " ===\n" + host.screen()
                + "\n=== " + host.png("start") + " ===");
    }
}
