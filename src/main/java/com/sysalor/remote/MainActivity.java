/*
 * Hosts the Capacitor bridge activity, registering SystemUiPlugin before the base onCreate sets
 * the bridge up.
 */
package com.sysalor.remote;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerPlugin(SystemUiPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
