package com.ixvifen.bcidaas.bridge.api.object;

/**
 * Reasons an authentication attempt can fail.
 */
public enum AuthenticationError {
    /** Bad credentials */
    BAD_CREDENTIALS,
    /** Account is disabled */
    ACCOUNT_DISABLED,
    /** Account is locked */
    ACCOUNT_LOCKED,
    /** Account is expired */
    ACCOUNT_EXPIRED,
    /* Agent is not online */
    AGENT_NOT_ONLINE,
    /* Agent network error */
    AGENT_NETWORK_ERROR,
    /* Agent is timeout */
    AGENT_TIME_OUT,
    /* AD server network error */
    AD_NETWORK_ERROR,
    /* AD server is time out */
    AD_TIMEOUT,
    /** Unknown error */
    UNKNOWN_ERROR;
}
