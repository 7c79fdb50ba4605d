package app.common.core;

/**
 * Page states shared across screens: 0 until the state has been set, then 9.
 */
public class AppState {

    /** Set to 9 once a VIP payment page has handed its payment result on. */
    public static int payStatus = 0;

    private AppState() {
    }
}
