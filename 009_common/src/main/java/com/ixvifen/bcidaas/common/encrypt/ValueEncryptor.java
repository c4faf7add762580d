/*
 * Declares the contract shared by the encryptors: detect, encrypt, decrypt and verify values as
 * raw bytes or as text, with UTF-8 as the text charset. Failures are reported as the unchecked
 * ValueEncryptorException.
 */
package com.ixvifen.bcidaas.common.encrypt;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public interface ValueEncryptor {
    
    Charset UTF8 = StandardCharsets.UTF_8;
    
    boolean isEncrypt(byte[] message);

    boolean isEncrypt(String message);

    boolean isAesGcmEncrypt(String message);

    byte[] encrypt(byte[] plainMessage) throws ValueEncryptorException;

    byte[] decrypt(byte[] cipherMessage) throws ValueEncryptorException;

    String encrypt(String plainMessage) throws ValueEncryptorException;

    String decrypt(String cipherMessage) throws ValueEncryptorException;

    boolean verify(byte[] cipherMessage, byte[] plainMessage) throws ValueEncryptorException;

    boolean verify(String cipherMessage, String plainMessage) throws ValueEncryptorException;

}
