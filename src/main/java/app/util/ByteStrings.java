/*
 * Turns fixed byte arrays back into strings at runtime by XORing each byte with XOR_KEY and
 * reading the result as UTF-8. XOR with one key undoes itself, so the same step applied to a
 * string's UTF-8 bytes yields the array to store here. Each getter decodes afresh on every call
 * and returns a new String.
 */
package app.util;

import java.nio.charset.StandardCharsets;

/**
 * 运行时字符串解码（异或 0x37）。
 */
public final class ByteStrings {

    private static final int XOR_KEY = 0x37; // 55

    private static String decodeXor(byte[] encoded) {
        byte[] out = new byte[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            out[i] = (byte) (encoded[i] ^ XOR_KEY);
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    // 第一个字符串的密文（原值在运行时解码）
    private static final byte[] ENCODED_FIRST = new byte[] {};

    // 第二个字符串的密文（原值在运行时解码）
    private static final byte[] ENCODED_SECOND = new byte[] {};

    // 第三个字符串的密文（原值在运行时解码）
    private static final byte[] ENCODED_THIRD = new byte[] {};

    public static String getFirstString() { return decodeXor(ENCODED_FIRST); }
    public static String getSecondString() { return decodeXor(ENCODED_SECOND); }
    public static String getThirdString() { return decodeXor(ENCODED_THIRD); }
}
