/*
 * Static helpers that reverse AESEncryptionManager, reusing its transformation, key derivation and
 * IV and tag sizes, plus a hex parser that yields the byte array decrypt expects.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.encrypt;

import com.ixvifen.bcidaas.cloudbridge.agent.exception.BaseEncryptorException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Opens what AESEncryptionManager writes: 12-byte IV, then ciphertext and tag.
 */
public final class AESDecryptionManager {

    private AESDecryptionManager() {
    }

    public static byte[] decrypt(String key, byte[] cipherMessage) {
        try {
            Cipher cipher = Cipher.getInstance(AESEncryptionManager.TRANSFORMATION);
            // The IV is the first IV_LENGTH bytes; doFinal reads the rest, ciphertext plus tag,
            // and checks the tag.
            cipher.init(Cipher.DECRYPT_MODE, AESEncryptionManager.secretKey(key),
                    new GCMParameterSpec(AESEncryptionManager.TAG_BITS, cipherMessage, 0, AESEncryptionManager.IV_LENGTH));
            return cipher.doFinal(cipherMessage, AESEncryptionManager.IV_LENGTH,
                    cipherMessage.length - AESEncryptionManager.IV_LENGTH);
        } catch (Exception e) {
            // A wrong key, an altered message or one shorter than the IV all end up here.
            throw new BaseEncryptorException("AES decrypt failed.", e);
        }
    }

    /**
     * Hex (either case) to bytes.
     */
    public static byte[] parseHexStr2Byte(String hex) {
        if (hex.length() % 2 != 0) {
            throw new BaseEncryptorException("Invalid hex string.");
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Each character pair becomes one byte, so "ff" parses to 255 and casts to -1.
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
