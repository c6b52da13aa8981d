/*
 * Helpers for Robolectric tests that poll the main looper until a condition holds, give work on
 * other threads a fixed time before draining the looper, and search captured log lines by tag.
 * They also join threads still running AppConstants.Core code, so that late results can't leak
 * into the next test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltanix.lib.core.AppConstants;

import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Waits and log look-ups that the tests share.
 */
public final class TestHelper {

    /**
     * Runs the main looper's tasks until the condition holds, for 10 s at most.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition up to 500 times, 20 ms apart, running the main looper's queued
        // tasks after each sleep so that results posted back from other threads are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still doesn't hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Gives a request that must not happen the time to arrive, then runs the main looper's tasks.
     */
    public static void settle() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True if any line logged under the tag contains text as a case-sensitive substring.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits for the host checks that app starts left running, so that none stores a host later.
     */
    public static void awaitHostChecks() throws InterruptedException {
        // Takes a snapshot of every live thread's stack and joins, for up to 10 s each, any thread
        // with a frame whose class name begins with that of AppConstants.Core, which also matches
        // its nested classes. A thread still running after the wait is left alone.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(AppConstants.Core.class.getName())) {
                    thread.getKey().join(10000);
                    break;
                }
            }
        }
    }
}
