/*
 * Static AES helpers in three pairs. The string-keyed pair pads by hand and runs AES in ECB mode
 * without library padding. The seeded pair derives its key from a SecureRandom seeded with a
 * 16-character string. The PKCS5 pair uses the seed string's bytes directly as the key. String
 * results are Base64 text, and many failures are printed and then returned as an empty string, an
 * empty array or null rather than thrown.
 */
package app.upload.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    //AES加密（解密算法参见decryptAesString）
    public static String encryptAesString(String content, String key) {
        String str = "";
        try {
            byte[] b = encryptAesBytes(content.getBytes("utf-8"), key.getBytes("utf-8"));
            str = Base64.encodeToString(b, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Pads the data to a multiple of 16 bytes by appending n copies of the byte n, one at a time.
     * A full block of 16 is added when the length is already a multiple, so 20 bytes get 12 bytes
     * of value 12 for a total of 32, and 32 bytes get 16 more for 48.
     */
    public static byte[] encryptAesBytes(byte[] data, byte[] key) {
        int bnum = 16 - data.length % 16;
        // 不足要填充的字节
        for (int i = 0; i < bnum; i++) {
            data = ByteArrayUtils.concat(data, new byte[]{(byte) bnum});
        }
        Cipher cipher = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            // NoPadding is needed because the padding was already added above; a key that is not
            // 16, 24 or 32 bytes makes init throw, and an empty array is returned.
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Reverses encryptAesString: the key's UTF-8 bytes and the DEFAULT-flag Base64 text are
     * decoded, and the prefix that decryptAesBytes returns is read as UTF-8.
     */
    public static String decryptAesString(String content, String key) {
        String str = "";
        try {
            byte[] raw = key.getBytes("utf-8");
            byte[] data = Base64.decode(content.getBytes("UTF-8"), Base64.DEFAULT);
            byte[] bc = decryptAesBytes(data, raw);
            str = new String(bc, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static byte[] decryptAesBytes(byte[] data, byte[] key) {
        // Drops any trailing bytes that do not fill a 16-byte block before decrypting; for 35
        // input bytes only the first 32 are used.
        byte[] encryptData = ByteArrayUtils.truncate(data, data.length - data.length % 16);
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] original = cipher.doFinal(encryptData);
            // 下标为4的字节是长度
            int xlen = toUnsigned(original[4]);
            xlen += 2;
            int offset = 3;
            return ByteArrayUtils.truncate(original, offset + xlen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    //Base64解码
    public static byte[] base64Decode(String str) {
        // Both URL-safe helpers use the '-' and '_' alphabet with no '=' padding and no line
        // breaks, unlike the DEFAULT flag in the string cipher methods, so the two forms are not
        // interchangeable.
        return Base64.decode(str, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] bstr) {
        return Base64.encodeToString(bstr, Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static int toUnsigned(byte x) {
        // Masks to 0–255 so that a byte such as -1 reads as 255 instead of a negative length.
        return x & 0xff;
    }

    /**
     * Derives a 128-bit key from a SecureRandom seeded with the seed's bytes; decryptSeededAes
     * repeats the same steps so that a matching seed yields the matching key. A seed whose length
     * is not 16 characters returns null, and the ciphertext comes back as NO_WRAP Base64.
     */
    public static String encryptSeededAes(String content, String seed) throws Exception {
        if (seed.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }

        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecureRandom random = new SecureRandom(seed.getBytes());
        keygen.init(128, random);
        SecretKey original_key = keygen.generateKey();
        byte[] raw = original_key.getEncoded();
        SecretKey key = new SecretKeySpec(raw, "AES");
        String algorithmString = "AES/ECB/PKCS5Padding";
        Cipher cipher = Cipher.getInstance(algorithmString);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] byte_encode = content.getBytes("utf-8");
        byte[] byte_AES = cipher.doFinal(byte_encode);
        return new String(Base64.encodeToString(byte_AES, Base64.NO_WRAP));
    }

    public static String decryptSeededAes(String content, String seed) throws Exception {
        // Every failure here, including a wrong key or bad padding, is printed and returned as
        // null, so null stands for either a bad seed length or a failed decryption.
        try {
            if (seed.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom random = new SecureRandom(seed.getBytes());
            kgen.init(128, random);
            SecretKey secretKey = kgen.generateKey();
            byte[] enCodeFormat = secretKey.getEncoded();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
            byte[] result = Base64.decode(content, Base64.NO_WRAP);
            try {
                byte[] decryResult = cipher.doFinal(result);
                // 解决解密后中文乱码问题
                return new String(decryResult, "utf-8");
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static String decryptAesPkcs5(String data, String seed) throws Exception {
        try {
            String algorithm = "AES";

            // The seed's bytes in the platform default charset become the raw key, so they must
            // number 16, 24 or 32; the plaintext is also read with the default charset.
            SecretKeySpec key = new SecretKeySpec(seed.getBytes(), algorithm);
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(result);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static String encryptAesPkcs5(String content, String seed) throws Exception {
        // Unlike decryptAesPkcs5, failures here are thrown to the caller rather than returned as
        // null.
        String algorithm = "AES";
        SecretKeySpec key = new SecretKeySpec(seed.getBytes(), algorithm);
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] result = cipher.doFinal(content.getBytes());
        if (result == null) {
            return null;
        } else {
            return Base64.encodeToString(result, Base64.NO_WRAP);
        }
    }

}
