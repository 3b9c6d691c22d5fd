/*
 * Base fragment whose root view comes from the subclass through onBindView. It is built once per
 * fragment instance and detached from its old parent when the view is created again. After the
 * view exists, onFragmentCreate receives the root and the saved state. A single progress dialog is
 * kept: each show replaces it, dismissProgressDialog clears it, and onDestroy closes it.
 * showMessage shows an OK dialog and falls back to a fixed text when the message is null or empty.
 */
package com.common.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.ui.R;
import com.common.ui.dialog.SmartDialog;

public abstract class BindingBaseFragment extends SuperFragment {
    protected View mRootView;

    protected abstract View onBindView(LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract void onFragmentCreate(View rootView, @Nullable Bundle savedInstanceState);

    @Override
    public View onCreateViewEqually(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) throws BaseException {
        if (mRootView == null) {
            // onBindView receives the container so the subclass can inflate against it, and it
            // runs only while no root is cached.
            mRootView = onBindView(inflater, container);
        } else {
            // The cached root may still sit in the previous container. Removing it lets the
            // fragment add it again without IllegalStateException.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            // The dialog is closed on destroy, not when the view goes, so it outlives view
            // recreation.
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected Dialog mDialog;

    public void showProgressDialog(boolean isCancelble) {
        // Only one dialog stays referenced: any shown one is dismissed first.
        if (mDialog != null)
            mDialog.dismiss();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_progress_dialog, null);
        mDialog = new SmartDialog.Builder(getContext(), R.style.dialogFullscreenTheme)
                .buildViewDialog(view, null, null, null, null, isCancelble, null);

    }


    public void showProgressDialog(boolean isCancelble, String message) {
        if (mDialog != null)
            mDialog.dismiss();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_progress_dialog, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        mDialog = new SmartDialog.Builder(getContext(), R.style.dialogFullscreenTheme)
                .buildViewDialog(view, null, null, null, null, isCancelble, null);

    }

    public void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected void showMessage(String message) {

        if (TextUtils.isEmpty(message)) {
            // An empty message gets a fixed fallback text.
            message = "Unknown error";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setMessage(message)
                .setPositiveButton("OK", null);
        builder.show();
    }

    @Override
    public void onViewCreatedEqually(View view, @Nullable Bundle savedInstanceState) throws BaseException {
        super.onViewCreatedEqually(view, savedInstanceState);
        // Also runs after each view recreation, on the same cached root.
        onFragmentCreate(view, savedInstanceState);
    }
}
