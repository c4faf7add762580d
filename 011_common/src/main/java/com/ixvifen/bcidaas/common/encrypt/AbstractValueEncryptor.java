/*
 * Wraps the output of a subclass cipher in a self-describing envelope, and recognises that
 * envelope again on the way back. encrypt calls doEncrypt and places the result between the
 * SHA-256 of a 17-character timestamp and that timestamp in Base64. resolveCipherMessage undoes
 * this framing for three layouts: a subclass algorithm prefix, a SHA-256 header or an MD5 header.
 * It then hands the inner bytes to doDecrypt. Input that matches no layout is treated as
 * plaintext: decrypt passes it through and isEncrypt reports false. The String methods add a UTF-8
 * and Base64 layer over the byte methods, and subclasses supply getAlgorithmPrefix, doEncrypt and
 * doDecrypt.
 */
package com.ixvifen.bcidaas.common.encrypt;

import com.ixvifen.bcidaas.common.util.SecureRandomUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

/**
 * Base value encryptor.
 *
 */
@Slf4j
public abstract class AbstractValueEncryptor implements ValueEncryptor {

    /* hex digits */
    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /* config properties */
    protected final Properties props = new Properties();

    /* constructor */
    protected AbstractValueEncryptor(Properties props) {
        // A null argument leaves props empty; entries are copied in, so keys added later to the
        // caller's Properties are not seen here.
        if (props != null) {
            this.props.putAll(props);
        }
    }

    /**
     * Determines whether the message is ciphertext.
     */
    @Override
    public boolean isEncrypt(byte[] message) {
        // Any failure while parsing, such as a malformed Base64 tail, is reported as "not
        // encrypted" rather than thrown.
        try {
            return resolveCipherMessage(message) != null;
        } catch (Exception t) {
            log.debug("resolve cipher message failed, maybe message not encrypted.", t);
            return false;
        }
    }

    @Override
    public boolean isEncrypt(String message) {
        try {
            // The string is Base64-decoded first; text that is not valid Base64 resolves to null
            // and so counts as plaintext.
            return resolveCipherMessage(message) != null;
        } catch (Exception t) {
            log.debug("resolveCipherMessage failed", t);
            return false;
        }
    }

    @Override
    public boolean isAesGcmEncrypt(String message) {
        // Only a subclass that overrides this recognises its own marker; here every input answers
        // false.
        return false;
    }

    /**
     * Encrypt plaintext message.
     */
    @Override
    public byte[] encrypt(byte[] plainMessage) throws ValueEncryptorException {
        // Null or empty input yields an empty array rather than an envelope, so any envelope holds
        // the 56 framing bytes plus a non-empty doEncrypt result.
        if (plainMessage == null || plainMessage.length <= 0) {
            return new byte[0];
        }

        /*
         * 1. encrypt message.
         */
        final byte[] encryptedMessage = doEncrypt(plainMessage);

        /* 2. flag */
        final byte[] flag = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                .getBytes(Charset.defaultCharset());

        /*
         * 3. flag SHA256.
         */
        final byte[] prefix = SHA256(flag);

        /* 4. flag Base64 encode. */
        byte[] suffix = Base64.getEncoder().encode(flag);

        /*
         * 5. new message:
         * prefix + encryptedMessage + suffix
         */
        final byte[] cipherMessage = Arrays.copyOf(prefix, encryptedMessage.length + 56);
        // The array already starts with the 32-byte SHA-256 of the flag and is sized 32 + body +
        // 24, because 17 single-byte timestamp characters encode to exactly 24 Base64 characters;
        // a 10-byte body gives a 66-byte result.
        System.arraycopy(encryptedMessage, 0, cipherMessage, prefix.length, encryptedMessage.length);
        // The suffix fills the last 24 bytes; resolveCipherMessage relies on this fixed width when
        // it reads the tail back.
        System.arraycopy(suffix, 0, cipherMessage, prefix.length + encryptedMessage.length, suffix.length);
        return cipherMessage;
    }

    /**
     * Decrypt ciphertext message.
     */
    @Override
    public byte[] decrypt(byte[] cipherMessage) throws ValueEncryptorException {
        // Null or empty ciphertext decrypts to an empty array.
        if (cipherMessage == null || cipherMessage.length <= 0) {
            return new byte[0];
        }

        /* resolve cipherMessage */
        final Map.Entry<byte[], byte[]> entry = resolveCipherMessage(cipherMessage);
        // A null entry means no layout matched; the input is then returned as an unchanged copy,
        // so plaintext passes through decrypt.
        if (entry != null) {
            if (entry.getKey().length > 0) {
                // A body of the single byte 0 is treated as an encrypted empty value and yields an
                // empty array without calling doDecrypt.
                if (entry.getKey().length == 1 && 0 == entry.getKey()[0]) {
                    return new byte[0];
                }
                return doDecrypt(entry.getKey());
            }
            // An envelope with nothing between header and suffix also decrypts to empty.
            return new byte[0];
        }

        return Arrays.copyOf(cipherMessage, cipherMessage.length);
    }

