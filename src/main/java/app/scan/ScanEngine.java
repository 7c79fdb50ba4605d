/*
 * Wraps native scanner calls. recognizeText and recognizeTextAlt decode a frame region given as
 * left, top, right and bottom, and record the code type for getCodeType. decodeQrCode and
 * recognizeFromPath report through OnQrListener. recognizeLandscape scales a portrait screen box
 * into image coordinates, scans with the axes swapped, and hands OnRecognizeListener a title and
 * description. Each native result lands in a 200-byte buffer. The text is read from the first 60
 * bytes and the type from the last byte, with type 0 reported as 2.
 */
package app.scan;

import android.app.Application;

import app.camera.scan.ScanCore;

import com.intsig.nativelib.ExpScanner;

import java.io.UnsupportedEncodingException;

public class ScanEngine extends ScanCore {
    /**
     * Static instance that init and release act on, not the object they are called on;
     * QrScanActivity instead creates its own engine and releases it directly.
     */
    private static ScanEngine instance = new ScanEngine();

    public int init(Application app, String appKey) {
        return instance.initialize(app, appKey);
    }

    /**
     * Set only by a successful recognizeText or recognizeTextAlt; a failed scan leaves the
     * previous value.
     */
    private int codeType = 0;

    public byte[] decodeJpegToGray(byte[] image)
    {
        return ExpScanner.DecodeJpegToGray(image);
    }

    /**
     * A null native result gives onError(-1); otherwise onResult is called with type 0.
     */
    public void decodeQrCode(byte[] image, int nImageW, int nImageH, final OnQrListener listener)
    {
        String rtText = ExpScanner.DetectQRCode(image,nImageW, nImageH);
        if (rtText == null)
        {
            listener.onError(-1);
        }else{
            listener.onResult(rtText, 0);
        }
    }

    /**
     * roiRect is left, top, right, bottom. For example, {100, 50, 500, 250} becomes left 100, top
     * 50, width 400 and height 200 for the native call.
     */
    public final String recognizeText(byte[] image, int nImageW, int nImageH, int[] roiRect)
    {
        String ret = null;
        byte[] rtBuf = new byte[200];

        boolean bSuccess = false;
        int nRoiLeft = roiRect[0];
        int nRoiTop = roiRect[1];
        int nRoiWidth = roiRect[2] - roiRect[0];
        int nRoiHeight = roiRect[3] - roiRect[1];
        int nType = 0;
        byte []bCodeType = new byte[1];
        if(roiRect != null && roiRect.length == 4)
        {
            bSuccess = ExpScanner.b(image, nImageW, nImageH, nRoiLeft, nRoiTop, nRoiWidth, nRoiHeight, rtBuf, nType);
            String str = ""+bSuccess;
            if(bSuccess)
            {
                // Byte 199 of the buffer holds the code type.
                bCodeType[0] = rtBuf[199];
                int count = 60;
                byte[] tmpbuf = new byte[count];
                System.arraycopy(rtBuf,0,tmpbuf,0,count);
                // Only the first 60 bytes are decoded, with the platform default charset; trim
                // strips the trailing zero padding, and longer text is cut at 60 bytes.
                ret = new String(tmpbuf).trim();
                if(ret == null || ret.equals(""))
                {
                    // Blank text is treated as no result, and codeType is not updated.
                    return null;
                }

                // A type byte of 0 is stored as 2; any other value is stored unchanged.
                codeType = (bCodeType[0] == 0 ? 2 : bCodeType[0]);
                ret = ""+ret;

            }
            return ret;
        }else{
            return null;
        }
    }

    /**
     * Same steps as recognizeText but through the native c routine; QrScanActivity picks this one
     * when isAlt is true.
     */
    public final String recognizeTextAlt(byte[] image, int nImageW, int nImageH, int[] roiRect)
    {
        String ret = null;
        byte[] rtBuf = new byte[200];

        boolean bSuccess = false;
        int nRoiLeft = roiRect[0];
        int nRoiTop = roiRect[1];
        int nRoiWidth = roiRect[2] - roiRect[0];
        int nRoiHeight = roiRect[3] - roiRect[1];
        int nType = 0;
        byte []bCodeType = new byte[1];
        if(roiRect != null && roiRect.length == 4)
        {
            bSuccess = ExpScanner.c(image, nImageW, nImageH, nRoiLeft, nRoiTop, nRoiWidth, nRoiHeight, rtBuf, nType);
            String str = ""+bSuccess;
            if(bSuccess)
            {
                bCodeType[0] = rtBuf[199];
                int count = 60;
                byte[] tmpbuf = new byte[count];
                System.arraycopy(rtBuf,0,tmpbuf,0,count);
                ret = new String(tmpbuf).trim();
                if(ret == null || ret.equals(""))
                {
                    return null;
                }

                codeType = (bCodeType[0] == 0 ? 2 : bCodeType[0]);
                ret = ""+ret;
            }
            return ret;
        }else{
            return null;
        }
    }

