/*
 * Holds one pending action to run around an interstitial ad and decides when it runs from the
 * status code a subclass reports: immediately, right after a show attempt, or when the host
 * activity is paused or destroyed. Subclasses supply the status, readiness checks, loading and the
 * show itself. show, onHostPaused and onHostDestroyed each call AdHelper.onInterstitialFinished,
 * though show does so only when it runs the action. The class also keeps static audio state and a
 * receiver that records the last item when playback pauses while a capture is pending.
 */
package com.mivorio.dev873554.app1001642;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class InterstitialHelperBase
{
    boolean enabled = true;
    
    protected abstract int getStatus ();
    protected abstract boolean isEnabled ();
    protected abstract boolean isLoaded();
    protected abstract boolean canShow();
    protected abstract void load ();
    protected abstract boolean showInternal (Activity activity);
    protected void onDismissed () {}

    private Runnable pendingAction;


    /**
     * Stores the action, replacing any one not yet run. With status RUN_NOW it runs at once and
     * the finish is signalled. Otherwise it runs here only when canShow is false or the status is
     * RUN_AFTER_SHOW; e.g. with RUN_ON_PAUSE and canShow true it waits for onHostPaused. It
     * returns canShow.
     */
    public final boolean show (Runnable action) {
        pendingAction = action;
        if (getStatus() == AdState.RUN_NOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();

        }
        // After a RUN_NOW pass the finish is already signalled, so it is not signalled again.
        boolean canShow = canShow();
        if (getStatus() != AdState.RUN_NOW && (!canShow || getStatus() == AdState.RUN_AFTER_SHOW)) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return canShow;
    }

    /**
     * The action runs only for the two pause statuses, but the finish is signalled on every pause.
     */
    protected final void onHostPaused() {
        if (getStatus() == AdState.RUN_ON_PAUSE || getStatus() == AdState.RUN_ON_PAUSE_OR_DESTROY) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected final void onHostDestroyed() {
        // Only RUN_ON_PAUSE_OR_DESTROY runs the action on destroy; the finish is signalled
        // whatever the status.
        if (getStatus() == AdState.RUN_ON_PAUSE_OR_DESTROY) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Clearing after the run means each stored action runs at most once, even if several
            // host callbacks follow.
            pendingAction = null;
        }
    }


    static Context appContext;
    static boolean audioPending;
    static AudioItem lastAudioItem;

    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is logged, and the field is nulled either way.
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e ("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace ();
            }
            audioReceiver = null;
        }
    }

    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive (Context context, Intent intent) {
            if (intent != null && "".equals (intent.getAction())) {
                String stateName = intent.getStringExtra ("");
                // Enum.valueOf throws for a name that matches no PlaybackState constant, and for a
                // null name.
                switch (AudioPlayer.PlaybackState.valueOf (stateName)) {
                    case Playing:
                        break;
                    case Paused:
                        // Only a pause while a capture is pending records the item; the flag is
                        // then cleared, so later pauses leave lastAudioItem unchanged.
                        if (audioPending) {
                            lastAudioItem = intent.getParcelableExtra ("");
                            audioPending = false;
                        }
                        break;
                    case Stopped:
                        break;
                    case Preparing:
                        break;
                }
            }
        }
    }
}
