package app.main.core.ui.base.widget.filter;

import android.content.Context;

import app.web.client.PromptSound;

/**
 * The scan screens' prompt sound for a scan or save result, over PromptSound's player.
 */
public class SoundHelper {

    private SoundHelper() {
    }

    public static Player create(Context context) {
        return new Player(context);
    }

    /**
     * Plays the tone for a result code (0 the plain tone, other codes twice); release() frees it.
     */
    public static class Player {
        private final PromptSound.Player player;

        Player(Context context) {
            player = PromptSound.create(context);
        }

        public void notifyResult(int code) {
            player.play(code);
        }

        public void handle(int code) {
            player.play(code);
        }

        public void setState(int code) {
            player.play(code);
        }

        public void setStatus(int code) {
            player.play(code);
        }

        public void onScanSuccess(int code) {
            player.play(code);
        }

        public void start(int code) {
            player.play(code);
        }

        public void trigger(int code) {
            player.play(code);
        }

        public void release() {
            player.release();
        }
    }
}
