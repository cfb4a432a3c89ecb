package com.mivorio.dev873554.app1001642;

/**
 * The playback states that the audio service broadcasts.
 */
public final class AudioPlayer {

    private AudioPlayer() {
    }

    /**
     * Declared order fixes each constant's ordinal, so reordering changes ordinal() and compareTo.
     */
    public enum PlaybackState {
        Playing, Paused, Stopped, Preparing
    }
}
