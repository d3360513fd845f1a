/*
 * Provides stream and file I/O helpers and AES-CBC sealing of strings. encrypt and decrypt must
 * agree on two things: the key, which keySpec derives from the key text, and the byte layout,
 * where the first 16 bytes are the IV. decrypt therefore only opens output made by encrypt. On
 * failure the two differ: encrypt logs and returns "", while decrypt throws to its caller.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stream and file helpers, and AES encryption of short texts: the result is Base64 of a random IV
 * followed by the cipher text.
 */
public class CryptoUtils {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // A read into this non-empty buffer returns at least one byte or -1, so the loop ends only
        // at end of stream. The stream stays open; its owner closes it.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The file's text, or "" when it does not exist.
     */
    public static String readFile(String dirPath, String name) throws IOException {
        File file = new File(dirPath, name);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // Decodes the bytes as UTF-8, the same charset writeFile uses.
            return new String(readBytes(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * Failures are logged, not thrown.
     */
    public static void writeFile(String content, String dirPath, String name) {
        File dir = new File(dirPath);
        // The result of mkdirs is not checked. If the directory cannot be made, the open below
        // fails and that failure is logged.
        dir.mkdirs();
        // FileOutputStream without the append flag replaces any existing content.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.log("CryptoUtils", "write " + name + " failed", e);
        }
    }

    public static String getKey() {
        return "UcQkDir.device_id";
    }

    public static SecretKeySpec keySpec(String key) throws Exception {
        // SHA-256 yields 32 bytes and only the first 16 are kept, giving an AES-128 key. The same
        // key text always gives the same key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    /**
     * Failures are logged and give "".
     */
    public static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[16];
            // A fresh random 16-byte IV, one AES block as CBC requires, makes two seals of the
            // same text differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // copyOf grows the IV to the total length, and arraycopy places the cipher text after
            // it. A 5-byte text pads to 16 cipher bytes, making 32 bytes in all, which encode to
            // 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encode(out);
        } catch (Exception e) {
            Logger.log("CryptoUtils", "encrypt failed", e);
            return "";
        }
    }

    public static String decrypt(String text, String key) throws Exception {
        byte[] in = Base64.decode(text);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes become the IV. Input shorter than that throws here.
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, 16));
        // Deciphers everything after the IV. A wrong key or damaged text fails with an exception,
        // usually from the padding check, and it is not caught.
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
