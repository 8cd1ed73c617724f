package com.renroto.secure;

import org.junit.After;
import org.junit.Before;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.ads.AdManager;
import app.boost.usage.NotificationBar;
import app.boost.usage.NotificationHelper;
import app.cache2.AppConfig;
import app.settings.SettingsStore;

/**
 * Base of the app's Robolectric tests. Robolectric makes a new App for each test in the same JVM, so what the app
 * keeps in statics (Koin, the settings store, the config, the event bus and what is registered on it, the ads and
 * their sources) goes back after each test; API calls go to a closed
 * loopback port unless a test points them at the server replacement (stubs/server) in its own @Before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final Map<Field, Object> config = new HashMap<>();

    @Before
    public void noServer() throws IllegalAccessException {
        System.setProperty("renroto.api.url", "http://127.0.0.1:9/");
        for (Field field : AppConfig.class.getFields()) {
            config.put(field, field.get(null));
        }
    }

    @After
    public void resetStatics() throws Exception {
        GlobalContext.INSTANCE.stop();
        SettingsStore.instance = null;
        NotificationBar.instance = null;
        NotificationHelper.instance = null;
        AdManager.loadedAds.clear();
        AdManager.startSources.clear();
        AdManager.startSources.addAll(AdManager.INSTANCE.getInitialStartSources());
        AdManager.finishSources.clear();
        AdManager.finishSources.addAll(AdManager.INSTANCE.getInitialFinishSources());
        AdManager.homeSources.clear();
        AdManager.homeSources.addAll(AdManager.INSTANCE.getHomeNavSources());
        AdManager.recommendSources.clear();
        AdManager.recommendSources.addAll(AdManager.INSTANCE.getRecommendNavSources());
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (Map.Entry<Field, Object> field : config.entrySet()) {
            field.getKey().set(null, field.getValue());
        }
    }
}
