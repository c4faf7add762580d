/*
 * Provides the shared envelope for value encryption. A subclass supplies only the raw cipher
 * (doEncrypt, doDecrypt) and a marker prefix, and this class wraps each ciphertext between a
 * SHA-256 digest of a millisecond timestamp and the Base64 form of that timestamp. On the way
 * back, resolveCipherMessage recognises that envelope, an MD5-based variant or a subclass prefix,
 * and hands the inner bytes to doDecrypt; input it does not recognise is treated as plaintext. The
 * String methods add a Base64 and UTF-8 layer over the byte methods, and isEncrypt and verify
 * reuse the same parsing and decryption path.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractValueEncryptor implements ValueEncryptor {

    private static final Logger log = LoggerFactory.getLogger(AbstractValueEncryptor.class);
    
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    
    /**
     * Private copy of the construction properties; the constructor copies entries into it, so
     * later changes to the caller's Properties object do not add or remove entries here.
     */
    protected final Properties props = new Properties();
    
    /**
     * A null argument leaves the copy empty instead of failing.
     */
    protected AbstractValueEncryptor(Properties props) {
        if (props != null) {
            this.props.putAll(props);
        }
    }

    /**
     * Reports whether the bytes parse as an envelope; any exception from parsing, including a
     * malformed Base64 tail after a subclass prefix, is logged at info level and answered with
     * false.
     */
    @Override
    public boolean isEncrypt(byte[] message) {
        try {
            return resolveCipherMessage(message) != null;
        } catch (Exception t) {
            log.info("resolveCipherMessage failed", t);
            return false;
        }
    }

    /**
     * Same test for text: the string must be valid Base64 and decode to a recognised envelope.
     */
    @Override
    public boolean isEncrypt(String message) {
        try {
            return resolveCipherMessage(message) != null;
        } catch(Exception t) {
            log.info("resolveCipherMessage failed", t);
            return false;
        }
    }

    /**
     * Defaults to false; a subclass that writes its own marker overrides this.
     */
    @Override
    public boolean isAesGcmEncrypt(String message) {
        return false;
    }

    /**
     * Builds the envelope [32-byte SHA-256 of the timestamp][doEncrypt output][Base64 timestamp].
     * The timestamp pattern gives 17 characters, whose Base64 form is 24 bytes (ceil(17/3)*4), so
     * the fixed overhead is 56 bytes; resolveCipherMessage depends on these exact sizes. Null or
     * empty input returns an empty array without calling doEncrypt.
     */
    @Override
    public byte[] encrypt(byte[] plainMessage) throws ValueEncryptorException  {
        if (plainMessage == null || plainMessage.length <= 0) {
            return new byte[0];
        }
        final byte[] _cipherMessage = doEncrypt(plainMessage);
        byte[] _flag = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()).getBytes(Charset.defaultCharset());
        byte[] _prefix = SHA256(_flag);
        byte[] _suffix = Base64.getEncoder().encode(_flag);
        byte[] cipherMessage = Arrays.copyOf(_prefix, _cipherMessage.length + _prefix.length + _suffix.length);
        System.arraycopy(_cipherMessage, 0, cipherMessage, _prefix.length, _cipherMessage.length);
        System.arraycopy(_suffix, 0, cipherMessage, _prefix.length + _cipherMessage.length, _suffix.length);
        return cipherMessage;
    }

    /**
     * Unrecognised input is returned as a copy, so plaintext passes through unchanged; a
     * recognised envelope whose body is empty or a single zero byte decrypts to an empty array
     * without calling doDecrypt.
     */
    @Override
    public byte[] decrypt(byte[] cipherMessage) throws ValueEncryptorException {
        if (cipherMessage == null || cipherMessage.length <= 0) {
            return new byte[0];
        }
        final Map.Entry<byte[], byte[]> entry = resolveCipherMessage(cipherMessage);
        if (entry != null) {
            if (entry.getKey().length <= 0) {
                return new byte[0];
            }
            if (entry.getKey().length == 1 && 0 == entry.getKey()[0]) {
                return new byte[0];
            }
            final byte[] bytes = doDecrypt(entry.getKey());
            return bytes;
        } else {
            return Arrays.copyOf(cipherMessage, cipherMessage.length);
        }
    }

    /**
     * Null or empty text gives null; otherwise the UTF-8 bytes go through the byte envelope and
     * the result is Base64 encoded, which is why decrypt(String) Base64-decodes before parsing.
     */
    @Override
    public String encrypt(String plainMessage) throws ValueEncryptorException  {
        if (plainMessage == null || plainMessage.isEmpty()) {
            return null;
        }
        final byte[] _cipherMessage = encrypt(plainMessage.getBytes(UTF8));
        return Base64.getEncoder().encodeToString(_cipherMessage);
    }

    /**
     * Text that is not valid Base64 or not a recognised envelope is returned unchanged; an
     * envelope with an empty body gives null, and any other body is decrypted and read as UTF-8.
     */
    @Override
    public String decrypt(String cipherMessage) throws ValueEncryptorException {
        if (cipherMessage == null || cipherMessage.isEmpty()) {
            return null;
        }
        final Map.Entry<byte[], byte[]> entry = resolveCipherMessage(cipherMessage);
        if (entry != null) {
            if (entry.getKey().length <= 0) {
                return null;
            }
            final byte[] bytes = doDecrypt(entry.getKey());
            return new String(bytes, UTF8);
        } else {
            return cipherMessage;
        }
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
     * Marker bytes a subclass may put in front of the envelope; resolveCipherMessage checks for
     * them first.
     */
    protected abstract byte[] getAlgorithmPrefix() throws ValueEncryptorException;

    /**
     * Raw cipher step; its output becomes the middle of the envelope built by encrypt and is later
     * handed back unchanged to doDecrypt.
     */
    protected abstract byte[] doEncrypt(byte[] plainMessage) throws ValueEncryptorException;

    protected abstract byte[] doDecrypt(byte[] cipherMessage) throws ValueEncryptorException;

    /**
     * Decrypts and compares bytes; because decrypt passes unrecognised input through, a plaintext
     * cipherMessage equal to plainMessage also compares as true.
     */
    protected boolean doVerify(byte[] cipherMessage, byte[] plainMessage) throws ValueEncryptorException {
        final byte[] decryptMessage = decrypt(cipherMessage);
        return Arrays.equals(decryptMessage, plainMessage);
    }

    /**
     * Null on either side counts as the empty string, so a null or empty cipher text matches a
     * null or empty plain text.
     */
    protected boolean doVerify(String cipherMessage, String plainMessage) throws ValueEncryptorException {
        final String decryptMessage = decrypt(cipherMessage);
        return (decryptMessage != null ? decryptMessage : "").equals(plainMessage != null ? plainMessage : "");
    }

    /**
     * Compares two envelopes byte for byte without decrypting, treating null as an empty array.
     */
    protected boolean doVerifyCipherMessage(byte[] cipherMessage1, byte[] cipherMessage2) throws ValueEncryptorException {
        return Arrays.equals(cipherMessage1 != null ? cipherMessage1 : new byte[0], cipherMessage2 != null ? cipherMessage2 : new byte[0]);
    }

    /**
     * Tries three layouts in order and returns (inner cipher bytes, decoded timestamp), or null if
     * none matches: a subclass prefix followed by 32 digest bytes, the SHA-256 envelope of at
     * least 56 bytes, and an MD5 envelope with a 16-byte digest needing at least 40 bytes.
     * Example: 9 prefix bytes plus 56 overhead means a prefixed envelope needs at least 65 bytes.
     */
    protected Map.Entry<byte[], byte[]> resolveCipherMessage(byte[] message) throws ValueEncryptorException {
        if (message != null) {
            final byte[] algorithmPrefix = getAlgorithmPrefix();
            if (message.length >= algorithmPrefix.length + 32 + 24) {
                final byte[] algorithmPrefixFromMessage = Arrays.copyOfRange(message, 0, algorithmPrefix.length);
                if (Arrays.equals(algorithmPrefixFromMessage, algorithmPrefix)) {
                    // The 32 digest bytes after the prefix are skipped, not compared, and a
                    // malformed tail throws IllegalArgumentException out of this method.
                    byte[] suffix = Arrays.copyOfRange(message, message.length - 24, message.length);
                    suffix = Base64.getDecoder().decode(suffix);
                    return new AbstractMap.SimpleEntry<>(Arrays.copyOfRange(message, algorithmPrefix.length + 32, message.length - 24), suffix);
                }
            }
            if (message.length >= 56) {
                byte[] prefix = Arrays.copyOfRange(message, 0, 32);
                byte[] suffix = Arrays.copyOfRange(message, message.length - 24, message.length);
                // A tail that is not Base64 ends the search with null, since the MD5 branch reads
                // the same 24 bytes.
                try {
                    suffix = Base64.getDecoder().decode(suffix);
                } catch (IllegalArgumentException e) {
                    return null;
                }
                // The digest of the decoded timestamp must equal the first 32 bytes, which ties
                // head and tail together.
                if (Arrays.equals(prefix, SHA256(suffix))) {
                    return new AbstractMap.SimpleEntry<>(Arrays.copyOfRange(message, 32, message.length - 24), suffix);
                }
            }
            // Fallback layout: 16-byte MD5 digest, body, 24-byte Base64 timestamp, 40 bytes of
            // overhead.
            if (message.length >= 40) {
                byte[] prefix = Arrays.copyOfRange(message, 0, 16);
                byte[] suffix = Arrays.copyOfRange(message, message.length - 24, message.length);
                try {
                    suffix = Base64.getDecoder().decode(suffix);
                } catch (IllegalArgumentException e) {
                    return null;
                }
                if (Arrays.equals(prefix, MD5(suffix))) {
                    return new AbstractMap.SimpleEntry<>(Arrays.copyOfRange(message, 16, message.length - 24), suffix);
                }
            }
        }
        return null;
    }

    /**
     * Wraps a missing digest algorithm in the unchecked ValueEncryptorException; SHA256 below does
     * the same.
     */
    protected static byte[] MD5(byte[] message) throws ValueEncryptorException {
        try {
            final MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(message);
            return mdInst.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new ValueEncryptorException(e);
        }
    }

    /**
     * Text form: Base64-decodes first; invalid Base64 or null or empty text gives null rather than
     * an exception.
     */
    protected Map.Entry<byte[], byte[]> resolveCipherMessage(String message) throws ValueEncryptorException {
        if (message != null && !message.isEmpty()) {
            byte[] messageBytes;
            try {
                messageBytes = Base64.getDecoder().decode(message);
            } catch (IllegalArgumentException e) {
                return null;
            }
            return resolveCipherMessage(messageBytes);
        } else {
            return null;
        }
    }

    /**
     * True for the printable ASCII range, codes 32 through 126.
     */
    public boolean isAsciiPrintable(char ch) {
        return ch >= 32 && ch < 127;
    }
    
    /**
     * Upper-case hex, two digits per byte. The enhanced for loop widens each byte with sign
     * extension, so the mask is needed: byte -1 becomes int -1, masked to 255, written as FF.
     */
    protected static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int b : bytes) {
            b &= 0xff;
            sb.append(HEX_DIGITS[b >> 4]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
    
    protected static byte[] SHA256(byte[] message) throws ValueEncryptorException {
        try {
            final MessageDigest mdInst = MessageDigest.getInstance("SHA-256");
            mdInst.update(message);
            return mdInst.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new ValueEncryptorException(e);
        }
    }
    
    /**
     * Fills a new array from SecureRandomUtils.getInstance(); zero or negative length gives an
     * empty array instead of an exception.
     */
    protected static byte[] randomBytes(int length) {
        if (length > 0) {
            byte[] bytes = new byte[length];
            SecureRandomUtils.getInstance().nextBytes(bytes);
            return bytes;
        } else {
            return new byte[0];
        }
    }
    
    /**
     * Concatenates bytes1 then bytes2 into a new array; neither argument may be null.
     */
    protected static byte[] mergeBytes(byte[] bytes1, byte[] bytes2) {
        final byte[] copy = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, copy, 0, bytes1.length);
        System.arraycopy(bytes2, 0, copy, bytes1.length, bytes2.length);
        return copy;
    }
}