    /**
     * Encrypt plaintext message.
     */
    @Override
    public String encrypt(String plainMessage) throws ValueEncryptorException {
        // Unlike the byte form, null or empty text returns null.
        if (plainMessage == null || plainMessage.isEmpty()) {
            return null;
        }

        // The text is encoded as UTF-8, framed, then Base64-encoded so the result is printable.
        final byte[] encryptedMessage = encrypt(plainMessage.getBytes(UTF8));
        return Base64.getEncoder().encodeToString(encryptedMessage);
    }

    /**
     * Decrypt ciphertext message.
     */
    @Override
    public String decrypt(String cipherMessage) throws ValueEncryptorException {
        if (cipherMessage == null || cipherMessage.isEmpty()) {
            return null;
        }

        /* resolve cipherMessage */
        final Map.Entry<byte[], byte[]> entry = resolveCipherMessage(cipherMessage);
        // Same rules as the byte form, except that a one-zero-byte body still goes to doDecrypt,
        // and an unrecognised string is returned as given.
        if (entry != null) {
            if (entry.getKey().length > 0) {
                byte[] bytes = doDecrypt(entry.getKey());
                return new String(bytes, UTF8);
            }
            return null;
        }

        return cipherMessage;
    }

    @Override
    public boolean verify(byte[] cipherMessage, byte[] plainMessage) throws ValueEncryptorException {
        return doVerify(cipherMessage, plainMessage);
    }

    @Override
    public boolean verify(String cipherMessage, String plainMessage) throws ValueEncryptorException {
        return doVerify(cipherMessage, plainMessage);
    }

    /**
     * Get the algorithm prefix of ciphertext.
     */
    protected abstract byte[] getAlgorithmPrefix() throws ValueEncryptorException;

    /**
     * Encrypt plaintext message.
     */
    protected abstract byte[] doEncrypt(byte[] plainMessage) throws ValueEncryptorException;

    /**
     * Decrypt ciphertext message.
     */
    protected abstract byte[] doDecrypt(byte[] cipherMessage) throws ValueEncryptorException;

    /**
     * Verify.
     */
    protected boolean doVerify(byte[] cipherMessage, byte[] plainMessage) throws ValueEncryptorException {
        // decrypt returns unrecognised input as a copy, so a plaintext first argument equal to the
        // second also verifies as true.
        final byte[] decryptMessage = decrypt(cipherMessage);
        return Arrays.equals(decryptMessage, plainMessage);
    }

    /**
     * Verify.
     */
    protected boolean doVerify(String cipherMessage, String plainMessage) throws ValueEncryptorException {
        final String decryptMessage = decrypt(cipherMessage);
        // A null on either side is compared as the empty string, so a null ciphertext matches a
        // null or empty plaintext.
        return (decryptMessage != null ? decryptMessage : "")
                .equals(plainMessage != null ? plainMessage : "");
    }

    /**
     * Verify cipher message.
     */
    protected boolean doVerifyCipherMessage(byte[] cipherMessage1, byte[] cipherMessage2) throws ValueEncryptorException {
        // The two envelopes are compared byte for byte, with null treated as an empty array.
        return Arrays.equals(cipherMessage1 != null ? cipherMessage1 : new byte[0],
                cipherMessage2 != null ? cipherMessage2 : new byte[0]);
    }

