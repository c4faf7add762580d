/*
 * Supplies the AES-GCM cipher for the envelope that AbstractValueEncryptor builds. The constructor
 * reads algorithm, mode, padding, key and an optional key size from the properties, and may
 * register a JCA provider. doEncrypt and doDecrypt then build a fresh Cipher on each call, using a
 * random 16-byte IV stored after the GCM output. encrypt puts the "{AES_GCM}" marker in front of
 * the inherited envelope, which is what isAesGcmEncrypt and the first layout of
 * resolveCipherMessage look for. The key is checked and resized only when a cipher is built, not
 * at construction.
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

import lombok.extern.slf4j.Slf4j;

/**
 * After construction the fields are never reassigned, and every Cipher and key spec is created
 * locally within a call.
 */
@Slf4j
public class ValueEncryptorAesGcmSymmetricAlgorithm extends AbstractValueEncryptor {

    public final static String PROPERTY_NAME_FOR_PROVIDER_NAME = "providerName";
    public final static String PROPERTY_NAME_FOR_ALGORITHM = "algorithm";
    public final static String PROPERTY_NAME_FOR_MODE = "mode";
    public final static String PROPERTY_NAME_FOR_PADDING = "padding";
    public final static String PROPERTY_NAME_FOR_KEY = "key";
    public final static String PROPERTY_NAME_FOR_GENERATOR_KEY_SIZE = "generatorKeySize";

    protected final String providerName;
    protected final String algorithm;
    protected final String mode;
    protected final String padding;
    protected final byte[] key;
    protected final int generatorKeySize;

    /**
     * Nine ASCII characters, so nine bytes; isAesGcmEncrypt relies on the character count
     * equalling the byte count.
     */
    public final static String AES_GCM_PREFIX = "{AES_GCM}";
    /**
     * Used both as the tag length (16 × 8 = 128 bits) and as the IV length in bytes.
     */
    public static final int GCM_TAG_LENGTH = 16;

    /**
     * Constructor.
     * <p>
     * props = [
     * providerName:&lt;provider class name&gt;
     * algorithm:AES
     * mode:GCM
     * padding:NoPadding
     * key:&lt;key&gt;
     * generatorKeySize:32
     * ]
     */
    public ValueEncryptorAesGcmSymmetricAlgorithm(Properties props) {
        super(props);

        // The key is read from the passed Properties and may be a raw byte[] value; otherwise its
        // string form is encoded with the default charset. A missing key becomes an empty array,
        // which getKey rejects on first use.
        final Object keyValue = props.get(PROPERTY_NAME_FOR_KEY);
        this.providerName = props.getProperty(PROPERTY_NAME_FOR_PROVIDER_NAME);
        this.algorithm = props.getProperty(PROPERTY_NAME_FOR_ALGORITHM, "AES");
        this.mode = props.getProperty(PROPERTY_NAME_FOR_MODE, "GCM");
        this.padding = props.getProperty(PROPERTY_NAME_FOR_PADDING, "NoPadding");
        this.key = (keyValue instanceof byte[]) ? (byte[]) keyValue : props.getProperty(PROPERTY_NAME_FOR_KEY, "").getBytes(Charset.defaultCharset());
        // A non-numeric size makes the constructor throw NumberFormatException; the default 0
        // means the key is used as given.
        this.generatorKeySize = Integer.parseInt(props.getProperty(PROPERTY_NAME_FOR_GENERATOR_KEY_SIZE, "0"));
        if (this.providerName != null && !this.providerName.isEmpty()) {
            try {
                // The named class needs an accessible no-arg constructor; Security.addProvider
                // makes it visible to Cipher.getInstance, which is called without naming a
                // provider.
                Provider provider = (Provider) Class.forName(this.providerName).newInstance();
                Security.addProvider(provider);
            } catch (Exception e) {
                throw new IllegalArgumentException("'providerName' is invalid.", e);
            }
        }
    }

    /**
     * Get the algorithm prefix of ciphertext.
     */
    @Override
    protected byte[] getAlgorithmPrefix() throws ValueEncryptorException {
        // The default-charset bytes match the nine bytes encrypt writes in front.
        return AES_GCM_PREFIX.getBytes();
    }

    /**
     * Determines whether the message is ciphertext.
     */
    @Override
    public boolean isAesGcmEncrypt(String message) {
        try {
            if (message == null || message.isEmpty()) {
                return false;
            }
            // A Base64 error here is caught below and reported as false; only the leading nine
            // bytes are compared, and the rest of the envelope is not examined.
            final byte[] messageBytes = Base64.getDecoder().decode(message);
            if (messageBytes.length < AES_GCM_PREFIX.length()) {
                return false;
            }
            final byte[] aesGcmPrefix = Arrays.copyOfRange(messageBytes, 0, AES_GCM_PREFIX.length());
            return Arrays.equals(aesGcmPrefix, this.getAlgorithmPrefix());
        } catch (Exception t) {
            log.debug("parse AES_GCM prefix failed, maybe message not encrypted.", t);
            return false;
        }
    }

