/*
 * Holds shared certification session state as public mutable fields, for example bytedToken, which
 * the token callback writes and the auth and verify requests send.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

public final class CertInfo {
    public String bizId;
    public String bizSecret;
    public String bytedToken;
    public byte[] sessionKey = null;
    public byte[] sessionIv = null;
    public int frameCount = 0;
    public int frameIndex = 0;
    public int qualityLevel = 0;
    public int stateCode = 0;
    public int timeoutSeconds = 100;
    private int maxBufferSize = 500;

    private CertInfo() {
    }

    public CertInfo(byte b) {
        this();
    }

    public static final class CertInfoHolder {
        /**
         * Created once when the holder class initializes; every getInstance call returns this same
         * object.
         */
        private static CertInfo instance = new CertInfo((byte) 0);

        public static CertInfo getInstance() {
            return instance;
        }
    }
}
