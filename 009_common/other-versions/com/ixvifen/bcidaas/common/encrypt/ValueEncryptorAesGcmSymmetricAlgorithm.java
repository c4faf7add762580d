/*
 * Encrypts values with AES in GCM mode through the JCE, using a fresh 16-byte random IV for each
 * call. The result is the base class envelope with the nine-byte {AES_GCM} marker in front, so the
 * full layout is marker, 32-byte SHA-256 digest, GCM output with its 16-byte tag, IV, then the
 * 24-byte Base64 timestamp. The base decrypt finds the marker and strips digest and timestamp, and
 * doDecrypt splits off the trailing IV. Key, transformation parts and an optional JCE provider
 * come from the constructor's properties.
 */
package com.ixvifen.bcidaas.common.encrypt;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 基于AES_GCM的算法实现(AES/GCM/NoPadding).
 **/
public class ValueEncryptorAesGcmSymmetricAlgorithm extends AbstractValueEncryptor {
    
    private static final Logger log = LoggerFactory.getLogger(ValueEncryptorAesGcmSymmetricAlgorithm.class);
    
    public static final String PROPERTY_NAME_FOR_PROVIDER_NAME = "providerName";
    
    public static final String PROPERTY_NAME_FOR_ALGORITHM = "algorithm";
    
    public static final String PROPERTY_NAME_FOR_MODE = "mode";
    
    public static final String PROPERTY_NAME_FOR_PADDING = "padding";
    
    public static final String PROPERTY_NAME_FOR_KEY = "key";
    
    public static final String PROPERTY_NAME_FOR_GENERATOR_KEY_SIZE = "generatorKeySize";
    
    protected final String providerName;
    protected final String algorithm;
    protected final String mode;
    protected final String padding;
    protected final byte[] key;
    protected final int generatorKeySize;
    /**
     * Reads settings from props directly, so props must not be null. The key may be stored as a
     * byte array under "key" or as a String encoded with the platform charset; any other value
     * type yields an empty key, which getKey rejects at first use. A non-numeric generatorKeySize
     * throws NumberFormatException. A provider class named by providerName is created through its
     * no-argument constructor and registered process-wide with Security.addProvider; any failure
     * becomes IllegalArgumentException.
     */
    public ValueEncryptorAesGcmSymmetricAlgorithm(Properties props) {
        super(props);
        Object _key = props.get(PROPERTY_NAME_FOR_KEY);
        this.providerName = props.getProperty(PROPERTY_NAME_FOR_PROVIDER_NAME);
        this.algorithm = props.getProperty(PROPERTY_NAME_FOR_ALGORITHM, "AES");
        this.mode = props.getProperty(PROPERTY_NAME_FOR_MODE, "GCM");
        this.padding = props.getProperty(PROPERTY_NAME_FOR_PADDING, "NoPadding");
        this.key = _key instanceof byte[] ? (byte[]) _key : props.getProperty(PROPERTY_NAME_FOR_KEY, "").getBytes(Charset.defaultCharset());
        this.generatorKeySize = Integer.parseInt(props.getProperty(PROPERTY_NAME_FOR_GENERATOR_KEY_SIZE, "0"));
        if (this.providerName != null && !this.providerName.isEmpty()) {
            try {
                final Provider provider = (Provider) Class.forName(this.providerName).newInstance();
                Security.addProvider(provider);
            } catch (Exception t) {
                throw new IllegalArgumentException("'providerName' is invalid.", t);
            }
        }
    }
    
    public static final String AES_GCM_PREFIX = "{AES_GCM}";
    
    /**
     * Tag length in bytes, passed to GCMParameterSpec in bits (16 * 8 = 128); doDecrypt also uses
     * it as the IV length, matching the 16 bytes doEncrypt generates.
     */
    public static final int GCM_TAG_LENGTH = 16;
    
    @Override
    protected byte[] getAlgorithmPrefix() throws ValueEncryptorException {
        return AES_GCM_PREFIX.getBytes();
    }

    /**
     * Checks only that the decoded text starts with the nine marker bytes; digest and body are not
     * validated, and invalid Base64 is logged and answered with false.
     */
    @Override
    public boolean isAesGcmEncrypt(String message) {
        try {
            if (message == null || message.isEmpty()) {
                return false;
            }
            byte[] messageBytes = Base64.getDecoder().decode(message);
            if (messageBytes.length < 9) {
                return false;
            }
            final byte[] algorithmPrefixFromMessage = Arrays.copyOfRange(messageBytes, 0, 9);
            final byte[] algorithmPrefix = getAlgorithmPrefix();
            return Arrays.equals(algorithmPrefixFromMessage, algorithmPrefix);
        } catch (Exception t) {
            log.info("parse AES_GCM prefix failed, maybe message not encrypted.", t);
            return false;
        }
    }

