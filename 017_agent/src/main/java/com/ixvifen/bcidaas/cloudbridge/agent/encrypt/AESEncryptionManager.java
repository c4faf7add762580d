package com.ixvifen.bcidaas.cloudbridge.agent.encrypt;

import com.ixvifen.bcidaas.cloudbridge.agent.exception.BaseEncryptorException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-GCM with the agent's encryption key. The cipher message is the 12-byte IV followed by the
 * ciphertext and the 16-byte tag; the AES key is the SHA-256 of the key string.
 */
public final class AESEncryptionManager {
    static final String TRANSFORMATION = "AES/GCM/NoPadding";
    static final int IV_LENGTH = 12;
    static final int TAG_BITS = 128;

    private AESEncryptionManager() {
    }

    public static byte[] encrypt(String key, byte[] plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(plain);
            return ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
        } catch (Exception e) {
            throw new BaseEncryptorException("AES encrypt failed.", e);
        }
    }

    static SecretKeySpec secretKey(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }

    /**
     * Returns prefix followed by the upper-case hex of buf.
     */
    public static String parseByte2HexStr(byte[] buf, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        for (byte b : buf) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