    /**
     * 从图片文件识别
     *
     * @param path 图片路径
     * @param listener 结果回调
     */
    public void recognizeFromPath(String path, final OnQrListener listener)
    {
        // With no listener the call returns without scanning.
        if(listener == null)
        {
            return;
        }
        byte[] rtBuf = new byte[200];

        long pre = System.currentTimeMillis();
        // A negative native return is reported as onError(-1).
        int ret = ExpScanner.RecognizeSelect( path, rtBuf);
        if(ret >=0)
        {
            byte[] tmpbuf = new byte[60];
            System.arraycopy(rtBuf,0,tmpbuf,0,60);
            String rtText = null;
            try {
                // Decoded as GB2312 here, unlike the frame paths, which use the default charset.
                rtText = new String(tmpbuf, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            rtText = rtText.trim();
            if(rtText == null || rtText.equals(""))
            {
                listener.onError(-1);
                return;
            }

            // Same 0-to-2 type mapping, passed straight to the listener; the codeType field is not
            // changed.
            int type = (rtBuf[199] == 0 ? 2 : rtBuf[199]);
            rtText = "" + rtText;
            listener.onResult(rtText, type);
        }else {
            listener.onError(-1);
        }
    }

    public int getCodeType() {
        return codeType;
    }

    public void release() {
        instance.releaseEngine();
    }

    /**
     * 竖屏预览时按屏幕预览框换算坐标，以横屏方向识别
     *
     * @param listener 结果回调
     */
    public void recognizeLandscape(byte[] image, int nImageW, int nImageH, int nScreenW, int nScreenH,
                                  int nRoiWidthScreen, int nRoiHeightScreen, int nRoiLeftScreen, int nRoiTopScreen,
                                  boolean isalt, final OnRecognizeListener listener) {
        String rtText="";
        if(listener == null)
        {
            return;
        }
        byte []rtBuf = new byte[200];
        boolean bSuccess = false;

        String str = "客户输入竖屏模式输入分辨率坐标：w:"+nImageW+",h:"+nImageH+",屏幕坐标：sw"+nScreenW+",sh:"+nScreenH+",屏幕预览框，leftScreen:"+nRoiLeftScreen+",topScreen:"+nRoiTopScreen+",roiWidthScreen:"+nRoiWidthScreen+",roiHeightScreen:"+nRoiHeightScreen;

        float fRatioW, fRatioH;
        // Image pixels per screen pixel. For example, a 720x1280 image on a 1080x1920 screen gives
        // about 0.667 for both, so a box left of 90 becomes 60.
        fRatioW = nImageW / (float)nScreenW;
        fRatioH = nImageH / (float)nScreenH;

        int nRoiLeft = (int)(nRoiLeftScreen * fRatioW);
        int nRoiTop = (int)(nRoiTopScreen * fRatioH);
        int nRoiWidth = (int)(nRoiWidthScreen * fRatioW);
        int nRoiHeight = (int)(nRoiHeightScreen * fRatioH);
        int nType = 0;
        // Accepts only a portrait image on a portrait screen with a box wider than tall; every
        // other case gives onError(-1).
        if(nImageW < nImageH && nScreenW < nScreenH && nRoiWidthScreen > nRoiHeightScreen)
        {
            String str1 = "横屏模式输入坐标：w:"+nImageH+",h:"+nImageW+",预览框，roileft:"+nRoiTop+",roitop:"+nRoiLeft+",roiwidth:"+nRoiHeight+",roiheight:"+nRoiWidth;
            if(isalt)
            {
                // Width and height, and left and top, are swapped so the native routine sees the
                // region in landscape orientation.
                bSuccess = ExpScanner.c(image, nImageH, nImageW, nRoiTop, nRoiLeft, nRoiHeight, nRoiWidth, rtBuf, nType);

            }else {
                bSuccess = ExpScanner.b(image, nImageH, nImageW, nRoiTop, nRoiLeft, nRoiHeight, nRoiWidth, rtBuf, nType);
            }

            if(bSuccess)
            {
                byte bType = rtBuf[199];
                int count = 60;
                byte[] tmpbuf = new byte[count];
                System.arraycopy(rtBuf,0,tmpbuf,0,count);
                rtText = new String(tmpbuf).trim();
                if(rtText == null || rtText.equals(""))
                {
                    listener.onError(-1);
                    return;
                }

                // Same 0-to-2 mapping as the frame paths, kept local; it only decides the
                // single-line split below.
                bType = (bType == 0 ? (byte)2 : bType);
                rtText = ""+rtText;
                String title = rtText;
                String desc = "";
                // Same split rules as QrScanActivity.finishWithResult: last line is the title and
                // earlier lines joined by spaces form the description.
                String[] tmp = rtText.split("\n");
                String counttxt = ""+tmp.length;
                if(tmp.length == 2)
                {
                    title = tmp[1].trim();
                    desc = tmp[0].trim();
                }else if(tmp.length > 2)
                {
                    title = tmp[tmp.length-1].trim();
                    for (int i = 0; i < tmp.length-1; i++) {
                        desc += (tmp[i].trim() + " ");
                    }
                }
                else if(bType == 2)
                {
                    title = "";
                    desc = rtText;
                }

                listener.onResult(title, desc);
            }else {
                listener.onError(-1);
            }

        }else{
            listener.onError(-1);
        }


    }
}
