/*
 * Hands out one shared Volley RequestQueue, created on first use from the application context, so
 * the queue keeps no activity alive.
 */
package com.dorvador.parivar.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {

    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;
    private Context mCtx;

    private VolleySingleton(Context context) {
        mCtx = context;
    }

    /**
     * Only the context of the first call is used, and later calls ignore theirs; the test support
     * resets mInstance by reflection to get a fresh queue.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context.getApplicationContext());
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
