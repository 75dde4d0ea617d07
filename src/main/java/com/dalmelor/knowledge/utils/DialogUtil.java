package com.dalmelor.knowledge.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.WeakHashMap;

/**
 * One loading dialog per FragmentManager. Both calls may come from any thread (they run on the
 * main thread), may be repeated, and still work after the activity's state has been saved.
 */
public class DialogUtil {
    private static final String TAG = "progress_dialog";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The dialog each FragmentManager shows, from the moment it is committed (before the add has
     * run, when findFragmentByTag cannot see it yet) until it is dismissed. Main thread only.
     */
    private static final WeakHashMap<FragmentManager, ProgressDialogFragment> SHOWN = new WeakHashMap<>();

    public static void showDefaulteMessageProgressDialog(final FragmentActivity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = activity.getSupportFragmentManager();
                // A destroyed FragmentManager drops the commit, and the entry would never leave SHOWN.
                if (fm.isDestroyed() || current(fm) != null) {
                    return;
                }
                ProgressDialogFragment dialog = new ProgressDialogFragment();
                SHOWN.put(fm, dialog);
                fm.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
            }
        });
    }

    public static void dismissProgressDialog(final FragmentManager fm) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ProgressDialogFragment dialog = current(fm);
                SHOWN.remove(fm);
                if (dialog != null) {
                    dialog.dismissed = true;
                    dialog.dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * The open dialog of fm: the one committed here, or one the FragmentManager restored after
     * the activity was recreated.
     */
    private static ProgressDialogFragment current(FragmentManager fm) {
        ProgressDialogFragment dialog = SHOWN.get(fm);
        if (dialog == null) {
            Fragment found = fm.findFragmentByTag(TAG);
            if (found instanceof ProgressDialogFragment) {
                dialog = (ProgressDialogFragment) found;
            }
        }
        return dialog == null || dialog.dismissed ? null : dialog;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static class ProgressDialogFragment extends DialogFragment {
        boolean dismissed;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(requireContext());
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Also reached when Back cancels the dialog, or when the activity goes away with it open.
         */
        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            dismissed = true;
            SHOWN.values().remove(this);
        }
    }
}
