package com.mivorio.dev873554.app1001642;

/**
 * Where an ad is placed on a screen.
 */
public final class AdConfig {

    private AdConfig() {
    }

    /**
     * CONTENT is the only placement defined here.
     */
    public enum AdPlacement {
        CONTENT
    }
}
