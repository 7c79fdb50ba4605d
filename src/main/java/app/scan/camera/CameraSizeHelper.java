package app.scan.camera;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks among the preview sizes a camera supports.
 */
public class CameraSizeHelper {

    private CameraSizeHelper() {
    }

    /**
     * The size nearest to width x height: the smallest sum of the width and height differences
     * (the first such size on a tie). Null for an empty list.
     */
    public static Camera.Size findClosestSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
