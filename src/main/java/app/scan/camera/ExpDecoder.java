/*
 * Runs the native ExpScanner.b on a region of a luminance frame and reports through an
 * OnQrListener: onResult with the text and a content type, or onError(-1). decodeRegion takes the
 * region in frame coordinates, while decodeLandscape first scales a screen-space preview box into
 * the frame. A null listener returns without any callback.
 */
package app.scan.camera;

import com.intsig.nativelib.ExpScanner;

import app.scan.OnQrListener;
import app.scan.ScanEngine;

public class ExpDecoder extends ScanEngine {
    public void decodeRegion(byte[] ydata, int w, int h, int[] roi, OnQrListener mainHandler) {
        if (mainHandler == null) {
            return;
        }
        // Native output buffer: bytes 0 to 59 hold the text, and byte 199 holds the content type.
        byte retData[] = new byte[200];
        // roi must be {left, top, right, bottom}; any other length, or null, reports an error.
        if (roi == null || roi.length != 4) {
            mainHandler.onError(-1);
        } else {
            int left = roi[0];
            int top = roi[1];
            int right = roi[2];
            int bottom = roi[3];
            int width = right - left;
            int height = bottom - top;
            if (ExpScanner.b(ydata, w, h, left, top, width, height, retData, 0)) {
                byte content_type = retData[199];
                byte data_string[] = new byte[60];
                System.arraycopy(retData, 0, data_string, 0, 60);
                // Decoded with the platform default charset; trim also strips the zero padding,
                // since it removes leading and trailing chars up to U+0020.
                String enoString = (new String(data_string)).trim();
                if (enoString == null || enoString.equals("")) {
                    mainHandler.onError(-1);
                } else {
                    // A content type of 0 is reported as 2.
                    if (content_type == 0) {
                        content_type = 2;
                    }
                    mainHandler.onResult(enoString, content_type);
                }
            } else {
                mainHandler.onError(-1);
            }
        }
    }

    public void decodeLandscape(byte[] ydata, int w, int h, int sw, int sh, int preW, int preH, int preLeft, int preTop,
                                OnQrListener mainHandler) {
        String inputInfo = "\u5ba2\u6237\u8f93\u5165\u7ad6\u5c4f\u6a21\u5f0f\u8f93\u5165\u5206\u8fa8\u7387\u5750\u6807\uff1aw:"
                + w + ",h:" + h + ",\u5c4f\u5e55\u5750\u6807\uff1asw" + sw + ",sh:" + sh
                + ",\u5c4f\u5e55\u9884\u89c8\u6846\uff0cleftScreen:" + preLeft + ",topScreen:" + preTop + ",roiWidthScreen:" + preW
                + ",roiHeightScreen:" + preH;
        if (mainHandler == null) {
            return;
        }
        byte retData[] = new byte[200];
        // Separate x and y factors map screen coordinates to frame pixels; for example, w 720 over
        // sw 1080 gives 0.667, so preLeft 150 becomes 100.
        float mScreenFactor = w / ((float) sw);
        float mScreenFactorY = h / ((float) sh);
        int left = (int) (preLeft * mScreenFactor);
        int top = (int) (preTop * mScreenFactorY);
        int width = (int) (preW * mScreenFactor);
        int height = (int) (preH * mScreenFactorY);
        // Only a portrait frame on a portrait screen, with a preview box wider than it is tall, is
        // decoded; every other case reaches onError(-1).
        if (w < h && sw < sh) {
            if (preW > preH) {
                String roiInfo = "横屏模式输入坐标：w:" + h + ",h:" + w + ",预览框，roileft:" + top + ",roitop:" + left + ",roiwidth:" + height + ",roiheight:" + width;
                // 横屏模式识别时，输入宽高和横纵坐标对调
                if (ExpScanner.b(ydata, h, w, top, left, height, width, retData, 0)) {
                    byte content_type = retData[199];
                    byte data_string[] = new byte[60];
                    System.arraycopy(retData, 0, data_string, 0, 60);
                    String enoString = (new String(data_string)).trim();
                    if (enoString == null || enoString.equals("")) {
                        mainHandler.onError(-1);
                    } else {
                        if (content_type == 0) {
                            content_type = 2;
                        }
                        mainHandler.onResult(enoString, content_type);
                    }
                } else {
                    mainHandler.onError(-1);
                }
                return;
            }
        }
        mainHandler.onError(-1);
    }

}
