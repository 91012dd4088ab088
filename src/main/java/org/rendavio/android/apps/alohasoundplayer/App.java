/*
 * Hooks process start to install the DeployGate SDK with this application object.
 */
package org.rendavio.android.apps.alohasoundplayer;

import android.app.Application;

import com.deploygate.sdk.DeployGate;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DeployGate.install(this);
    }

}
