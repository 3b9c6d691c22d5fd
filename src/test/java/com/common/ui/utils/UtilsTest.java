/*
 * Robolectric tests for the utility classes: toasts, CountDownTimer, KeyboardUtils,
 * NotificationHelper, PermissionUtils and URLUtil. Each test works on a new AppCompatActivity from
 * setUp and reads the results through Robolectric shadows of the toast, notification manager,
 * input method manager, display and activity. The countdown test depends on timing: waitFor sleeps
 * between checks and idles the main looper so that queued callbacks run.
 * KeyboardUtils.isKeyBoardShow is read as a static flag, so keyboard state can carry over between
 * uses of that class.
 */
package com.common.ui.utils;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.R;
import com.common.ui.toast.Toasty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * A minimal service that startForeNotification can put in the foreground. It is never bound,
     * so onBind returns null.
     */
    public static class ForegroundService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    @Test
    public void toastsShowIconAndMessageInTheCentre() {
        // The returned toast must be the one Robolectric recorded as shown, centred, with the icon
        // and message placed in the toastIcon and toastMsg views.
        Toast custom = Toasty.showCustomToast(activity, "Saved", R.mipmap.empty_photo);
        assertSame(custom, ShadowToast.getLatestToast());
        assertEquals(Gravity.CENTER, custom.getGravity());
        assertNotNull(((ImageView) custom.getView().findViewById(R.id.toastIcon)).getDrawable());
        assertEquals("Saved", ((TextView) custom.getView().findViewById(R.id.toastMsg)).getText().toString());

        // When given an icon, a native toast is expected to show it as the message's left compound
        // drawable; the overload without an icon leaves that side empty.
        TextView withIcon = Toasty.showNativeToast(activity, "Hi", R.mipmap.empty_photo).getView().findViewById(R.id.toastMsg);
        assertNotNull(withIcon.getCompoundDrawables()[0]);
        TextView plain = Toasty.showNativeToast(activity, "Plain").getView().findViewById(R.id.toastMsg);
        assertEquals("Plain", plain.getText().toString());
        assertNull(plain.getCompoundDrawables()[0]);
    }

    /**
     * Checks the condition up to 300 times, 10 ms apart (about 3 seconds in all), idling the main
     * looper after each sleep. It returns quietly on timeout, so the assertions that follow decide
     * whether the test fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Keeps the latest tick as {hour, min, sec} and counts how many times the countdown finished.
     */
    private static class Counter extends CountDownTimer.OnCountTimerListener {
        int[] last;
        int finished;

        @Override
        public void onCountDown(int hour, int min, int sec) {
            last = new int[]{hour, min, sec};
        }

        @Override
        protected void onFinish() {
            finished++;
        }
    }

    @Test
    public void countDownTicksHoursMinutesSecondsThenFinishes() throws InterruptedException {
        CountDownTimer stopped = new CountDownTimer();
        Counter stoppedCounter = new Counter();
        // 3725500 ms is 3725.5 s, which is 3600 + 120 + 5 s plus half a second, so the first tick
        // is expected to read 1 h 2 min 5 s, with the half second dropped.
        stopped.start(3725500L, stoppedCounter);
        waitFor(() -> stoppedCounter.last != null);
        assertArrayEquals(new int[]{1, 2, 5}, stoppedCounter.last);
        stopped.stopAndReset();
        // This keeps the array from before the stop. The later assertSame proves that no tick
        // replaced it while the other countdown ran.
        int[] lastBeforeStop = stoppedCounter.last;

        // Started twice, the first countdown ends and the second finishes once.
        Counter counter = new Counter();
        CountDownTimer twice = new CountDownTimer();
        twice.start(99000L, counter);
        // Starting again replaces the 99-second countdown with a 1.5-second one. waitFor's
        // condition should never become true, so it runs for its full timeout, and afterwards
        // exactly one finish must have been seen.
        twice.start(1500L, counter);
        waitFor(() -> counter.finished > 1);
        assertEquals(1, counter.finished);
        assertSame(lastBeforeStop, stoppedCounter.last);
    }

    @Test
    public void keyboardShowAndHideAreReportedOnLayout() {
        View decor = activity.getWindow().getDecorView();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        List<Integer> heights = new ArrayList<>();
        // The listener reports a shown keyboard with its height and a hidden one as 0, so
        // `heights` records the order of events.
        KeyboardUtils keyboard = new KeyboardUtils(activity, edit);
        keyboard.setKeyboardListener(new KeyboardUtils.KeyboardListener() {
            @Override
            public void show(int keyboardHeight) {
                heights.add(keyboardHeight);
            }

            @Override
            public void hide() {
                heights.add(0);
            }
        });
        // The visible frame is the display's; a keyboard covering 200 pixels shortens it by that.
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Making the display 200 pixels shorter lets the layout check measure a difference of 200.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height - 200);
        // Sends the global layout event that KeyboardUtils listens to, as a real layout pass
        // would.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(KeyboardUtils.isKeyBoardShow);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Arrays.asList(200, 0), heights);
        assertFalse(KeyboardUtils.isKeyBoardShow);
        // After enable and then disable, a layout event must report nothing, so `heights` still
        // holds only the two earlier entries.
        keyboard.enable();
        keyboard.disable();
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(2, heights.size());
        // The difference is expected to be logged under the tag "LogUtils" as "diff: 200".
        assertTrue(ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(log -> log.msg.equals("diff: 200")));

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideKeyboard is expected to act through the activity's focused view, so the edit is made
        // the current focus and the soft input is shown before it is hidden.
        shadowOf(activity).setCurrentFocus(edit);
        inputMethodManager.showSoftInput(edit, 0);
        KeyboardUtils.hideKeyboard(activity);
        assertFalse(shadowOf(inputMethodManager).isSoftInputVisible());
    }

    @Test
    public void notificationsShowStartInForegroundAndCancel() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shown under id 3 with no second icon (0). The notification is expected to auto-cancel
        // when tapped.
        NotificationHelper.showNotification(activity, 3, "Title", "Body", R.mipmap.empty_photo, 0, new Intent("open"));
        Notification shown = shadowOf(manager).getNotification(3);
        assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & Notification.FLAG_AUTO_CANCEL);
        // This overload also takes a flag and a defaults value; DEFAULT_SOUND must be copied into
        // the notification's defaults.
        NotificationHelper.showNotification(activity, 4, "Sound", "Body", R.mipmap.empty_photo, R.mipmap.empty_photo, true, Notification.DEFAULT_SOUND, new Intent("open"));
        assertEquals(Notification.DEFAULT_SOUND, shadowOf(manager).getNotification(4).defaults);

        // Cancelling by id removes notification 3 from the manager.
        NotificationHelper.cancelNotification(activity, 3);
        assertNull(shadowOf(manager).getNotification(3));

        ForegroundService service = Robolectric.setupService(ForegroundService.class);
        // A foreground notification is expected under id 5 and marked FLAG_ONGOING_EVENT, so the
        // user cannot swipe it away.
        NotificationHelper.startForeNotification(service, 5, "Running", "Body", R.mipmap.empty_photo, 0, false, -1, new Intent("open"));
        assertEquals(5, shadowOf(service).getLastForegroundNotificationId());
        assertTrue((shadowOf(service).getLastForegroundNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void permissionsAreRequestedAndReportedAsDeniedOrNoAgain() {
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // getInstance is called first with another activity. The request made through
        // getInstance(activity) still lands on `activity` with code 8.
        PermissionUtils.getInstance(Robolectric.setupActivity(AppCompatActivity.class));
        PermissionUtils.getInstance(activity).requestPermission(both, 8);
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A separate instance with its own listener, so only the requests from here on report to
        // `reported`.
        PermissionUtils permissions = new PermissionUtils(activity);
        String[][] reported = new String[2][];
        permissions.setmPermissionListener((denied, noAgain) -> {
            reported[0] = denied;
            reported[1] = noAgain;
        });

        permissions.requestPermission(both, 9);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(both, request.requestedPermissions);
        assertEquals(9, request.requestCode);
        // The user denied the camera and said "don't ask again" for storage.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Neither permission is granted. CAMERA has a rationale, so it is reported as denied;
        // storage has none, so it is reported in the don't-ask-again list.
        permissions.onResultCheck();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, reported[0]);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, reported[1]);
        int[] deniedBoth = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With both denied, storage has no rationale, so the check returns true. CAMERA alone has
        // a rationale, so the next check returns false.
        assertTrue(PermissionUtils.checkNoAgainPermission(activity, both, deniedBoth));
        assertFalse(PermissionUtils.checkNoAgainPermission(activity, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED}));

        // Once both permissions are granted, checkPermission passes and a new request is expected
        // to be skipped, so the last recorded request is still the one with code 9.
        shadowOf(activity.getApplication()).grantPermissions(both);
        assertTrue(permissions.checkPermission(activity, both));
        permissions.requestPermission(new String[]{Manifest.permission.CAMERA}, 10);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        // The settings screen is expected to open for a result with code 4, for this app's details
        // page, given by a "package:" URI.
        PermissionUtils.intentToSettings(activity, 4);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(4, settings.requestCode);
    }

    @Test
    public void urlsAreFormattedValidatedAndEncoded() {
        assertEquals("http://example.com", URLUtil.format("example.com"));
        assertEquals("HTTPS://example.com", URLUtil.format("HTTPS://example.com"));
        assertTrue(URLUtil.validate("example.com/a?b=1"));
        assertFalse(URLUtil.validate(null));
        assertFalse(URLUtil.validate("  "));
        // Null, blank input, " Null " and a non-numeric port all fail validation.
        assertFalse(URLUtil.validate(" Null "));
        assertFalse(URLUtil.validate("example.com:port"));
        // Form encoding in UTF-8: a space becomes '+', '&' becomes %26, and 中 becomes its three
        // bytes E4 B8 AD.
        assertEquals("a+b%26c%E4%B8%AD", URLUtil.urlEncode("a b&c中"));
    }
}
