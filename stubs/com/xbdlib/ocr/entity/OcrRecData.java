// Stand-in for the xbdlib OCR module (the vendor's in-house PaddleOCR wrapper, not served by any registry): an OCR
// engine and camera preview are not rebuilt here; the preview shows no camera and nothing is ever recognized.
package com.xbdlib.ocr.entity;

/** One recognized phone number with its extension, and the frame it came from. */
public class OcrRecData {

    public String phone;
    public String extension;
    public byte[] sourceBytes;
}
