/*
 * Serializable holder for one recognition result: recognized number text, barcode, image,
 * similarity value and preview mode.
 */
package com.prinonia.xbd.view.ui.camera;

import android.graphics.Bitmap;

import com.prinonia.xbd.Enum.ScanPreviewMode;

import java.io.Serializable;

public class RecognResult implements Serializable{
    public String phone = "";
    public String barcode = "";//条码
    public Bitmap bitmap;
    public String similar;
    public ScanPreviewMode previewMode;
}
