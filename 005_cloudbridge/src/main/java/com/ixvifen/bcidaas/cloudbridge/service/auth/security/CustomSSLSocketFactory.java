/*
 * Passes every socket that the JDK's default TLS factory creates through restrict, which enables
 * only TLSConstant.SUPPORTED_PROTOCOLS and the suites of TLSConstant.CIPHER_SUITES that this JVM
 * supports. The constructor builds the delegate and computes the filtered suite list once per
 * instance. JNDI obtains instances through getDefault, and each call makes a new one.
 */
package com.ixvifen.bcidaas.cloudbridge.service.auth.security;

import com.ixvifen.bcidaas.cloudbridge.agent.config.TLSConstant;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * LDAPS socket factory named in the JNDI setting java.naming.ldap.factory.socket. It checks the
 * server certificate against the JVM trust store and enables only the protocols and cipher
 * suites of {@link TLSConstant}.
 */
public class CustomSSLSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    // the suites of TLSConstant that this JVM offers (recent JDKs dropped the static ECDH ones)
    private final String[] cipherSuites;

    public CustomSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null arguments select the JDK's default key managers, trust managers and source of
            // randomness.
            sslContext.init(null, null, null);
            delegate = sslContext.getSocketFactory();
            List<String> supported = Arrays.asList(delegate.getSupportedCipherSuites());
            // Keeps the order of TLSConstant and drops suites the JVM lacks; if none match, the
            // array is empty and no suite is enabled.
            cipherSuites = Arrays.stream(TLSConstant.CIPHER_SUITES).filter(supported::contains).toArray(String[]::new);
        } catch (GeneralSecurityException e) {
            // Unchecked, so that the constructor and getDefault need no throws clause.
            throw new IllegalStateException("init SSLContext failed", e);
        }
    }

    /**
     * Called by JNDI to obtain the factory.
     *
     * @return a new factory
     */
    public static SocketFactory getDefault() {
        return new CustomSSLSocketFactory();
    }

    private Socket restrict(Socket socket) {
        // The cast holds because every delegate method returns SSL sockets, including the
        // unconnected one from createSocket().
        SSLSocket sslSocket = (SSLSocket) socket;
        sslSocket.setEnabledProtocols(TLSConstant.SUPPORTED_PROTOCOLS);
        sslSocket.setEnabledCipherSuites(cipherSuites);
        return sslSocket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Returns a copy, so callers cannot change the array that restrict uses.
        return cipherSuites.clone();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Reports the delegate's full list, not the restricted suites.
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return restrict(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // A TLS layer over an existing connection is restricted in the same way.
        return restrict(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return restrict(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return restrict(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return restrict(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return restrict(delegate.createSocket(address, port, localAddress, localPort));
    }
}