    /**
     * Encrypt plaintext message, with 'AES_GCM_PREFIX' in front so that isAesGcmEncrypt knows it.
     */
    @Override
    public byte[] encrypt(byte[] plainMessage) throws ValueEncryptorException {
        // Empty input skips the marker, so an empty plaintext encrypts to an empty array.
        final byte[] cipherMessage = super.encrypt(plainMessage);
        if (cipherMessage.length == 0) {
            return cipherMessage;
        }
        final byte[] algorithmPrefix = getAlgorithmPrefix();
        // Final layout is "{AES_GCM}" (9) + SHA-256 (32) + GCM output + IV (16) + Base64 timestamp
        // (24). A 5-byte plaintext gives 5 + 16 tag = 21 GCM bytes, so 9 + 32 + 21 + 16 + 24 = 102
        // bytes in total.
        final byte[] newCipherMessage = Arrays.copyOf(algorithmPrefix, algorithmPrefix.length + cipherMessage.length);
        System.arraycopy(cipherMessage, 0, newCipherMessage, algorithmPrefix.length, cipherMessage.length);
        return newCipherMessage;
    }

    /**
     * Encrypt plaintext message by 'AES_GCM_PREFIX'.
     */
    @Override
    protected byte[] doEncrypt(byte[] plainMessage) throws ValueEncryptorException {
        try {
            SecretKeySpec secretKeySpec = getSecretKeySpec();
            Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + padding);
            // A new random IV on each call keeps GCM from reusing a nonce under the same key.
            byte[] ivBytes = randomBytes(GCM_TAG_LENGTH);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH * 8, ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, gcmParameterSpec);
            byte[] cipherMessage = cipher.doFinal(plainMessage);
            // + iv
            byte[] newCipherMessage = new byte[cipherMessage.length + ivBytes.length];
            System.arraycopy(cipherMessage, 0, newCipherMessage, 0, cipherMessage.length);
            System.arraycopy(ivBytes, 0, newCipherMessage, cipherMessage.length, ivBytes.length);
            return newCipherMessage;
        } catch (GeneralSecurityException e) {
            throw new ValueEncryptorException("Failed to encrypt by AES/GCM/NoPadding.", e);
        }
    }

    /**
     * Decrypt ciphertext message by 'AES_GCM_PREFIX'.
     */
    @Override
    protected byte[] doDecrypt(byte[] cipherMessage) throws ValueEncryptorException {
        try {
            SecretKeySpec secretKeySpec = getSecretKeySpec();
            Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + padding);
            // Everything but the last 16 bytes is ciphertext plus tag; a body shorter than 16
            // bytes gives a negative size, which the catch below turns into
            // ValueEncryptorException.
            byte[] newCipherMessage = new byte[cipherMessage.length - GCM_TAG_LENGTH];
            System.arraycopy(cipherMessage, 0, newCipherMessage, 0, newCipherMessage.length);
            byte[] ivBytes = new byte[GCM_TAG_LENGTH];
            System.arraycopy(cipherMessage, newCipherMessage.length, ivBytes, 0, ivBytes.length);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH * 8, ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmParameterSpec);
            // doFinal checks the GCM tag, so a wrong key or altered bytes fail here instead of
            // returning wrong plaintext.
            return cipher.doFinal(newCipherMessage);
        } catch (Exception e) {
            // The broad catch also rewraps the exception from getKey and any array errors.
            throw new ValueEncryptorException("Failed to decrypt by AES/GCM/NoPadding.", e);
        }
    }

    private SecretKeySpec getSecretKeySpec() {
        SecretKeySpec secretKeySpec = null;
        byte[] bytes = getKey();
        // With generatorKeySize 32, the 3-byte key "abc" becomes those 3 bytes plus 29 zero bytes,
        // and a 40-byte key keeps its first 32. With size 0 the key is used as is and must already
        // be a valid AES length.
        if (this.generatorKeySize > 0 && this.generatorKeySize != bytes.length) {
            byte[] newKey = new byte[this.generatorKeySize];
            if (bytes.length > this.generatorKeySize) {
                System.arraycopy(bytes, 0, newKey, 0, this.generatorKeySize);
            } else {
                System.arraycopy(bytes, 0, newKey, 0, bytes.length);
                for (int i = bytes.length; i < this.generatorKeySize; i++) {
                    newKey[i] = 0;
                }
            }
            secretKeySpec = new SecretKeySpec(newKey, algorithm);
        } else {
            secretKeySpec = new SecretKeySpec(bytes, algorithm);
        }
        return secretKeySpec;
    }

    private byte[] getKey() {
        final byte[] keyBytes = this.key;
        if (keyBytes == null || keyBytes.length == 0) {
            // This is thrown without a throws clause, so ValueEncryptorException is unchecked; in
            // doEncrypt it passes the GeneralSecurityException catch unchanged.
            throw new ValueEncryptorException("Invalid key, the length of the key is not allowed to be empty.");
        }
        return keyBytes;
    }
}
