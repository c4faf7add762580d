package com.ixvifen.bcidaas.cloudbridge.agent.config;

/**
 * Names follow the standard JSSE spelling. Every suite is AES-GCM, with 128 and 256 bit pairs for
 * each of the DHE, ECDHE and static ECDH key exchanges.
 */
public class TLSConstant {
    // Private constructor to prevent class from being instantiated
    private TLSConstant() {}

    // Define an array of supported protocols
    public static final String[] SUPPORTED_PROTOCOLS = new String[] {
        // TLS protocol version 1.2
        "TLSv1.2",
        // TLS protocol version 1.3
        "TLSv1.3"
    };

    // Define an array of cipher suites
    public static final String[] CIPHER_SUITES = new String[] {
        "TLS_DHE_DSS_WITH_AES_128_GCM_SHA256",
        "TLS_DHE_DSS_WITH_AES_256_GCM_SHA384",
        "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDH_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDH_RSA_WITH_AES_256_GCM_SHA384",
    };
}
