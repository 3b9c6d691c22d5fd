/*
 * Routes onCreate, onSaveInstanceState and onDestroy to hooks that may throw BaseException. Each
 * platform method calls super first and then runs its hook inside a try, so a failing hook is
 * logged under one tag and never cuts the lifecycle call short. Only onCreateEqually must be
 * written; the other two hooks do nothing unless overridden.
 */
package com.common.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Activity that hands its lifecycle to the *Equally hooks. A BaseException from a hook is logged
 * and the Activity goes on.
 */
public abstract class SuperActivity extends AppCompatActivity {
    private static final String TAG = "SuperActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            onCreateEqually(savedInstanceState);
        } catch (BaseException e) {
            Log.e(TAG, "onCreate", e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The hook runs after super has filled outState, so whatever it puts in is saved along
        // with the framework's own state.
        super.onSaveInstanceState(outState);
        try {
            onSaveInstanceStateEqually(outState);
        } catch (BaseException e) {
            Log.e(TAG, "onSaveInstanceState", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            onDestroyEqually();
        } catch (BaseException e) {
            Log.e(TAG, "onDestroy", e);
        }
    }

    protected abstract void onCreateEqually(Bundle savedInstanceState) throws BaseException;

    public void onSaveInstanceStateEqually(Bundle outState) throws BaseException {
    }

    public void onDestroyEqually() throws BaseException {
    }
}
