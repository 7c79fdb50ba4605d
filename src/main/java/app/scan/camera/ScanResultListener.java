/*
 * Receives recognition results and a notice that the camera is ready.
 */
package app.scan.camera;

import com.prinonia.xbd.view.ui.camera.RecognResult;

public abstract interface ScanResultListener
{
    void onRecognized(RecognResult recognResult);

    void onCameraReady();
}
