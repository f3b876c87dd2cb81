/*
 * Shared by the Robolectric tests. launch drives the launcher activity through its lifecycle,
 * scripts reads back what was given to the bridge, and fromGLThread runs a call on another thread
 * and then drains the main looper. scripts relies on the bridge stub logging under the
 * Cocos2dxJavascriptJavaBridge tag.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Starts the app as Android does: the activity that the manifest's launcher intent names. */
public final class AppStart {
    public static ActivityController<? extends AppActivity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest names no launcher activity, this is null and the next line throws
        // NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends AppActivity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(AppActivity.class);
        // setup takes the activity through create, start, resume and visible, so onCreate and
        // onResume have already run when this returns.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** The scripts that the engine's bridge was given, in order. */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // Robolectric clears ShadowLog between tests, so each test sees only its own scripts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** Script calls come from the engine's GL thread; the UI work they post then runs. */
    public static int fromGLThread(Callable<Integer> call) throws Exception {
        FutureTask<Integer> task = new FutureTask<>(call);
        new Thread(task).start();
        // Blocks until the call returns; an exception it throws comes back wrapped in
        // ExecutionException.
        int result = task.get();
        // runOnUiThread from a background thread only queues its work; idling the main looper runs
        // it here so that the test can assert its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }
}
