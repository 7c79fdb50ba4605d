package app.main.core.ui.base.widget.filter;

import android.content.Context;

import app.web.client.PromptSound;

/**
 * The scan screens' prompt sound for a scan or save result, over PromptSound's player.
 */
public class FilterUtils {

    private FilterUtils() {
    }

    public static CallbackHandlerpreview create(Context context) {
        return new CallbackHandlerpreview(context);
    }

    public static CallbackHandlerpreview createCallbackHandler(Context context) {
        return create(context);
    }

    public static CallbackHandlerpreview createHandler(Context context) {
        return create(context);
    }

    /**
     * Plays the tone for a result code (0 the plain tone, other codes twice); release() frees it.
     */
    public static class CallbackHandler {
        private final PromptSound.Player player;

        CallbackHandler(Context context) {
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

    /** The same handler under the name the pull-task screens use. */
    public static class PullTask extends CallbackHandler {
        PullTask(Context context) {
            super(context);
        }
    }

    /** The same handler under the name the preview screens use. */
    public static class CallbackHandlerpreview extends PullTask {
        CallbackHandlerpreview(Context context) {
            super(context);
        }
    }
}
