/*
 * Authentication failure codes read through AgentException's getCode and getMessage, where each
 * code equals its constant name and each message is a Chinese description. General account states
 * come first. AD- and LDAP-specific network, timeout and unsupported-authentication cases follow.
 * Next come SSL and certificate faults, and last the AD account states, which add password reset
 * and password expiry.
 */
package com.ixvifen.bcidaas.bridge.api.exception;

import java.io.Serializable;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public enum AuthenticationError implements AgentException, Serializable {

    UNKNOWN_ERROR("UNKNOWN_ERROR", "未知错误"),
    BAD_CREDENTIALS("BAD_CREDENTIALS", "错误认证"),
    ACCOUNT_DISABLED("ACCOUNT_DISABLED", "账号已被禁用"),
    ACCOUNT_LOCKED("ACCOUNT_LOCKED", "账号已锁定"),
    ACCOUNT_EXPIRED("ACCOUNT_EXPIRED", "账号已失效"),
    AD_NETWORK_ERROR("AD_NETWORK_ERROR", "AD网络异常"),
    AD_TIMEOUT("AD_TIMEOUT", "AD连接超时"),
    AD_AUTH_NOT_SUPPORTED("AD_AUTH_NOT_SUPPORTED", "AD认证不支持"),
    LDAP_NETWORK_ERROR("LDAP_NETWORK_ERROR", "LDAP网络异常"),
    LDAP_TIMEOUT("LDAP_TIMEOUT", "LDAP连接超时"),
    LDAP_AUTH_NOT_SUPPORTED("LDAP_AUTH_NOT_SUPPORTED", "LDAP认证不支持"),
    SSL_EXCEPTION("SSL_EXCEPTION", "ssl错误，请检查地址和端口"),
    CERTIFICATE_EXCEPTION("CERTIFICATE_EXCEPTION", "证书错误，请检查SSL证书是否正确有效"),
    /**
     * The code string keeps the spelling REST, so renaming the constant or its code changes the
     * value getCode returns.
     */
    AD_ACCOUNT_REST_PWD("AD_ACCOUNT_REST_PWD", "AD账号密码需重置"),
    AD_ACCOUNT_PWD_EXPIRED("AD_ACCOUNT_PWD_EXPIRED", "AD账号密码已过期"),
    AD_ACCOUNT_DISABLED("AD_ACCOUNT_DISABLED", "AD账号已被禁用"),
    AD_ACCOUNT_LOCKED("AD_ACCOUNT_LOCKED", "AD账号已锁定"),
    AD_ACCOUNT_EXPIRED("AD_ACCOUNT_EXPIRED", "AD账号已失效");


    private String code;
    private String message;

    AuthenticationError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
