/*
 * Shared string constants: argument names for plaintext, the sensitivity flag, the encryption key
 * and set-key, plus an equals sign.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.encrypt;

public final class ArgumentNaming {

    private ArgumentNaming() {
    }

    public static final String ARG_PLAINTEXT = "plaintext";

    public static final String ARG_IS_SENSITIVE = "isSensitive";

    public static final String ARG_EQUAL_SIGN = "=";

    public static final String ARG_ENCRYPTION_KEY = "encryptionKey";

    public static final String ARG_SET_KEY = "setKey";
}
