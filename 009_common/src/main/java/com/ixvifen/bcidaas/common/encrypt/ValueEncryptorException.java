/*
 * Unchecked exception for encryption failures, so callers of ValueEncryptor need not declare it;
 * it can carry a message, a cause, or both.
 */
package com.ixvifen.bcidaas.common.encrypt;

public class ValueEncryptorException extends RuntimeException {

    private static final long serialVersionUID = 9043972586726047390L;
    
    public ValueEncryptorException(String message) {
        super(message);
    }

    public ValueEncryptorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValueEncryptorException(Throwable cause) {
        super(cause);
    }
}
