/*
 * Implements HostnameVerifier by handing each check to one shared Apache DefaultHostnameVerifier,
 * which compares the host against the names in the server certificate.
 */
package com.ixvifen.bcidaas.common.java.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;

/**
 * HostnameVerifier, 按证书中的主机名校验服务端主机名
 */
public class TrustAnyHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier DELEGATE = new DefaultHostnameVerifier();

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return DELEGATE.verify(s, sslSession);
    }
}
