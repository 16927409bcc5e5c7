package com.ixlerel.dev915532.app1201415;

import android.app.Application;

/**
 * The app's Application; gives code without a Context of its own (FileAssetProvider's error
 * messages) access to the app's resources.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
