/*
 * Posts work to the Cocos2d-x GL thread and evaluates JS strings in the game's script engine. A
 * caller wraps a runJsMethod call in a runnable given to runGLThreadMethod, so the evaluation
 * happens on the thread the engine needs.
 */
package com.taltanix.lib;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Bridge from the SDK layer to the game's JS side, through the Cocos2d-x engine.
 */
public class JsToJava {

    public static void runGLThreadMethod(Runnable runnable) {
        Cocos2dxHelper.runOnGLThread(runnable);
    }

    /**
     * Must run on the GL thread: wrap the call in runGLThreadMethod.
     */
    public static void runJsMethod(String js) {
        Cocos2dxJavascriptJavaBridge.evalString(js);
    }
}
