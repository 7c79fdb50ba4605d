/*
 * Wraps a SoundPool that loads one raw notification sample at construction and plays it for a
 * status code. Every code-taking method of Player other than release(int) forwards to play, so
 * those methods differ only by name. release frees the pool and turns later play calls into
 * no-ops.
 */
package app.web.client;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.prinonia.xbd.R;

/**
 * Gives a screen its prompt-sound player (PromptSound.create(activity)).
 */
public class PromptSound {

    public static Player create(Context context) {
        return new Player(context);
    }

    /**
     * Plays the prompt tone for a scan or send status: 0 is the plain "done" tone, any other code
     * (duplicate, error, ...) plays it twice. release() frees the player.
     */
    public static class Player {
        private SoundPool soundPool;
        private int soundId;

        Player(Context context) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(2)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            // SoundPool loads asynchronously, so a play call issued before the sample is ready
            // makes no sound.
            soundId = soundPool.load(context.getApplicationContext(), R.raw.queue_notify, 1);
        }

        public void play(int code) {
            if (soundPool == null) {
                return;
            }
            // The fifth argument is the loop count: 0 plays once and 1 repeats once. Code 0
            // therefore sounds once, and any other code, negative ones included, sounds twice.
            soundPool.play(soundId, 1f, 1f, 1, code == 0 ? 0 : 1, 1f);
        }

        public void playSound(int code) {
            play(code);
        }

        public void onSendResult(int code) {
            play(code);
        }

        public void onResult(int code) {
            play(code);
        }

        public void onStatus(int code) {
            play(code);
        }

        public void dispatch(int code) {
            play(code);
        }

        public void setMode(int code) {
            play(code);
        }

        public void notifyState(int code) {
            play(code);
        }

        public void setState(int code) {
            play(code);
        }

        public void onSendTypeChanged(int code) {
            play(code);
        }

        public void release() {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        }

        public void release(int code) {
            // The code is ignored; this does the same as release().
            release();
        }
    }
}
