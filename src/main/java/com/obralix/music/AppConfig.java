/*
 * Build-time switches read across the app; all three are constants fixed in this package.
 */
package com.obralix.music;

/**
 * Build flags of this paid package: no ads, no test ad units, pro features on.
 */
public class AppConfig {
    public static final boolean adsEnabled = false;
    public static final boolean testMode = false;
    public static final boolean isProVersion = true;
}
