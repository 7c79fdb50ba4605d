/*
 * Sends the certification SDK's HTTP calls and turns their replies into BDResponse or OCR results.
 * certAuth and certSrcVerify build JSON requests through RequestFactory.buildJsonRequest and send
 * them with postJsonBody. recognizeIdCard builds a form request and sends it with postFormBody.
 * Both senders report either a network-error response or a BDResponse wrapping the raw reply. Each
 * operation logs a start event, then an end event with its elapsed time once a reply arrives, and
 * post-processes the payload before calling back. Auth and verify read bytedToken from the shared
 * CertInfo, and verify also reads the mutable verifyMode both when building the request and when
 * judging the reply.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import android.util.Base64;
import android.util.Pair;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.constants.Constants;
import com.bytedance.labcv.bytedcertsdk.cvlibrary.MessageEncryptionTool;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.request.RequestFactory;
import com.bytedance.labcv.bytedcertsdk.request.RequestInfo;
import com.bytedance.labcv.bytedcertsdk.security.ClientCrypto;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils;
import com.bytedance.labcv.bytedcertsdk.utils.ParamsUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import m.b0;
import m.c0;
import m.d0;
import m.e_2;
import m.f_2;
import m.s;
import m.x;
import m.z;

import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through CertRequestManagerHolder; the public byte constructor only forwards to the
 * private one so that the holder can create the single instance.
 */
public final class CertRequestManager {
    /**
     * Picks the verify req_key and the pass rule. 0 (the default) is no-source verify, 1 is source
     * verify, and 2 is liveness verify judged by is_attack. Any other value sends no req_key and
     * is judged by result.
     */
    public int verifyMode = 0;

    private CertRequestManager() {
    }

    public CertRequestManager(byte b) {
        this();
    }

    public static final class CertRequestManagerHolder {
        private static CertRequestManager instance = new CertRequestManager((byte) 0);

        public static CertRequestManager getInstance() {
            return instance;
        }
    }

    /**
     * Posts str2 as a JSON body to URL str, with every header in map plus a fixed User-Agent. An
     * I/O failure becomes a BDResponse carrying the NETWORK_ERROR code and the exception message.
     * Any reply is passed whole to new BDResponse(response), with no status check here.
     */
    public final void postJsonBody(final SDKCallBack.CommonRequestCallback commonRequestCallback, String str, Map<String, String> map, String str2) {
        z.b builder = new z.b();
        builder.u(Arrays.asList(Protocol.HTTP_1_1));
        z client = builder.d();
        new s.a();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // The body bytes come from String.getBytes(), so they use the platform default charset.
        c0 create = c0.create(x.d("application/json"), str2.getBytes());
        b0.a requestBuilder = new b0.a().q(str);
        // Caller headers are added in the map's key iteration order, before the User-Agent; map
        // must not be null.
        Iterator<String> it2 = map.keySet().iterator();
        while (it2.hasNext()) {
            String next = it2.next();
            requestBuilder.a(next, map.get(next));
        }
        requestBuilder.a("User-Agent", "volc-sdk-android/v1.0.0").l(create);
        client.a(requestBuilder.b()).M(new f_2() {
            @Override
            public final void onFailure(e_2 call, IOException iOException) {
                BLog.e("BytedCert", "doHttpPostByBody error: " + iOException.getMessage());
                BDResponse bDResponse = new BDResponse(Constants.ErrorCode.NETWORK_ERROR.first.intValue(), iOException.getMessage());
                // The flag is set to false explicitly, so callers that only check success see a
                // failure.
                bDResponse.success = false;
                commonRequestCallback.onRequestFinish(bDResponse);
            }

            @Override
            public final void onResponse(e_2 call, d0 response) throws IOException {
                BLog.i("BytedCert", "doHttpPostByBody success code: " + response.Q());
                commonRequestCallback.onRequestFinish(new BDResponse(response));
            }
        });
    }

