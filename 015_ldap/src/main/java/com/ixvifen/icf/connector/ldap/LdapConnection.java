/*
 * Wraps a lazily opened JNDI LDAP context bound as the configured principal, together with a
 * lazily built schema mapping. Both stay cached until close clears them, and the next call after
 * that reconnects. connect builds the JNDI environment from the configuration and also serves the
 * throwaway binds in authenticate, while asConnectorException turns NamingExceptions from binds
 * and reads into connector exception classes.
 */
package com.ixvifen.icf.connector.ldap;

import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.connector.ldap.schema.LdapSchemaMapping;
import com.ixvifen.icf.connector.ldap.search.LdapSearches;
import com.ixvifen.icf.framework.common.exceptions.ConnectorConnectException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorNameNotFoundException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketTimeoutException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.net.ssl.SSLException;

import org.apache.commons.lang3.StringUtils;

/**
 * One JNDI connection to the directory, opened on first use with the configured principal.
 */
public class LdapConnection {

    /**
     * Directory product. Every server is treated as UNKNOWN, so the account schema alone decides
     * whether the AD-like attributes are filled.
     */
    public enum ServerType {
        UNKNOWN
    }

    private final LdapConfiguration config;

    /**
     * Null until the first getInitialContext call, and null again after close.
     */
    private LdapContext initCtx;

    /**
     * Built on first request with this connection and dropped by close, so it is rebuilt for the
     * next connection.
     */
    private LdapSchemaMapping schemaMapping;

    public LdapConnection(LdapConfiguration config) {
        this.config = config;
    }

    public LdapConfiguration getConfiguration() {
        return config;
    }

    public ServerType getServerType() {
        return ServerType.UNKNOWN;
    }

    public LdapSchemaMapping getSchemaMapping() {
        if (schemaMapping == null) {
            schemaMapping = new LdapSchemaMapping(this);
        }
        return schemaMapping;
    }

    public LdapContext getInitialContext() {
        if (initCtx == null) {
            initCtx = connect(config.getPrincipal(), config.getCredentials());
        }
        return initCtx;
    }

    /**
     * Binds and reads each base context.
     */
    public void test() {
        // Stops at the first base context that cannot be read, so any later ones are not checked.
        LdapContext ctx = getInitialContext();
        for (String base : config.getBaseContexts()) {
            try {
                ctx.getAttributes(LdapSearches.toName(base), new String[]{"objectClass"});
            } catch (NamingException e) {
                throw asConnectorException(e);
            }
        }
    }

    public void checkAlive() {
        try {
            // Reads the entry at the empty name, which needs no configured base context, and opens
            // the connection first if none is cached.
            getInitialContext().getAttributes("", new String[]{"objectClass"});
        } catch (NamingException e) {
            throw asConnectorException(e);
        }
    }

    /**
     * Binds as the given entry on a separate connection; a wrong password throws.
     */
    public void authenticate(String dn, GuardedString password) {
        // The password is read here only to check that it is not empty, because an LDAP simple
        // bind with an empty password is an unauthenticated bind that servers may accept without
        // checking anything. The bind uses its own context, which is closed at once, so the cached
        // service connection is left as it is.
        StringBuilder value = new StringBuilder();
        if (password != null) {
            password.access(chars -> value.append(chars));
        }
        if (value.length() == 0) {
            throw asConnectorException(new AuthenticationException("Password is required"));
        }
        LdapContext ctx = connect(dn, password);
        close(ctx);
    }

    public void close() {
        close(initCtx);
        initCtx = null;
        schemaMapping = null;
    }

    private static void close(LdapContext ctx) {
        if (ctx != null) {
            try {
                ctx.close();
            } catch (NamingException e) {
                // closing only
            }
        }
    }

    private LdapContext connect(String principal, GuardedString credentials) {
        Hashtable<Object, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, (config.isSsl() ? "ldaps://" : "ldap://") + config.getHost() + ":" + config.getPort());
        if (config.isSsl()) {
            env.put(Context.SECURITY_PROTOCOL, "ssl");
        }
        // Referrals are ignored, so results that point to other servers are not followed.
        env.put(Context.REFERRAL, "ignore");
        env.put("java.naming.ldap.version", StringUtils.defaultIfBlank(config.getProtocolVersion(), "3"));
        // Names extra attributes that JNDI must return as byte[] rather than String.
        env.put("java.naming.ldap.attributes.binary", String.join(" ", LdapSchemaMapping.EXTRA_BINARY_ATTRIBUTES));
        // The timeouts are in milliseconds: 10 seconds to connect and 2 minutes to wait for a
        // response.
        env.put("com.sun.jndi.ldap.connect.timeout", "10000");
        env.put("com.sun.jndi.ldap.read.timeout", "120000");
        // A blank principal gives an anonymous bind; a principal with null credentials still uses
        // simple authentication but sends no password.
        if (StringUtils.isNotBlank(principal)) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, principal);
            if (credentials != null) {
                StringBuilder password = new StringBuilder();
                credentials.access(chars -> password.append(chars));
                env.put(Context.SECURITY_CREDENTIALS, password.toString());
            }
        } else {
            env.put(Context.SECURITY_AUTHENTICATION, "none");
        }
        try {
            return new InitialLdapContext(env, null);
        } catch (NamingException e) {
            throw asConnectorException(e);
        }
    }

    /**
     * Maps a JNDI failure to the exception class the agents switch on.
     */
    public static RuntimeException asConnectorException(NamingException e) {
        String message = e.getMessage();
        // The checks run in order and the first match wins: name not found, then bad credentials,
        // then the network cause, then the message text, then the exception class.
        if (e instanceof NameNotFoundException) {
            return new ConnectorNameNotFoundException(message, e);
        }
        if (e instanceof AuthenticationException) {
            return new ConnectorException(message, e);
        }
        // Walks from the root cause down its cause chain, and an unknown host is grouped with
        // timeouts. ConnectException is a subclass of SocketException, so it has to be tested
        // before the SocketException branch. For example, a CommunicationException whose root
        // cause is ConnectException becomes ConnectorConnectException and does not fall through to
        // the CommunicationException mapping further down.
        for (Throwable cause = e.getRootCause(); cause != null; cause = cause.getCause()) {
            if (cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                return new ConnectorSocketTimeoutException(message, e);
            }
            if (cause instanceof ConnectException) {
                return new ConnectorConnectException(message, e);
            }
            if (cause instanceof SSLException || cause instanceof SocketException) {
                return new ConnectorSocketException(message, e);
            }
        }
        // Catches timeouts that JNDI reports only in the message text, with no socket exception
        // among the causes.
        if (message != null && message.contains("timed out")) {
            return new ConnectorSocketTimeoutException(message, e);
        }
        if (e instanceof javax.naming.CommunicationException) {
            return new ConnectorSocketException(message, e);
        }
        return new ConnectorException(message, e);
    }
}
