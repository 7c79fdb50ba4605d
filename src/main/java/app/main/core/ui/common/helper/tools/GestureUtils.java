package app.main.core.ui.common.helper.tools;

/**
 * Touch-state checks of the send screens' template button. A check holds when the first state set
 * shares a state with the second, or the third with the fourth; with no states it does not hold,
 * so the screen takes the touch and handles the button on release.
 */
public class GestureUtils {

    private GestureUtils() {
    }

    private static boolean shares(int[] a, int[] b) {
        if (a == null || b == null) {
            return false;
        }
        for (int x : a) {
            for (int y : b) {
                if (x == y) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean statesMatch(int[] a, int[] b, int[] c, int[] d) {
        return shares(a, b) || shares(c, d);
    }

    public static boolean matchesState(int[] a, int[] b, int[] c, int[] d) {
        return statesMatch(a, b, c, d);
    }

    public static boolean isGestureAllowed(int[] a, int[] b, int[] c, int[] d) {
        return statesMatch(a, b, c, d);
    }

    public static boolean checkTouchArea(int[] a, int[] b, int[] c, int[] d) {
        return statesMatch(a, b, c, d);
    }

    public static boolean checkGesture(int[] a, int[] b, int[] c, int[] d) {
        return statesMatch(a, b, c, d);
    }

    public static boolean mandatoryBlocking(int[] a, int[] b, int[] c, int[] d) {
        return statesMatch(a, b, c, d);
    }

    public static boolean isTouchBlocked(int[] a, int[] b, int[] c, int[] d) {
        return statesMatch(a, b, c, d);
    }
}
