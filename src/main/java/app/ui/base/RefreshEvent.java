package app.ui.base;

/**
 * Posted to make the WeChat list reload.
 */
public class RefreshEvent {
}
