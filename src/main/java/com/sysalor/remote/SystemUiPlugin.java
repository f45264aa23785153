/*
 * Exposes a SystemUi method that the web layer can call to switch system-bar behavior between
 * swipe-to-reveal transient bars and the platform default. The call resolves either at once on
 * devices older than Android R, or after the change is applied on the UI thread.
 */
package com.sysalor.remote;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsetsController;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "SystemUi")
public class SystemUiPlugin extends Plugin {
    @PluginMethod
    public void setStatusBarImmersive(PluginCall call) {
        Activity activity = getActivity();
        // A missing "hidden" value defaults to false, and Boolean.TRUE.equals also turns a null
        // result into false.
        boolean hidden = Boolean.TRUE.equals(call.getBoolean("hidden", false));

        // WindowInsetsController arrives in API 30 (R), so older devices get a no-op success.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            call.resolve();
            return;
        }

        // Window changes must run on the UI thread; a null controller is skipped but the call
        // still resolves.
        activity.runOnUiThread(() -> {
            WindowInsetsController controller = activity.getWindow().getInsetsController();

            if (controller != null) {
                controller.setSystemBarsBehavior(
                    hidden
                        ? WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        : WindowInsetsController.BEHAVIOR_DEFAULT
                );
            }

            call.resolve();
        });
    }
}
