/*
 * Base activity that keeps one argument Bundle across recreation and owns at most one progress
 * dialog. On first creation the bundle is the launching intent's extras. After recreation it is
 * read back from the "bundle" key written on save, and then it is handed to onCreateView. Each
 * progress-dialog call dismisses the previous dialog before building a new one, and destroy
 * dismisses the current one.
 */
package com.common.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.ui.R;
import com.common.ui.dialog.SmartDialog;

public abstract class BaseActivity extends SuperActivity {
    protected Bundle mBundle;

    @Override
    protected void onCreateEqually(Bundle savedInstanceState) throws BaseException {
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                mBundle = getIntent().getExtras();
            }
        } else {
            // Reads the key written in onSaveInstanceStateEqually, so this is null if the bundle
            // was null when saved.
            mBundle = savedInstanceState.getBundle("bundle");
        }
        onCreateView(mBundle);
    }

    protected abstract void onCreateView(Bundle savedInstanceState);

    public void restoreBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceStateEqually(Bundle outState) throws BaseException {
        super.onSaveInstanceStateEqually(outState);
        outState.putBundle("bundle", mBundle);
    }

    @Override
    public void onDestroyEqually() throws BaseException {
        super.onDestroyEqually();
        dismissProgressDialog();
    }

    protected void showProgressDialog(String msg){
        // The message form is always cancelable.
        showProgressDialog(true,msg);
    }

    protected Dialog mDialog;

    public void showProgressDialog(boolean isCancelble) {
        // The old dialog is dismissed first so only one is ever referenced by mDialog.
        if (mDialog != null)
            mDialog.dismiss();
        View view = LayoutInflater.from(this).inflate(R.layout.ui_progress_dialog, null);
        mDialog = new SmartDialog.Builder(this, R.style.dialogFullscreenTheme)
                .buildViewDialog(view, null, null, null, null, isCancelble, null);

    }

    public void showProgressDialog(boolean isCancelble, String message) {
        if (mDialog != null)
            mDialog.dismiss();
        View view = LayoutInflater.from(this).inflate(R.layout.ui_progress_dialog, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        mDialog = new SmartDialog.Builder(this, R.style.dialogFullscreenTheme)
                .buildViewDialog(view, null, null, null, null, isCancelble, null);

    }

    public void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Cleared so later dismiss or show calls see no dialog.
            mDialog = null;
        }
    }
}
