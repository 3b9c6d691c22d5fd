/*
 * Counts down to a fixed deadline once per second on a java.util.Timer thread and hands the
 * results to a listener on the main thread. start turns the duration into an absolute deadline,
 * replaces any running Timer, and schedules a task. Each tick recomputes the remaining time from
 * the clock, so late ticks add no drift. When the deadline passes, the task stops the timer and
 * posts onFinish. getInstance offers one shared instance, though the constructor is also public.
 */
package com.common.ui.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimer {

    public static CountDownTimer countDownTimer;
    private Timer timer;
    private boolean isCounting = false;
    private MyTimerTask myTimerTask;
    private long countDownTime;
    private OnCountTimerListener onCountTimerListener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread rather than on the
     * Timer thread.
     */
    private Handler mainThreadHandler=new Handler(Looper.getMainLooper());

    public void setOnCountTimerListener(OnCountTimerListener onCountTimerListener) {
        this.onCountTimerListener = onCountTimerListener;
    }

    public CountDownTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public synchronized static CountDownTimer getInstance() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer();
        }
        return countDownTimer;
    }

    public void start(long countDownTime, OnCountTimerListener onCountTimerListener) {
        // A Timer from the constructor or an earlier start is cancelled first.
        stopAndReset();
        this.onCountTimerListener = onCountTimerListener;
        // Stored as an absolute time: start(90000, l) at clock time t sets the deadline to t +
        // 90000.
        this.countDownTime = countDownTime + System.currentTimeMillis();
        myTimerTask = new MyTimerTask();
        // A cancelled Timer cannot be scheduled again, so each start needs a fresh one.
        timer = new Timer();
        // A delay of 0 fires the first tick immediately, then one every 1000 ms.
        timer.scheduleAtFixedRate(myTimerTask, 0, 1000);
    }

    /**
     * Does nothing when no Timer exists. The task itself also calls this once the deadline has
     * passed.
     */
    public void stopAndReset() {
        if (timer != null) {
            timer.cancel();
            if (myTimerTask != null) {
                myTimerTask.cancel();
                myTimerTask = null;
            }
            timer = null;
        }
    }

    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            final long leftTime = countDownTime - System.currentTimeMillis();
            if (leftTime <= 0) {
                isCounting = false;
                stopAndReset();
                mainThreadHandler.post(() -> onCountTimerListener.onFinish());
            } else {
                isCounting = true;
                if (onCountTimerListener != null) {
                    mainThreadHandler.post(() -> {
                        // Splits leftTime: 3,725,000 ms gives hour 1, min (3,725,000 − 3,600,000)
                        // / 60,000 = 2 and sec 5,000 / 1000 = 5. Fractions of a second are
                        // dropped.
                        int hour=(int)(leftTime/(60*60*1000));
                        int min=(int)((leftTime-hour*60*60*1000)/(60*1000));
                        int sec=(int)((leftTime-hour*60*60*1000-min*60*1000)/1000);
                        LogUtils.d(hour+"-"+min+"-"+sec);
                        onCountTimerListener.onCountDown(hour,min,sec);
                    });
                }
            }
        }

    }

    public static abstract  class OnCountTimerListener {
        public abstract void onCountDown( int hour, int min, int sec);

        protected abstract void onFinish();
    }
}
