/*
 * Wraps a TLS socket factory whose SSLContext has TrustAllManager as its only trust manager, and
 * passes every call straight through to it. Unlike CustomSSLSocketFactory it changes no protocol
 * or cipher suite, so sockets keep the JDK defaults. JNDI gets instances through getDefault, and
 * each call builds a new SSLContext. All certificate decisions happen in TrustAllManager, whose
 * check methods return without throwing.
 */
package com.ixvifen.bcidaas.cloudbridge.service.auth.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * LDAPS socket factory for authentication.ldap.ssl-check=false: every server certificate and
 * host name is accepted. The trust manager is an X509ExtendedTrustManager, so the host name
 * check that JNDI asks for on LDAPS is skipped as well.
 */
public class IgnoreSSLCheckSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public IgnoreSSLCheckSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and randomness take the JDK defaults. The one-element trust array
            // replaces the default trust store entirely.
            sslContext.init(null, new TrustManager[]{new TrustAllManager()}, null);
            delegate = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Unchecked, so that getDefault, which declares no exceptions, can call the
            // constructor.
            throw new IllegalStateException("init SSLContext failed", e);
        }
    }

    /**
     * Called by JNDI to obtain the factory.
     *
     * @return a new factory
     */
    public static SocketFactory getDefault() {
        return new IgnoreSSLCheckSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Defaults and supported suites are the delegate's own, with no filtering.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // A TLS layer over an existing plain socket uses the same trust manager.
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }

    /**
     * A trust manager accepts a chain by returning normally and rejects it by throwing
     * CertificateException; each method here only returns.
     */
    private static class TrustAllManager extends X509ExtendedTrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) {
        }

        /**
         * For an extended trust manager, the JDK runs endpoint identification inside these Socket
         * and SSLEngine variants, so empty bodies leave it out too.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // The empty array names no issuer as accepted.
            return new X509Certificate[0];
        }
    }
}
