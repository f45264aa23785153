/*
 * Robolectric tests for MainActivity that check the Capacitor bridge and its SystemUi plugin. A
 * shadow answers for ServiceWorkerController so the activity can be built, and each test starts
 * from an activity set up after a fake current WebView package is registered. The immersive test
 * posts JSON through the page's JavaScript interface, runs the loopers until the reply is
 * evaluated, and then reads the window's system-bar behaviour.
 */
package com.sysalor.remote;

import static android.view.WindowInsetsController.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.*;
import android.webkit.*;

import com.getcapacitor.MessageHandler;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowServiceWorkerController.class)
public class MainActivityTest {
    // Stand-in for the WebView provider that Robolectric lacks.
    @Implements(ServiceWorkerController.class)
    public static class ShadowServiceWorkerController {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            // Its settings getter returns null and its client setter does nothing.
            return new ServiceWorkerController() {
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
                public void setServiceWorkerClient(ServiceWorkerClient client) {}
            };
        }
    }

    private MainActivity activity;

    @Before
    public void start() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        // This must precede setupActivity so the package is in place when the activity is created.
        ShadowWebView.setCurrentWebViewPackage(webView);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startsBridgeWithSystemUiPlugin() {
        assertEquals("https://localhost", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        assertNotNull(activity.getBridge().getPlugin("SystemUi"));
    }

    @Test
    public void immersiveSetsSwipeBehaviourFromApi30() {
        // The calls run in order on one activity. After the false call resets to BEHAVIOR_DEFAULT,
        // a hidden request at SDK 29 must leave it unchanged.
        assertEquals(BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, setImmersive(true));
        assertEquals(BEHAVIOR_DEFAULT, setImmersive(false));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        assertEquals(BEHAVIOR_DEFAULT, setImmersive(true));
    }

    // Posts the page's call as its script does and checks the reply.
    private int setImmersive(boolean hidden) {
        ShadowWebView webView = shadowOf(activity.getBridge().getWebView());
        // A fresh callback id per call keeps an earlier reply from matching.
        String id = "" + System.nanoTime();
        ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage("{\"callbackId\":\"" + id
            + "\",\"pluginId\":\"SystemUi\",\"methodName\":\"setStatusBarImmersive\",\"options\":{\"hidden\":" + hidden + "}}");
        // Every known looper is idled, then the main one again, so work posted back to the main
        // thread also runs before the reply is read.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
        String reply = webView.getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains(id) && reply.contains("\"success\":true"));
        // The result comes from the window, not from the reply text.
        return activity.getWindow().getInsetsController().getSystemBarsBehavior();
    }
}
