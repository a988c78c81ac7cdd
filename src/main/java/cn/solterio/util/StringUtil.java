/*
 * Static helpers for a blank check, hex conversion in both directions and DES decryption of raw
 * bytes; each method works only on its arguments and keeps no state.
 */
package cn.solterio.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串工具：判空、十六进制编解码、DES解密
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty, so "  " gives true.
        return s == null || s.trim().length() == 0;
    }

    // 非十六进制字符按 -1 计算，不抛异常
    public static byte[] hexToBytes(String s) {
        // An odd-length input drops its last character: "abc" gives one byte, built from "ab".
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) ((Character.digit(s.charAt(2 * i), 16) << 4) + Character.digit(s.charAt(2 * i + 1), 16));
        }
        return b;
    }

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Masking with 0xff keeps a negative byte from being sign-extended, so (byte) -1
            // prints as "ff"; the output is always lowercase, two characters per byte.
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // DES/ECB/PKCS5Padding；密钥不足8字节补0，超出截断
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        // A null key throws NullPointerException at key.length, before any cipher is created.
        byte[] k = new byte[8];
        System.arraycopy(key, 0, k, 0, Math.min(8, key.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
        return cipher.doFinal(data);
    }
}
