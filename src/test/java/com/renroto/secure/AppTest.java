package com.renroto.secure;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import app.settings.SettingsStore;

/**
 * Base of the app's Robolectric tests. Robolectric makes a new App for each test in the same JVM, so what the app
 * keeps in statics (Koin, the settings store) goes after each test; API calls go to a closed loopback port unless
 * a test points them at the server replacement (stubs/server) in its own @Before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void noServer() {
        System.setProperty("renroto.api.url", "http://127.0.0.1:9/");
    }

    @After
    public void resetStatics() {
        GlobalContext.INSTANCE.stop();
        SettingsStore.instance = null;
    }
}
