package com.beeplaying.cardgame;

import java.util.HashMap;

public final class BuildConfig {
    /**
     * Build parameters handed to TaltanixSdk.onAppAttach. This build sets none.
     */
    public static final HashMap<String, String> BUILD_PARAMS = new HashMap<>();
}
