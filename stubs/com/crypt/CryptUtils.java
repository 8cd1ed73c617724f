// Stand-in for the missing com.crypt.CryptUtils: the AES of the API's wire format (SecureInterceptor
// encrypts request bodies and decrypts replies with it). The key and IV are this project's own and are
// shared with the replacement API server (server.ApiServer). decryptData uses the same own key and does
// not decode the app's bundled encrypted assets.
package com.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "stub-api-aes-key".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "stub-api-aes-iv!".getBytes(StandardCharsets.US_ASCII);

    private CryptUtils() {
    }

    public static byte[] encryptAESData(byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
    }

    public static byte[] decryptAESData(byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE).doFinal(data);
    }

    public static byte[] decryptData(byte[] data) throws GeneralSecurityException {
        return decryptAESData(data);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
