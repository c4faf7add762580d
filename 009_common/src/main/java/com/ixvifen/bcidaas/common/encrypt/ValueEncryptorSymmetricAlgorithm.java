/*
 * Encrypts values with a configurable JCE cipher, AES/CBC/PKCS5Padding unless the properties say
 * otherwise, inside the base class envelope without a leading marker. In CBC mode each ciphertext
 * is followed by its random 16-byte IV; in other modes the cipher runs without parameters and
 * nothing is appended. CBC decryption falls back to ECB on the whole body when the CBC attempt
 * yields a padding error or an empty result, so bodies written without an IV remain readable.
 */
package com.ixvifen.bcidaas.common.encrypt;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description 基于AES_CBC的算法实现(默认:AES/CBC/PKCS5Padding).
 */
public class ValueEncryptorSymmetricAlgorithm extends AbstractValueEncryptor {
    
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
     * Same setup as the GCM class: props must not be null, the key comes from a byte array or a
     * String in the platform charset, a non-numeric generatorKeySize throws NumberFormatException,
     * and a named provider is instantiated and registered with Security.addProvider, failures
     * becoming IllegalArgumentException.
     */
    public ValueEncryptorSymmetricAlgorithm(Properties props) {
        super(props);
        Object _key = props.get(PROPERTY_NAME_FOR_KEY);
        this.providerName = props.getProperty(PROPERTY_NAME_FOR_PROVIDER_NAME);
        this.algorithm = props.getProperty(PROPERTY_NAME_FOR_ALGORITHM, "AES");
        this.mode = props.getProperty(PROPERTY_NAME_FOR_MODE, "CBC");
        this.padding = props.getProperty(PROPERTY_NAME_FOR_PADDING, "PKCS5Padding");
        this.key = _key == null || !(_key instanceof byte[]) ? props.getProperty(PROPERTY_NAME_FOR_KEY, "").getBytes(Charset.defaultCharset()) : (byte[]) _key;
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
    
    /**
     * The base parser's prefix branch matches input starting with these nine bytes; output of this
     * class's encrypt starts with the SHA-256 digest instead.
     */
    public static final String AES_CBC_PREFIX = "{AES_CBC}";
    
    @Override
    protected byte[] getAlgorithmPrefix() throws ValueEncryptorException {
        return AES_CBC_PREFIX.getBytes();
    }

    /**
     * The mode test ignores case, so "cbc" also takes the IV path. Example with the defaults: 20
     * plain bytes pad to 32 cipher bytes, plus 16 IV bytes, 48 in all. Key errors from getKey pass
     * the catch unwrapped; JCE errors are wrapped.
     */
    @Override
    protected byte[] doEncrypt(byte[] plainMessage) throws ValueEncryptorException {
        try {
            final SecretKeySpec secretKeySpec = getSecretKeySpec();
            final Cipher cipher = Cipher.getInstance(this.algorithm + "/" + this.mode + "/" + this.padding);
            if ("CBC".equalsIgnoreCase(this.mode)) {
                byte[] ivBytes = randomBytes(16);
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
                byte[] cipherMessage = cipher.doFinal(plainMessage);
                byte[] newCipherMessage = new byte[cipherMessage.length + ivBytes.length];
                System.arraycopy(cipherMessage, 0, newCipherMessage, 0, cipherMessage.length);
                System.arraycopy(ivBytes, 0, newCipherMessage, cipherMessage.length, ivBytes.length);
                return newCipherMessage;
            } else {
                // Other modes get no IV, and doDecrypt's non-CBC branch decrypts the whole body
                // the same way.
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            }
            return cipher.doFinal(plainMessage);
        } catch (GeneralSecurityException e) {
            throw new ValueEncryptorException("Failed to encrypt.", e);
        }
    }

    /**
     * Every failure is wrapped in ValueEncryptorException, including CBC input shorter than 16
     * bytes, which fails when sizing the ciphertext array.
     */
    @Override
    protected byte[] doDecrypt(byte[] cipherMessage) throws ValueEncryptorException {
        try {
            final SecretKeySpec secretKeySpec = getSecretKeySpec();
            Cipher cipher = Cipher.getInstance(this.algorithm + "/" + this.mode + "/" + this.padding);
            if ("CBC".equalsIgnoreCase(this.mode)) {
                // The last 16 bytes are the IV and the rest is ciphertext, mirroring doEncrypt.
                byte[] newCipherMessage = new byte[cipherMessage.length - 16];
                System.arraycopy(cipherMessage, 0, newCipherMessage, 0, newCipherMessage.length);
                byte[] ivBytes = new byte[16];
                System.arraycopy(cipherMessage, newCipherMessage.length, ivBytes, 0, ivBytes.length);
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
                byte[] result;
                try {
                    result = cipher.doFinal(newCipherMessage);
                    // A body of exactly 16 bytes leaves no ciphertext once the IV is removed; when
                    // that decrypts to nothing, the full 16 bytes are retried as one ECB block
                    // with the same key and padding.
                    if (result.length == 0 && newCipherMessage.length == 0) {
                        cipher = Cipher.getInstance(this.algorithm + "/ECB/" + this.padding);
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        result = cipher.doFinal(cipherMessage);
                    }
                    return result;
                } catch (BadPaddingException e) {
                    cipher = Cipher.getInstance(this.algorithm + "/ECB/" + this.padding);
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                    result = cipher.doFinal(cipherMessage);
                    return result;
                }
            } else {
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            }
            return cipher.doFinal(cipherMessage);
        } catch (Exception e) {
            throw new ValueEncryptorException("Failed to decrypt.", e);
        }
    }

    /**
     * Same key fitting as the GCM class: a positive generatorKeySize truncates or zero-pads, e.g.
     * a 40-byte key with size 32 keeps the first 32 bytes; size 0 uses the key as given.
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
     * Rejects a null or empty key at each use, so the error shows up on the first encrypt or
     * decrypt.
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
