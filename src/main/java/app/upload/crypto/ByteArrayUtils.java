/*
 * Byte array helpers used by the AES padding and unpadding code: joining two arrays and cutting
 * one down to a prefix.
 */
package app.upload.crypto;

public class ByteArrayUtils {
    /**
     * 两数组拼接
     */
    public static byte[] concat(byte[] a, byte[] b) {
        // Returns a new array holding a's bytes followed by b's; if either input is null, the
        // result is null.
        if (a == null || b == null)
            return null;

        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);

        return c;
    }

    /**
     * 数组截取
     */
    public static byte[] truncate(byte[] content, int length) {
        // A positive length keeps that many leading bytes and returns the input itself when it is
        // no longer than that. A length of zero or less cuts after the last non-zero byte instead,
        // so {1,0,2,0,0} becomes {1,0,2}, and an array with no non-zero byte yields null.
        if (content == null)
            return null;
        byte[] data = null;
        if (length > 0) {// 0 到 length - 1
            if (content.length <= length) {
                return content;
            }
            data = new byte[length];
            System.arraycopy(content, 0, data, 0, length);
        } else {// 0 到 最后一个非零字节
            int len = -1;
            len = findContentLength(content);
            if (len > 0) {
                data = new byte[len];
                System.arraycopy(content, 0, data, 0, len);
            }
        }
        return data;
    }

    private static int findContentLength(byte[] look) {
        // Scans from the end and returns one past the index of the last non-zero byte, or -1 when
        // the array is empty or holds only zeros.
        int index = -1;
        for (int i = look.length - 1; i >= 0; i--) {
            if (look[i] != 0) {
                index = i + 1;
                break;
            }
        }
        return index;
    }
}
