/*
 * Groups empty marker error types. Some extend Exception and are checked, while others extend
 * Throwable directly, so a catch (Exception e) block does not catch those.
 */
package com.prinonia.xbd.view.ui.camera;

public class SDKExceptions {

    public static class NotInit extends Throwable {
    }

    public static class NoSDCardPermission extends Exception {
    }

    public static class PathNotExist extends Throwable {
    }

    public static class MissingModleFileInAssetFolder extends Exception {
    }

    public static class ModelInitError extends Exception {
    }

    public static class LoadNativeLibraryError extends Throwable {
    }

    // the length of the nv21 bytes does not match
    public static class NV21BytesLengthNotMatch extends Exception {
    }

    public static class LoadLicenseLibraryError extends Throwable {
    }
}