    /**
     * Encrypt plaintext message, with 'AES_GCM_PREFIX' in front so that isAesGcmEncrypt knows it.
     */
    @Override
    public byte[] encrypt(byte[] plainMessage) throws ValueEncryptorException {
        // An empty base result, from null or empty input, is returned without the marker so empty
        // values stay empty.
        final byte[] cipherMessage = super.encrypt(plainMessage);
        if (cipherMessage.length == 0) {
            return cipherMessage;
        }
        final byte[] algorithmPrefix = getAlgorithmPrefix();
        final byte[] newCipherMessage = Arrays.copyOf(algorithmPrefix, algorithmPrefix.length + cipherMessage.length);
        System.arraycopy(cipherMessage, 0, newCipherMessage, algorithmPrefix.length, cipherMessage.length);
        return newCipherMessage;
    }

    /**
     * Output is doFinal's result (ciphertext plus 16-byte tag) followed by the 16 random IV bytes;
     * example: 5 plain bytes give 21 bytes from doFinal plus 16 IV bytes, 37 in all. A key error
     * from getKey is a ValueEncryptorException and passes the catch unwrapped, while JCE errors
     * are wrapped.
     */
    @Override
    protected byte[] doEncrypt(byte[] plainMessage) throws ValueEncryptorException {
        try {
            final SecretKeySpec secretKeySpec = getSecretKeySpec();
            final Cipher cipher = Cipher.getInstance(this.algorithm + "/" + this.mode + "/" + this.padding);
            byte[] ivBytes = randomBytes(16);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH * 8, ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, gcmParameterSpec);
            byte[] cipherMessage = cipher.doFinal(plainMessage);
            byte[] newCipherMessage = new byte[cipherMessage.length + ivBytes.length];
            System.arraycopy(cipherMessage, 0, newCipherMessage, 0, cipherMessage.length);
            System.arraycopy(ivBytes, 0, newCipherMessage, cipherMessage.length, ivBytes.length);
            return newCipherMessage;
        } catch (GeneralSecurityException e) {
            throw new ValueEncryptorException("Failed to encrypt by AES/GCM/NoPadding.", e);
        }
    }

    /**
     * Takes the last 16 bytes as the IV and the rest as ciphertext with tag; doFinal checks the
     * tag, so a wrong key or altered bytes fail there. Every failure, including input shorter than
     * 16 bytes and an empty key, is wrapped in ValueEncryptorException.
     */
    @Override
    protected byte[] doDecrypt(byte[] cipherMessage) throws ValueEncryptorException {
        try {
            final SecretKeySpec secretKeySpec = getSecretKeySpec();
            final Cipher cipher = Cipher.getInstance(this.algorithm + "/" + this.mode + "/" + this.padding);
        
            byte[] newCipherMessage = new byte[cipherMessage.length - GCM_TAG_LENGTH];
            System.arraycopy(cipherMessage, 0, newCipherMessage, 0, newCipherMessage.length);
            byte[] ivBytes = new byte[GCM_TAG_LENGTH];
            System.arraycopy(cipherMessage, newCipherMessage.length, ivBytes, 0, ivBytes.length);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH * 8, ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmParameterSpec);
        
            return cipher.doFinal(newCipherMessage);
        } catch (Exception e) {
            throw new ValueEncryptorException("Failed to decrypt by AES/GCM/NoPadding.", e);
        }
                   
    }

    /**
     * Fits the key to generatorKeySize when that is positive: longer keys are truncated and
     * shorter ones padded with zero bytes, e.g. a 5-byte key with size 16 keeps 5 bytes and adds
     * 11 zeros. With size 0 the key is used as given, so its length must suit the cipher.
     */
    private SecretKeySpec getSecretKeySpec() {
        SecretKeySpec secretKeySpec = null;
        final byte[] bytes = getKey();
        if (generatorKeySize > 0 && generatorKeySize != bytes.length) {
            byte[] newKey = new byte[generatorKeySize];
            if (bytes.length > generatorKeySize) {
                System.arraycopy(bytes, 0, newKey, 0, generatorKeySize);
            } else {
                System.arraycopy(bytes, 0, newKey, 0, bytes.length);
                for (int i = bytes.length; i < generatorKeySize; i++) {
                    newKey[i] = 0;
                }
            }
            secretKeySpec = new SecretKeySpec(newKey, this.algorithm);
        } else {
            secretKeySpec = new SecretKeySpec(bytes, this.algorithm);
        }
        return secretKeySpec;
    }
    
    /**
     * Throws on a null or empty key each time a key is needed, so a bad key surfaces on the first
     * encrypt or decrypt, not at construction.
     */
    private byte[] getKey() {
        final byte[] _key = this.key;
        if (_key != null && _key.length != 0) {
            return _key;
        } else {
            throw new ValueEncryptorException("Invalid key, the length of the key is not allowed to be empty.");
        }
    }
}