    /**
     * Resolve header in cipher message.
     */
    protected Map.Entry<byte[], byte[]> resolveCipherMessage(byte[] message) throws ValueEncryptorException {
        // Compatible with multiple ciphertext formats.
        if (message != null) {
            // algorithm prefix
            byte[] algorithmPrefix = getAlgorithmPrefix();
            // First layout: subclass prefix, 32 bytes, body, then 24 Base64 bytes; with the 9-byte
            // "{AES_GCM}" prefix the minimum is 65 bytes. Only the prefix is compared, and the 32
            // bytes after it are skipped.
            if (message.length >= algorithmPrefix.length + 32 + 24) {
                byte[] algorithmPrefixFromMessage = Arrays.copyOfRange(message, 0, algorithmPrefix.length);
                if (Arrays.equals(algorithmPrefixFromMessage, algorithmPrefix)) {
                    byte[] suffix = Arrays.copyOfRange(message, message.length - 24, message.length);
                    // This branch uses the throwing decoder, so a malformed tail ends resolution
                    // with IllegalArgumentException instead of falling through to the other
                    // layouts.
                    suffix = Base64.getDecoder().decode(suffix);
                    return new AbstractMap.SimpleEntry<>(Arrays.copyOfRange(message, algorithmPrefix.length + 32, message.length - 24), suffix);
                }
            }

            // SHA256()
            if (message.length >= 56) {
                // Second layout, the one encrypt writes: the first 32 bytes must equal the SHA-256
                // of the decoded 24-byte tail.
                byte[] prefix = Arrays.copyOfRange(message, 0, 32);
                byte[] suffix = Arrays.copyOfRange(message, message.length - 24, message.length);
                // decodeBase64OrNull lets a non-Base64 tail fall through to the next layout
                // instead of throwing.
                suffix = decodeBase64OrNull(suffix);
                if (suffix != null && Arrays.equals(prefix, SHA256(suffix))) {
                    return new AbstractMap.SimpleEntry<>(Arrays.copyOfRange(message, 32, message.length - 24), suffix);
                }
            }

            // MD5()
            if (message.length >= 40) {
                // Third layout has a 16-byte MD5 header, so 40 bytes is its minimum; it is only
                // read, and encrypt never writes it.
                byte[] prefix = Arrays.copyOfRange(message, 0, 16);
                byte[] suffix = Arrays.copyOfRange(message, message.length - 24, message.length);
                suffix = decodeBase64OrNull(suffix);
                if (suffix != null && Arrays.equals(prefix, MD5(suffix))) {
                    return new AbstractMap.SimpleEntry<>(Arrays.copyOfRange(message, 16, message.length - 24), suffix);
                }
            }
        }
        // Every caller reads null as plaintext.
        return null;
    }

    /* Base64 decode, or null when the input is not valid Base64. */
    private static byte[] decodeBase64OrNull(byte[] src) {
        try {
            return Base64.getDecoder().decode(src);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * MD5.
     */
    protected static byte[] MD5(byte[] message) throws ValueEncryptorException {
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(message);
            return mdInst.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new ValueEncryptorException(e);
        }
    }

    /**
     * Resolve header in cipher message.
     */
    protected Map.Entry<byte[], byte[]> resolveCipherMessage(String message) throws ValueEncryptorException {
        if (message != null && !message.isEmpty()) {
            // Input that is not valid Base64 is treated as plaintext.
            byte[] messageBytes;
            try {
                // A decoding failure means the string is plaintext; a valid Base64 string is then
                // checked against the byte layouts.
                messageBytes = Base64.getDecoder().decode(message);
            } catch (IllegalArgumentException e) {
                return null;
            }
            return this.resolveCipherMessage(messageBytes);
        }
        return null;
    }

    public boolean isAsciiPrintable(char ch) {
        // True for 32 (space) through 126 ('~'); false for control characters and for 127 and
        // above.
        return ch >= 32 && ch < 127;
    }

    protected static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int b : bytes) {
            // The enhanced for widens each byte to int with sign extension, so the mask is needed:
            // byte -1 becomes 255 and prints "FF" instead of indexing with a negative value.
            b &= 0xff;
            // High nibble first, then low; 0x3A gives '3' then 'A'.
            sb.append(HEX_DIGITS[b >> 4]);
            sb.append(HEX_DIGITS[b & 15]);
        }
        return sb.toString();
    }

    /**
     * Returns the SHA-256 digest of the message.
     *
     * @return SHA-256 digest bytes
     */
    protected static byte[] SHA256(byte[] message) throws ValueEncryptorException {
        try {
            // Every Java platform must provide SHA-256 (as it must MD5), so this catch is not
            // expected to run.
            MessageDigest mdInst = MessageDigest.getInstance("SHA-256");
            mdInst.update(message);
            return mdInst.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new ValueEncryptorException(e);
        }
    }

    /**
     * Random bytes.
     */
    protected static byte[] randomBytes(int length) {
        // A zero or negative length yields an empty array instead of an exception.
        if (length > 0) {
            byte[] bytes = new byte[length];
            SecureRandomUtils.getInstance().nextBytes(bytes);
            return bytes;
        }
        return new byte[0];
    }

    /**
     * Merge bytes.
     */
    protected static byte[] mergeBytes(byte[] bytes1, byte[] bytes2) {
        // The result is bytes1 followed by bytes2, and neither argument is modified.
        byte[] mergeBytes = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, mergeBytes, 0, bytes1.length);
        System.arraycopy(bytes2, 0, mergeBytes, bytes1.length, bytes2.length);
        return mergeBytes;
    }
}
