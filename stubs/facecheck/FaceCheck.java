// Plain stand-in for the identity vendor's face check (camera liveness and the vendor's server), an outside sign-in
// service that is not available here. No camera runs: the person checked is the name and ID number given, and the
// check passes when the ID number is well-formed (18 characters, GB 11643 check digit). A passed check answers a token
// made from the STS credentials the app's backend issued, naming the person; person() is the vendor server's reading
// of such a token, which the backend asks for.
package facecheck;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class FaceCheck {

    public static final int OK = 0;
    public static final int ERROR_CREDENTIALS = 1001;
    public static final int ERROR_ID_NUMBER = 1002;

    /** The outcome: code OK with the token, or a failure's code and message (token null). */
    public static final class Result {
        public final int code;
        public final String message;
        public final String token;

        Result(int code, String message, String token) {
            this.code = code;
            this.message = message;
            this.token = token;
        }
    }

    private FaceCheck() {
    }

    public static Result check(String accessKeyId, String secretAccessKey, String sessionToken, String name, String idNumber) {
        if (empty(accessKeyId) || empty(secretAccessKey) || empty(sessionToken)) {
            return new Result(ERROR_CREDENTIALS, "认证凭证无效", null);
        }
        if (!idNumber(idNumber)) {
            return new Result(ERROR_ID_NUMBER, "身份证号码不正确", null);
        }
        String body = Base64.getUrlEncoder().withoutPadding().encodeToString(
                (accessKeyId + "\n" + idNumber + "\n" + name).getBytes(StandardCharsets.UTF_8));
        return new Result(OK, "认证通过", body + "." + sign(body, secretAccessKey, sessionToken));
    }

    /** {name, ID number} that a token made from these credentials names; null for any other token. */
    public static String[] person(String token, String accessKeyId, String secretAccessKey, String sessionToken) {
        int dot = token.indexOf('.');
        if (dot < 0 || !sign(token.substring(0, dot), secretAccessKey, sessionToken).equals(token.substring(dot + 1))) {
            return null;
        }
        String[] p = new String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8).split("\n", 3);
        return p.length == 3 && p[0].equals(accessKeyId) ? new String[]{p[2], p[1]} : null;
    }

    /** An 18-character resident ID number whose check digit is right. */
    public static boolean idNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static String sign(String body, String secret, String sessionToken) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(
                    mac.doFinal((sessionToken + "\n" + body).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
