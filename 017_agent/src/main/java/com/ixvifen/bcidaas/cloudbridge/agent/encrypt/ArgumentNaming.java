package com.ixvifen.bcidaas.cloudbridge.agent.encrypt;

/**
 * <p>
 * The type naming cmd args of root secret key, work secret key, key components, etc.
 * </p>
 */
public final class ArgumentNaming {
    // Create a private constructor to hide the implicit public one.
    private ArgumentNaming() {}

    public static final String ARG_PLAINTEXT = "plaintext";

    public static final String ARG_IS_SENSITIVE = "isSensitive";

    /**
     * The only entry here that is a separator rather than an argument name.
     */
    public static final String ARG_EQUAL_SIGN = "=";

    public static final String ARG_ENCRYPTION_KEY = "encryptionKey";

    public static final String ARG_SET_KEY = "setKey";
}
