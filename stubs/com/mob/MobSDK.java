// Stand-in for MobSDK (the Mob share service's client set-up): it only keeps the context; no service is contacted.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
