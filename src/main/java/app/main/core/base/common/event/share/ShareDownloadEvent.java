package app.main.core.base.common.event.share;

/**
 * Posted when the user asks the share dialog to save the picture.
 */
public class ShareDownloadEvent {
}
