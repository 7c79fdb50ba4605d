/*
 * Turns a string into a lowercase hex digest. digest does the work, and sha256, sha512 and md5
 * choose the algorithm, giving 64, 128 and 32 characters respectively.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashes {

    private static String digest(String string, String hashType) {
        // Null or empty input gives null instead of a digest.
        if (string == null || string.length() <= 0)
            return null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(hashType);
            // getBytes() uses the platform default charset.
            messageDigest.update(string.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i=0; i< bytes.length; i++){
                String hexString = Integer.toHexString(bytes[i] & 0xff);
                // Pads bytes below 0x10, e.g. 0x0a becomes "0a", so every byte takes exactly two
                // characters.
                if(hexString.length() == 1){ // 长度不够补0
                    sb.append('0');
                }
                sb.append(hexString);
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException exce) {
            exce.printStackTrace();
        }

        return null;
    }

    public static String sha256(String string) {
        return digest(string, "SHA-256");
    }

    public static String sha512(String string) {
        return digest(string, "SHA-512");
    }

    public static String md5(String string) {
        return digest(string, "MD5");
    }

}
