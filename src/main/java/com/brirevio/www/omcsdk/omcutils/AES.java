/*
 * Decrypts bytes with AES in ECB mode with PKCS5 padding and no IV. Any problem with the key, the
 * padding or the data length is logged and turned into a null result.
 */
package com.brirevio.www.omcsdk.omcutils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 解密：AES/ECB/PKCS5Padding，密钥 16 字节，无 IV。
 */
public class AES {
    private static final String TAG = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * @return 明文；密钥或密文无效时返回 null
     */
    public byte[] decrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.e(TAG, "decrypt fail", e);
            return null;
        }
    }
}
