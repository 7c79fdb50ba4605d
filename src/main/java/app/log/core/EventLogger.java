/*
 * Hands out Channel objects that log a plain message or a JSON string under a fixed tag, with the
 * tag applied on each call through the pretty logger.
 */
package app.log.core;

import com.orhanobut.logger.Logger;

/**
 * Logs events under a tag through the app's pretty logger.
 */
public class EventLogger {

    public static Channel tag(String tag) {
        return new Channel(tag);
    }

    /**
     * Same as tag: the name becomes the log tag.
     */
    public static Channel channel(String name) {
        return new Channel(name);
    }

    public static final class Channel {
        private final String tag;

        Channel(String tag) {
            this.tag = tag;
        }

        public void json(String json) {
            Logger.t(tag).json(json);
        }

        public void log(String message) {
            Logger.t(tag).d(message);
        }
    }
}
