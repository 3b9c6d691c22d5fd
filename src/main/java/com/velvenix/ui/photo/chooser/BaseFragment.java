/*
 * Inflates whatever layout id a subclass returns, then passes the new root to initView after
 * super.onViewCreated, so subclasses find children and set listeners there.
 */
package com.velvenix.ui.photo.chooser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the chooser: inflates setContentLayoutId() and hands the view to initView once it
 * exists.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false leaves attaching to the FragmentManager, which adds the returned view to the
        // container itself.
        return inflater.inflate(setContentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public abstract int setContentLayoutId();

    public abstract void initView(View view);
}
