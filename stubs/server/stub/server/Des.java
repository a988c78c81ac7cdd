// Stand-in for the app's backend, which cannot be had: the DES encryption of its list replies.
package stub.server;

import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Same rules as the app's StringUtil.hexToBytes/decrypt, run the other way. */
final class Des {
    private Des() {
    }

    static byte[] hexToBytes(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) ((Character.digit(s.charAt(2 * i), 16) << 4) + Character.digit(s.charAt(2 * i + 1), 16));
        }
        return b;
    }

    /** Hex text (lower case) of DES/ECB/PKCS5Padding(utf8(text)) under the key string as the calling file gives it. */
    static String encryptHex(String text, String keyString) throws Exception {
        byte[] key = new byte[8];
        byte[] k = hexToBytes(keyString);
        System.arraycopy(k, 0, key, 0, Math.min(8, k.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(out.length * 2);
        for (byte x : out) sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        return sb.toString();
    }
}
