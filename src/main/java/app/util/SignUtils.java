package app.util;

/**
 * The request signature: the lowercase MD5 hex digest of the text to sign.
 */
public class SignUtils {

    public static String sign(String text) {
        String digest = Hashes.md5(text);
        return digest == null ? "" : digest;
    }
}
