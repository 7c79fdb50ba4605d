package app.ui.base;

/**
 * Nothing posts or hears it: WeChatFragment2.saveQrCodeOnShareDownload, which took it in the first commit, hears
 * the share sheet's ShareDownloadEvent.
 */
public class RefreshEvent {
}
