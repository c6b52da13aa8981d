package com.taltanix.lib.core;

/**
 * Base of the ads managers that TaltanixSdk.getAdsManager creates by reflection.
 */
public abstract class BaseAdsManager {
}
