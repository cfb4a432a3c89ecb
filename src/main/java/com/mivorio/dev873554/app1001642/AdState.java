package com.mivorio.dev873554.app1001642;

/**
 * When an interstitial's pending action runs (InterstitialHelperBase.getStatus).
 */
public final class AdState {
    /**
     * Plain int codes, so any value outside these four matches none of them.
     */
    public static final int RUN_NOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_PAUSE = 2;
    public static final int RUN_ON_PAUSE_OR_DESTROY = 3;

    private AdState() {
    }
}
