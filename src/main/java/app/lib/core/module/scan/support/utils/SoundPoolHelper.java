package app.lib.core.module.scan.support.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short prompt sounds of the scan screens. create returns the Player of a screen; play(0) is the
 * beep of a successful scan, play(1) the error tone.
 */
public class SoundPoolHelper {

    private static final int[] TONES = {ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_NACK};
    private static final int DURATION_MS = 150;

    public static Player create(Context context) {
        return new Player();
    }

    public static class Player {

        private ToneGenerator tone;

        Player() {
            try {
                tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                tone = null;
            }
        }

        public void play(int index) {
            if (tone != null && index >= 0 && index < TONES.length) {
                tone.startTone(TONES[index], DURATION_MS);
            }
        }

        public void release() {
            if (tone != null) {
                tone.release();
                tone = null;
            }
        }
    }
}
