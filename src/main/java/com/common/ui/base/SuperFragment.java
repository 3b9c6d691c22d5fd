/*
 * Routes onCreateView and onViewCreated to hooks that may throw BaseException, logging a failure
 * under one tag instead of letting it escape. Subclasses must build their view in
 * onCreateViewEqually.
 */
package com.common.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that hands view creation to the *Equally hooks. A BaseException from a hook is logged
 * and the Fragment goes on, without a view when onCreateViewEqually failed.
 */
public abstract class SuperFragment extends Fragment {
    private static final String TAG = "SuperFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            return onCreateViewEqually(inflater, container, savedInstanceState);
        } catch (BaseException e) {
            Log.e(TAG, "onCreateView", e);
            // With a null view the framework does not call onViewCreated, so onViewCreatedEqually
            // is skipped as well.
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            onViewCreatedEqually(view, savedInstanceState);
        } catch (BaseException e) {
            Log.e(TAG, "onViewCreated", e);
        }
    }

    public abstract View onCreateViewEqually(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) throws BaseException;

    /**
     * Does nothing by default; override it to look up child views once the root exists.
     */
    public void onViewCreatedEqually(View view, @Nullable Bundle savedInstanceState) throws BaseException {
    }
}