    /**
     * Form variant of postJsonBody: map holds the headers and map2 the form fields. The fields are
     * joined as key=value pairs separated by & with no encoding here, which is why recognizeIdCard
     * URL-encodes the image before passing it in.
     */
    public final void postFormBody(final SDKCallBack.CommonRequestCallback commonRequestCallback, String str, Map<String, String> map, Map<String, String> map2) {
        z client = new z();
        new s.a();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        Set<String> keySet = map2.keySet();
        String str2 = "";
        // Pair order follows map2's key iteration, so a HashMap gives no fixed order: {version=v2,
        // encryption_mode=0} yields "version=v2&encryption_mode=0" or the reverse. The & is added
        // only once str2 is non-empty, so an empty map gives an empty body.
        for (String str3 : keySet) {
            if (!str2.isEmpty()) {
                str2 = str2 + "&";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append(str3);
            String sb2 = sb.toString();
            str2 = sb2 + "=" + map2.get(str3);
        }
        c0 create = c0.create(x.d("application/x-www-form-urlencoded"), str2.getBytes());
        b0.a requestBuilder = new b0.a().q(str);
        Iterator<String> it2 = map.keySet().iterator();
        while (it2.hasNext()) {
            String next = it2.next();
            requestBuilder.a(next, map.get(next));
        }
        requestBuilder.a("User-Agent", "volc-sdk-android/v1.0.0").l(create);
        client.a(requestBuilder.b()).M(new f_2() {
            @Override
            public final void onFailure(e_2 call, IOException iOException) {
                BLog.e("BytedCert", "doHttpPostByBody error: " + iOException.getMessage());
                BDResponse bDResponse = new BDResponse(Constants.ErrorCode.NETWORK_ERROR.first.intValue(), iOException.getMessage());
                bDResponse.success = false;
                commonRequestCallback.onRequestFinish(bDResponse);
            }

            @Override
            public final void onResponse(e_2 call, d0 response) throws IOException {
                BLog.i("BytedCert", "doHttpPostByBody success, code: " + response.Q());
                commonRequestCallback.onRequestFinish(new BDResponse(response));
            }
        });
    }

    /**
     * Sends the CertAuth request with the stored token, the fixed req_key "cert_pro_auth" and risk
     * info that ParamsUtils encrypts from str. On success the reply's "result" field, itself a
     * JSON string, is parsed into the object handed back. A missing or unparsable result yields
     * DATA_PARSE_ERROR, and failures pass through unchanged.
     */
    public final void certAuth(String str, SDKCallBack.CommonRequestCallback commonRequestCallback) {
        final long currentTimeMillis = System.currentTimeMillis();
        BLog.i("BytedCert", "doCertAuth");
        EventLogUtils.onCertRequestStartEvent("cert_auth");
        // Every outcome goes through this wrapper, which hands delivery to executeInMainThread
        // instead of calling the caller directly from the reply handler.
        final SDKCallBack.CommonRequestCallback commonRequestCallback2 = new SDKCallBack.CommonRequestCallback() {
            @Override
            public final void onRequestFinish(final BDResponse bDResponse) {
                BytedFaceLiveManager.getInstance().executeInMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        commonRequestCallback.onRequestFinish(bDResponse);
                    }
                });
            }
        };
        HashMap hashMap = new HashMap();
        // Sends whatever bytedToken currently holds, so this depends on the token request having
        // stored one first.
        hashMap.put("byted_token", BytedFaceLiveManager.getInstance().getCertInfo().bytedToken);
        hashMap.put("req_key", "cert_pro_auth");
        hashMap.put("risk_info", ParamsUtils.generateEncryptRiskInfo(str));
        String jSONObject = new JSONObject(hashMap).toString();
        RequestFactory requestFactory = RequestFactory.RequestFactoryHolder.getInstance();
        // The same string is given to buildJsonRequest and posted as the body; building a
        // different string after this point would make the two differ.
        RequestInfo requestInfo = requestFactory.buildJsonRequest("POST", "CertAuth", "2022-08-31", jSONObject);
        CertRequestManagerHolder.getInstance().postJsonBody(new SDKCallBack.CommonRequestCallback() {
            @Override
            public final void onRequestFinish(BDResponse bDResponse) {
                BLog.i("BytedCert", "doCertAuth finish success? " + bDResponse.success + ",logId: " + bDResponse.logId + ",cost: " + (System.currentTimeMillis() - currentTimeMillis));
                EventLogUtils.onCertRequestEndEvent("cert_auth", System.currentTimeMillis() - currentTimeMillis, bDResponse.success, bDResponse.errorCode, bDResponse.errorMsg, bDResponse.logId);
                if (bDResponse.success) {
                    try {
                        // getString throws when "result" is absent, and new JSONObject throws when
                        // the text is not a JSON object, so both cases land in the catch below.
                        String string = bDResponse.jsonData.getString("result");
                        commonRequestCallback2.onRequestFinish(new BDResponse(true, new JSONObject(string)));
                        return;
                    } catch (JSONException e) {
                        BLog.e("BytedCert", "doCertAuth success, but occur some exception" + e.getMessage());
                        e.printStackTrace();
                        commonRequestCallback2.onRequestFinish(new BDResponse(Constants.ErrorCode.DATA_PARSE_ERROR));
                        return;
                    }
                }
                BLog.e("BytedCert", "doCertAuth fail errorCode: " + bDResponse.errorCode + ",errorMsg: " + bDResponse.errorMsg);
                commonRequestCallback2.onRequestFinish(bDResponse);
            }
        }, requestInfo.getUrl(), requestInfo.headers, jSONObject);
    }

    /**
     * Sends the CertVerify request with sdk_data from str and risk info from str2, attaches a
     * signature of the body, and judges the reply according to verifyMode. Image fields in the
     * reply are decrypted in place before the verdict is taken.
     */
    public final void certSrcVerify(String str, String str2, SDKCallBack.CommonRequestCallback commonRequestCallback) {
        BLog.i("BytedCert", "doCertSrcVerify");
        final long currentTimeMillis = System.currentTimeMillis();
        EventLogUtils.onCertRequestStartEvent("cert_src_verify");
        final SDKCallBack.CommonRequestCallback commonRequestCallback2 = new SDKCallBack.CommonRequestCallback() {
            @Override
            public final void onRequestFinish(final BDResponse bDResponse) {
                BytedFaceLiveManager.getInstance().executeInMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        commonRequestCallback.onRequestFinish(bDResponse);
                    }
                });
            }
        };
        HashMap hashMap = new HashMap();
        hashMap.put("byted_token", BytedFaceLiveManager.getInstance().getCertInfo().bytedToken);
        hashMap.put("sdk_data", str);
        // Trace: verifyMode 1 gives "cert_pro_src_verify", 2 gives "cert_pro_liveness_verify", 0
        // keeps the default, and 3 sets str3 to null.
        int i = this.verifyMode;
        String str3 = "cert_pro_no_src_verify";
        if (i != 0) {
            if (i == 1) {
                str3 = "cert_pro_src_verify";
            } else if (i == 2) {
                str3 = "cert_pro_liveness_verify";
            } else {
                str3 = null;
            }
        }
        // Other modes send no req_key
        if (str3 != null) {
            hashMap.put("req_key", str3);
        }
        hashMap.put("risk_info", ParamsUtils.generateEncryptRiskInfo(str2));
        hashMap.put("zt_version", "1.0");
        String jSONObject = new JSONObject(hashMap).toString();
        RequestInfo requestInfo = RequestFactory.RequestFactoryHolder.getInstance().buildJsonRequest("POST", "CertVerify", "2022-08-31", jSONObject);
        // Holds only req_sign; when sign returns null, the client-data header is still sent, as
        // the empty object "{}".
        HashMap hashMap2 = new HashMap();
        try {
            // Sign the request body and attach the client certificate
            byte[] sign = ClientCrypto.CryptoHolder.getCrypto().sign(jSONObject.getBytes("UTF-8"));
            if (sign != null) {
                // Base64 flag 2 is NO_WRAP, which keeps the encoded signature on one line for use
                // in a header.
                hashMap2.put("req_sign", Base64.encodeToString(sign, 2));
            }
            requestInfo.addHeader("bytedcert-client-cert", ClientCrypto.CryptoHolder.getCrypto().getClientCert());
            requestInfo.addHeader("bytedcert-client-data", new JSONObject(hashMap2).toString());
            BLog.w("BytedCert", "bytedcert-client-cert : " + ClientCrypto.CryptoHolder.getCrypto().getClientCert());
            BLog.w("BytedCert", "bytedcert-client-data : " + new JSONObject(hashMap2));
            CertRequestManagerHolder.getInstance().postJsonBody(new SDKCallBack.CommonRequestCallback() {
                @Override
                public final void onRequestFinish(BDResponse bDResponse) {
                    BLog.i("BytedCert", "doCertSrcVerify finish success? " + bDResponse.success + ",logId: " + bDResponse.logId + ",cost: " + (System.currentTimeMillis() - currentTimeMillis));
                    EventLogUtils.onCertRequestEndEvent("cert_src_verify", System.currentTimeMillis() - currentTimeMillis, bDResponse.success, bDResponse.errorCode, bDResponse.errorMsg, bDResponse.logId);
                    BLog.e("BytedCert", "doCertSrcVerify response : ".concat(String.valueOf(bDResponse)));
                    JSONObject jSONObject2 = bDResponse.jsonData;
                    // A reply with no jsonData is forwarded as it came, whatever its success flag.
                    if (jSONObject2 != null) {
                        try {
                            // Decryption runs before the success check, so failed replies also
                            // carry decrypted images.
                            if (!jSONObject2.isNull("images")) {
                                JSONObject jSONObject3 = jSONObject2.getJSONObject("images");
                                String optString = jSONObject3.optString("image_best", "");
                                String optString2 = jSONObject3.optString("image_env", "");
                                jSONObject3.put("image_best", MessageEncryptionTool.native_AES_256_CBC_Decrypt(optString));
                                jSONObject3.put("image_env", MessageEncryptionTool.native_AES_256_CBC_Decrypt(optString2));
                                jSONObject2.put("images", jSONObject3);
                                bDResponse.jsonData = jSONObject2;
                            }
                            // Failed requests skip the verdict and are forwarded as they are, with
                            // their images already decrypted.
                            if (!bDResponse.success || jSONObject2 == null) {
                                BLog.e("BytedCert", "doCertSrcVerify fail logId:" + bDResponse.logId + "errorCode:" + bDResponse.errorCode + "errorMsg:" + bDResponse.errorMsg);
                                commonRequestCallback2.onRequestFinish(bDResponse);
                            } else {
                                // Liveness mode passes when is_attack is false or absent, since
                                // optBoolean defaults to false; other modes pass only when result
                                // is true. verifyMode is read again here, so changing it while a
                                // request is in flight changes which rule is used.
                                boolean optBoolean = CertRequestManager.this.verifyMode == 2 ? !jSONObject2.optBoolean("is_attack") : jSONObject2.optBoolean("result");
                                if (optBoolean) {
                                    // A pass is rebuilt as a success response that carries the
                                    // jsonData with its decrypted images.
                                    commonRequestCallback2.onRequestFinish(new BDResponse(optBoolean, bDResponse.jsonData));
                                    return;
                                } else if (bDResponse.errorCode == 10000) {
                                    BDResponse bDResponse2 = new BDResponse(Constants.ErrorCode.VERIFY_FAILED);
                                    bDResponse2.jsonData = bDResponse.jsonData;
                                    commonRequestCallback2.onRequestFinish(bDResponse2);
                                    return;
                                } else {
                                    BLog.e("BytedCert", "doCertSrcVerify fail logId:" + bDResponse.logId + "errorCode:" + bDResponse.errorCode + "errorMsg:" + bDResponse.errorMsg);
                                    commonRequestCallback2.onRequestFinish(bDResponse);
                                }
                            }
                        } catch (JSONException e) {
                            BLog.e("BytedCert", "doCertSrcVerify occur JSONException " + e.getMessage());
                            commonRequestCallback2.onRequestFinish(new BDResponse(Constants.ErrorCode.DATA_PARSE_ERROR));
                        }
                    } else {
                        BLog.e("BytedCert", "doCertSrcVerify finish ,fail response.jsonData == null");
                        commonRequestCallback2.onRequestFinish(bDResponse);
                    }
                }
            }, requestInfo.getUrl(), requestInfo.headers, jSONObject);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this only turns a checked
            // exception that cannot occur into an unchecked one.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the image of one ID card side for OCR; isFront decides which part of the reply is read
     * and which onOcrFinish slots are filled. A null image returns code 100 at once, and no
     * request is sent.
     */
    public final void recognizeIdCard(final boolean isFront, String str, final SDKCallBack.OcrCallback ocrCallback) {
        final long currentTimeMillis = System.currentTimeMillis();
        BLog.i("BytedCert", "doOCR");
        EventLogUtils.onCertRequestStartEvent("doOCR");
        if (str == null) {
            ocrCallback.onOcrFinish(100, "图片输入错误", "", "", "", "");
            return;
        }
        HashMap hashMap = new HashMap();
        try {
            // The image is encrypted natively and then URL-encoded, because postFormBody
            // concatenates field values without encoding them.
            hashMap.put("image_base64", URLEncoder.encode(MessageEncryptionTool.native_AES_256_CBC_Encrypt(str), "UTF-8"));
            hashMap.put("encryption_mode", "0");
            hashMap.put("encryption_mode_v2", "0");
            hashMap.put("version", "v2");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestFactory requestFactory = RequestFactory.RequestFactoryHolder.getInstance();
        RequestInfo requestInfo = requestFactory.buildFormRequest("POST", "IDCard", "2020-08-26", hashMap);
        CertRequestManagerHolder.getInstance().postFormBody(new SDKCallBack.CommonRequestCallback() {
            @Override
            public final void onRequestFinish(BDResponse bDResponse) {
                BLog.i("BytedCert", "doOCR finish success? " + bDResponse.success + "cost: " + (System.currentTimeMillis() - currentTimeMillis));
                EventLogUtils.onCertRequestEndEvent("doOCR", System.currentTimeMillis() - currentTimeMillis, bDResponse.success, bDResponse.errorCode, bDResponse.errorMsg, bDResponse.logId);
                if (bDResponse.success) {
                    try {
                        JSONObject jSONObject = bDResponse.jsonData;
                        // A missing quality_code defaults to "08", which is not "00", so such a
                        // reply never counts as a clean read.
                        String qualityCode = jSONObject.optString("quality_code", "08");
                        // If isFront is true but card_front is absent, both side branches are
                        // skipped and the call ends in DATA_PARSE_ERROR; an absent card_back
                        // behaves the same way for the back.
                        if (isFront && !jSONObject.isNull("card_front")) {
                            JSONObject cardFront = jSONObject.getJSONObject("card_front");
                            String name = cardFront.optString("name", "");
                            String idNumber = cardFront.optString("id_number", "");
                            String cardImg = cardFront.optString("card_img", "");
                            // Success needs quality "00" plus a non-empty name and id_number. The
                            // callback then receives the id number, name and card image, each
                            // decrypted, in the third to fifth slots, and the request's logId is
                            // stored as the front OCR id.
                            if (qualityCode.equals("00") && !name.isEmpty() && !idNumber.isEmpty()) {
                                BytedFaceLiveManager.getInstance().setLastOcrRequestIDFront(bDResponse.logId);
                                ocrCallback.onOcrFinish(0, "", MessageEncryptionTool.native_AES_256_CBC_Decrypt(idNumber),
                                        MessageEncryptionTool.native_AES_256_CBC_Decrypt(name),
                                        MessageEncryptionTool.native_AES_256_CBC_Decrypt(cardImg), "");
                                return;
                            }
                            // A rejection uses code -2 and passes the fields exactly as read from
                            // the reply, without decrypting them.
                            BLog.e("BytedCert", "doOCR: " + String.format("fail(%d): %s", Integer.valueOf(-2), "不是身份证正面"));
                            ocrCallback.onOcrFinish(-2, "不是身份证正面", idNumber, name, cardImg, "");
                            return;
                        }
                        if (!isFront && !jSONObject.isNull("card_back")) {
                            JSONObject cardBack = jSONObject.getJSONObject("card_back");
                            String issueAuthority = cardBack.optString("issue_authority", "");
                            String validPeriod = cardBack.optString("valid_period", "");
                            String cardImg = cardBack.optString("card_img", "");
                            // For the back side, issue authority and valid period are passed as
                            // read. Only the card image is decrypted, and it goes in the sixth
                            // slot, so front and back results fill different slots.
                            if (qualityCode.equals("00") && !issueAuthority.isEmpty() && !validPeriod.isEmpty()) {
                                BytedFaceLiveManager.getInstance().setLastOcrRequestIDBack(bDResponse.logId);
                                ocrCallback.onOcrFinish(0, "", issueAuthority, validPeriod, "", MessageEncryptionTool.native_AES_256_CBC_Decrypt(cardImg));
                            } else {
                                BLog.e("BytedCert", "doOCR: " + String.format("fail(%d): %s", Integer.valueOf(-2), "不是身份证背面"));
                                // The failure path uses the same slots as success, but the image
                                // is left undecrypted.
                                ocrCallback.onOcrFinish(-2, "不是身份证背面", issueAuthority, validPeriod, "", cardImg);
                            }
                            return;
                        }
                        // Reached when the object for the requested side is absent from the reply.
                        Pair<Integer, String> missing = Constants.ErrorCode.DATA_PARSE_ERROR;
                        BLog.e("BytedCert", "doOCR: " + String.format("fail(%d): %s", missing.first, missing.second));
                        ocrCallback.onOcrFinish(missing.first.intValue(), missing.second, "", "", "", "");
                        return;
                    } catch (JSONException e) {
                        // JSON errors while reading card_front or card_back are reported as
                        // DATA_PARSE_ERROR, the same as an absent side.
                        e.printStackTrace();
                        Pair<Integer, String> error = Constants.ErrorCode.DATA_PARSE_ERROR;
                        BLog.e("BytedCert", "doOCR: " + String.format("fail(%d): %s", error.first, error.second));
                        ocrCallback.onOcrFinish(error.first.intValue(), error.second, "", "", "", "");
                        return;
                    }
                }
                // Request failures pass on the server or network error code and message, with all
                // four fields empty.
                BLog.e("BytedCert", "doOCR: " + String.format("fail(%d): %s", Integer.valueOf(bDResponse.errorCode), bDResponse.errorMsg));
                ocrCallback.onOcrFinish(bDResponse.errorCode, bDResponse.errorMsg, "", "", "", "");
            }
        }, requestInfo.getUrl(), requestInfo.headers, hashMap);
    }
}
