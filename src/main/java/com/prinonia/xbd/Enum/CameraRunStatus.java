package com.prinonia.xbd.Enum;

/**
 * Run state of a scan screen's camera.
 */
public enum CameraRunStatus {

    CameraRunStatusStop,
    CameraRunStatusRunning,
    CameraRunStatusPause,
}
