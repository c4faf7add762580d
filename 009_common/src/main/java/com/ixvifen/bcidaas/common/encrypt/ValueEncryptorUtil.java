/*
 * Static helper that wraps two encryptors created once, when the class loads, from the same key
 * bytes. Encryption and single-value verification use only the symmetric-algorithm encryptor.
 * Decryption first tries the AES-GCM encryptor, then the symmetric one, and otherwise returns the
 * input unchanged. The list methods apply these per element, keep the order and pass a null list
 * straight back.
 */
package com.ixvifen.bcidaas.common.encrypt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * 加密工具类
 */
public class ValueEncryptorUtil {

    private ValueEncryptorUtil() {
    }

    /**
     * Key bytes given to both encryptors under the "key" property; both Properties objects hold
     * this same array.
     */
    private static final byte[] KEYS = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    public static final ValueEncryptor encryptor;
    public static final ValueEncryptor aesGcmEncryptor;

    static {
        // Runs once at class load, so both encryptors exist before any static method is called.
        Properties properties = new Properties();
        properties.put("key", KEYS);
        encryptor = new ValueEncryptorSymmetricAlgorithm(properties);

        Properties aesGcmProperties = new Properties();
        aesGcmProperties.put("key", KEYS);
        aesGcmEncryptor = new ValueEncryptorAesGcmSymmetricAlgorithm(aesGcmProperties);
    }

    /**
     * 加密
     *
     * @param value 需要加密的字符串
     */
    public static String encrypt(String value) {
        return encryptor.encrypt(value);
    }

    /**
     * 解密
     *
     * @param value 需要解密的字符串
     */

    public static String decrypt(String value) {
        // The AES-GCM format is checked first. A value that neither encryptor recognises is
        // returned as is, so plain text passes through unchanged.
        if (aesGcmEncryptor.isAesGcmEncrypt(value)) {
            return aesGcmEncryptor.decrypt(value);
        }
        if (encryptor.isEncrypt(value)) {
            return encryptor.decrypt(value);
        }
        return value;
    }

    /**
     * 加密字符串集合
     *
     * @param values 需要加密的字符串集合
     */
    public static List<String> encryptList(List<String> values) {
        if (values != null) {
            // Sized to the input and filled in input order, so output index i matches input index
            // i.
            List<String> _values = new ArrayList<>(values.size());
            for (String value : values) {
                String _value = encrypt(value);
                _values.add(_value);
            }
            return _values;
        }
        // A null list comes back as null, not as an empty list.
        return values;
    }

    /**
     * 解密字符串集合
     *
     * @param values 需要解密的字符串集合
     */
    public static List<String> decryptList(List<String> values) {
        if (values != null) {
            List<String> _values = new ArrayList<>(values.size());
            for (String value : values) {
                String _value = decrypt(value);
                _values.add(_value);
            }
            return _values;
        }
        return values;
    }

    /**
     * 验证加密数据与原文数据是否一致
     *
     * @param cipherMessage 加密数据
     * @param plainMessage  原文数据
     * @return <code>true</code> 表示一致
     */
    public static boolean verify(String cipherMessage, String plainMessage) {
        // Only the symmetric encryptor is used here, unlike decrypt, which also accepts AES-GCM
        // values.
        return encryptor.verify(cipherMessage, plainMessage);
    }

    /**
     * 验证加密数据集合与原文数据集合是否一致
     *
     * @param cipherMessages 加密数据集合
     * @param plainMessages  原文数据集合
     * @return <code>true</code> 表示一致
     */
    public static boolean verify(List<String> cipherMessages, List<String> plainMessages) {
        // A null list counts as empty, so two nulls verify as true.
        if (cipherMessages == null) {
            cipherMessages = new ArrayList<>();
        }
        if (plainMessages == null) {
            plainMessages = new ArrayList<>();
        }
        if (cipherMessages.size() != plainMessages.size()) {
            return false;
        }
        // Order is ignored: ciphertexts of [b, a] against plain [a, b] both sort to [a, b] and
        // match. The plain list is copied before sorting so the caller's list is not reordered.
        List<String> _plainMessages = decryptList(cipherMessages);
        Collections.sort(_plainMessages);
        plainMessages = new ArrayList<>(plainMessages);
        Collections.sort(plainMessages);
        return _plainMessages.equals(plainMessages);
    }

}
