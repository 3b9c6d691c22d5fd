/*
 * Hosts the photo chooser as a full-screen dialog whose child fragment manager swaps between an
 * album list, a photo grid and a preview, and it is the listener those fragments call back into. A
 * Builder sets the result callback, the selection limit and the theme colours, and all but the
 * callback are static fields, so their values carry over between dialogs. The album list is added
 * first with no back stack entry, while the grid and the preview are each pushed onto the back
 * stack. The back key and the back buttons therefore pop toward the album list, and closing the
 * album list or confirming a choice dismisses the dialog.
 */
package com.velvenix.ui.photo.chooser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.common.ui.R;

import java.util.ArrayList;

/**
 * 相册选择
 */

public class ChoosePhotoDialog extends DialogFragment implements ChoosePhotoListener {


    /**
     * Static, so every dialog reads the same colour; zero counts as unset and is replaced in
     * onCreate.
     */
    public static int themeTextColor;
    public static int themeColor;
    /**
     * Stays -1 when the builder never sets a limit; the grid fragment hands it to its adapter
     * unchanged.
     */
    public static int choosePhotoLimit = -1;
    /**
     * Album chosen last, with null selecting recent photos; the grid fragment reads it in
     * initView, so it must be set before that fragment is added.
     */
    public static String albumName;
    /**
     * The grid reference is cast in onChange, so it must hold the grid fragment created in
     * onCreateEqually.
     */
    Fragment choosePhotoAlbumListFragment, choosePhotoListFragment, choosePhotoScanFragment;
    public OnChoosePhotoCallback onChoosePhotoCallback;

    @Override
    public int getChoosePhotoLimit() {
        return choosePhotoLimit;
    }

    @Override
    public int getThemeColor() {
        return themeColor;
    }

    @Override
    public int getThemeTextColor() {
        return themeTextColor;
    }

    /**
     * Each builder owns one new dialog; the setters write through that instance, but the limit and
     * both colours are static, so they reach every dialog.
     */
    public static class Builder {
        ChoosePhotoDialog choosePhotoDialog = new ChoosePhotoDialog();

        public Builder setOnChoosePhotoCallback(OnChoosePhotoCallback onChoosePhotoCallback) {
            choosePhotoDialog.onChoosePhotoCallback = onChoosePhotoCallback;
            return this;
        }

        public Builder setChoosePhotoLimit(int choosePhotoLimit) {
            choosePhotoDialog.choosePhotoLimit = choosePhotoLimit;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            choosePhotoDialog.themeColor = themeColor;
            return this;
        }

        public Builder setThemeTextColor(int themeTextColor) {
            choosePhotoDialog.themeTextColor = themeTextColor;
            return this;
        }

        public ChoosePhotoDialog build() {
            return choosePhotoDialog;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        // A colour of 0 falls back to the app's primary colour; because the field is static, a
        // colour set for an earlier dialog stays in effect.
        if (themeColor == 0) {
            themeColor = getResources().getColor(R.color.colorPrimary);
        }
        if (themeTextColor == 0) {
            themeTextColor = getResources().getColor(R.color.colorAccent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the theme's fullscreen flag so the status bar shows, coloured with the dark
        // primary colour.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        return inflater.inflate(R.layout.choosephoto_container, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only key release is handled, so one press pops one screen; true consumes the key
                // while a child is stacked, and false with an empty stack lets the dialog's
                // default back handling close it.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    int count = getChildFragmentManager().getBackStackEntryCount();
                    if (count > 0) {
                        getChildFragmentManager().popBackStackImmediate();
                        return true;
                    }
                }
                return false;
            }
        });
        onCreateEqually(savedInstanceState);
        return dialog;
    }

    /**
     * Removes child fragments left under these tags, e.g. after the dialog is recreated, before
     * adding a fresh album list, so two copies never overlap in the container; the tags match the
     * getSimpleName values used when adding.
     */
    protected void onCreateEqually(Bundle savedInstanceState) {
        if (getChildFragmentManager().findFragmentByTag("ChoosePhotoAlbumListFragment") != null) {
            getChildFragmentManager().beginTransaction().remove(
                    getChildFragmentManager()
                            .findFragmentByTag("ChoosePhotoAlbumListFragment"))
                    .commit();
        }
        if (getChildFragmentManager().findFragmentByTag("ChoosePhotoListFragment") != null) {
            getChildFragmentManager().beginTransaction().remove(
                    getChildFragmentManager()
                            .findFragmentByTag("ChoosePhotoListFragment"))
                    .commit();
        }
        if (getChildFragmentManager().findFragmentByTag("ChoosePhotoScanFragment") != null) {
            getChildFragmentManager().beginTransaction().remove(
                    getChildFragmentManager()
                            .findFragmentByTag("ChoosePhotoScanFragment"))
                    .commit();
        }
        choosePhotoAlbumListFragment = ChoosePhotoAlbumListFragment.instance(this);
        // The grid is only created here; it is shown later by switchToChoosePhotoListFragment.
        choosePhotoListFragment = ChoosePhotoListFragment.instance(this);
        getChildFragmentManager()
                .beginTransaction().add(R.id.fragment_container, choosePhotoAlbumListFragment, choosePhotoAlbumListFragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void switchToChoosePhotoListFragment(String name) {
        // Stored before the grid is added, because the grid reads it while building its view.
        albumName = name;
        choosePhotoListFragment = ChoosePhotoListFragment.instance(this);
        // Adds on top instead of replacing and pushes a back stack entry, so one pop returns to
        // the album list.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, choosePhotoListFragment, choosePhotoListFragment.getClass().getSimpleName())
                .addToBackStack(choosePhotoListFragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void switchToChoosePhotoScanFragment(ArrayList<PhotoModel> imageUrls) {
        // The preview receives the selected photos and is also pushed to the back stack, so back
        // returns to the grid.
        choosePhotoScanFragment = ChoosePhotoScanFragment.instance(imageUrls, this);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, choosePhotoScanFragment, choosePhotoScanFragment.getClass().getSimpleName())
                .addToBackStack(choosePhotoScanFragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void onChange() {
        ((ChoosePhotoListFragment) choosePhotoListFragment).refresh();
    }

    @Override
    public void onListBackClick() {
        // Back from the grid or the preview pops one entry; with nothing stacked it does nothing.
        int count = getChildFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getChildFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onAlbumBackClick() {
        dismiss();
    }

    @Override
    public void onPhotoScanClick() {
        int count = getChildFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getChildFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onChoosePhotoClick(ArrayList<String> result) {
        // The dialog closes before the result is delivered; with no callback set the selection is
        // dropped.
        dismiss();
        if (onChoosePhotoCallback != null) {
            onChoosePhotoCallback.onResult(result);
        }
    }

    @Override
    public void onCancelClick() {
        dismiss();
    }

    public void show(AppCompatActivity appCompatActivity) {
        // Shows under a fixed tag in the activity's support fragment manager.
        this.show(appCompatActivity.getSupportFragmentManager(), "ChoosePhotoDialog");
    }

}
