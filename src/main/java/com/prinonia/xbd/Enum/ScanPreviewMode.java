package com.prinonia.xbd.Enum;

/**
 * What a scan screen does with the camera preview. The numbered modes are the screens' framing
 * layouts; FullScreen decodes the whole frame (ML Kit path); OnlyTakePhoto and
 * OnlyGetPhotoFrame run no decoder and only take a picture or hand back the current frame.
 */
public enum ScanPreviewMode {

    ScanPreviewModeNone,
    ScanPreviewMode0,
    ScanPreviewMode1,
    ScanPreviewMode2,
    ScanPreviewMode3,
    ScanPreviewMode4,
    ScanPreviewMode5,
    ScanPreviewMode6,
    ScanPreviewModeFullScreen,
    ScanPreviewModeOnlyTakePhoto,
    ScanPreviewModeOnlyGetPhotoFrame,
}
