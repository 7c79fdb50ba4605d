// Stand-in for the xbdlib OCR module (the vendor's in-house PaddleOCR wrapper, not served by any registry): an OCR
// engine and camera preview are not rebuilt here; the preview shows no camera and nothing is ever recognized.
package com.xbdlib.ocr.entity;

/** Pixel layout of a frame handed to OcrManager. */
public enum DataFormat {
    RGBA
}
