/*
 * Stand-in written for this project: the LDAP directory for runs and tests (the real UnboundID in-memory
 * directory server, loaded from an LDIF), with an AD mode. Not part of the product.
 */
package com.ixvifen.bcidaas.stub.directory;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.util.ssl.cert.ManageCertificates;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start in-process with {@link #start(boolean, int, String)} (port 0 = any free port), read {@link #getUrl()},
 * stop with {@link #stop()}. The base DN is the DN of the first LDIF entry; {@code cn=admin,<base>} binds with
 * password {@code secret}. LDAP mode uses the standard schema (inetOrgPerson ...), AD mode adds class
 * {@code user} with sAMAccountName, userPrincipalName, objectGUID (see {@link AdInterceptor}).
 * <p>
 * Runnable: {@code java -jar bcidaas-directory-stub-1.0.0-exec.jar [--port 1389] [--ad] [--ldif file]
 * [--ldaps] [--truststore file.p12]}.
 */
public final class DirectoryStub implements AutoCloseable {

    public static final String LDAP_LDIF = "directory-stub/example.ldif";
    public static final String AD_LDIF = "directory-stub/example-ad.ldif";
    public static final String AD_SCHEMA = "directory-stub/ad-schema.ldif";
    public static final String ADMIN_PASSWORD = "secret";
    /** Password of the trust store written for an ldaps stand-in (PKCS12, the certificate as alias "directory-stub"). */
    public static final String TRUSTSTORE_PASSWORD = "changeit";

    private final InMemoryDirectoryServer server;
    private final String baseDn;
    private final boolean ldaps;
    private static KeyStore keyStore;
    private static Path trustStore;

    private X509Certificate certificate;

    private DirectoryStub(InMemoryDirectoryServer server, String baseDn, boolean ldaps) {
        this.server = server;
        this.baseDn = baseDn;
        this.ldaps = ldaps;
    }

    /** Plain LDAP listener on 127.0.0.1. {@code ldif}: a file path or classpath resource; null = the default of the mode. */
    public static DirectoryStub start(boolean adMode, int port, String ldif) throws Exception {
        return start(adMode, port, ldif, false);
    }

    /** As above; with {@code ldaps} the listener speaks LDAPS with the self-signed certificate of {@link #getTrustStore()}. */
    public static DirectoryStub start(boolean adMode, int port, String ldif, boolean ldaps) throws Exception {
        List<Entry> entries = readLdif(ldif != null ? ldif : adMode ? AD_LDIF : LDAP_LDIF);
        String baseDn = entries.get(0).getDN();
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(baseDn);
        config.addAdditionalBindCredentials("cn=admin," + baseDn, ADMIN_PASSWORD);
        config.setMaxChangeLogEntries(10000);
        AdInterceptor interceptor = null;
        if (adMode) {
            try (InputStream in = open(AD_SCHEMA)) {
                config.setSchema(Schema.mergeSchemas(Schema.getDefaultStandardSchema(), Schema.getSchema(in)));
            }
            interceptor = new AdInterceptor();
            config.addInMemoryOperationInterceptor(interceptor);
            for (Entry entry : entries) {
                if (!entry.hasAttribute(AdInterceptor.OBJECT_GUID)) {
                    entry.addAttribute(AdInterceptor.OBJECT_GUID, AdInterceptor.newGuid());
                }
            }
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        X509Certificate certificate = null;
        if (ldaps) {
            KeyStore jks = keyStore();
            certificate = (X509Certificate) jks.getCertificate("server-cert");
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(jks, TRUSTSTORE_PASSWORD.toCharArray());
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keyManagers.getKeyManagers(), null, null);
            config.setListenerConfigs(InMemoryListenerConfig.createLDAPSConfig("ldaps", loopback, port,
                    serverContext.getServerSocketFactory(), null));
        } else {
            config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", loopback, port, null));
        }
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        if (interceptor != null) {
            interceptor.setServer(server);
        }
        server.addEntries(entries);
        server.startListening();
        DirectoryStub stub = new DirectoryStub(server, baseDn, ldaps);
        stub.certificate = certificate;
        return stub;
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return server.getListenPort();
    }

    /** {@code ldap://127.0.0.1:PORT} or {@code ldaps://127.0.0.1:PORT}. */
    public String getUrl() {
        return (ldaps ? "ldaps://" : "ldap://") + getHost() + ":" + getPort();
    }

    public String getBaseDn() {
        return baseDn;
    }

    public String getAdminDn() {
        return "cn=admin," + baseDn;
    }

    /** The server itself, to read or change entries directly. */
    public InMemoryDirectoryServer getServer() {
        return server;
    }

    /** The self-signed certificate of an ldaps stand-in (null for plain LDAP). */
    public X509Certificate getCertificate() {
        return certificate;
    }

    /**
     * A PKCS12 trust store (password {@link #TRUSTSTORE_PASSWORD}) holding the self-signed certificate that every
     * ldaps stand-in of this JVM uses. Starting a listener sets up the JVM's default SSL context, so a test that
     * trusts it through {@code javax.net.ssl.trustStore} sets that property to this file before the first start.
     */
    public static synchronized Path getTrustStore() throws Exception {
        if (trustStore == null) {
            Path file = Files.createTempFile("directory-stub-truststore", ".p12");
            file.toFile().deleteOnExit();
            writeTrustStore(file);
            trustStore = file;
        }
        return trustStore;
    }

    /** Writes a PKCS12 trust store (password {@link #TRUSTSTORE_PASSWORD}) holding the certificate. */
    public static void writeTrustStore(Path file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("directory-stub", keyStore().getCertificate("server-cert"));
        try (OutputStream out = Files.newOutputStream(file)) {
            store.store(out, TRUSTSTORE_PASSWORD.toCharArray());
        }
    }

    public void stop() {
        server.shutDown(true);
    }

    @Override
    public void close() {
        stop();
    }

    /** The key store with a self-signed server certificate for localhost and 127.0.0.1, made once per JVM. */
    private static synchronized KeyStore keyStore() throws Exception {
        if (keyStore != null) {
            return keyStore;
        }
        File file = File.createTempFile("directory-stub-keystore", ".p12");
        file.delete();
        file.deleteOnExit();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ResultCode rc = ManageCertificates.main(new ByteArrayInputStream(new byte[0]), output, output,
                "generate-self-signed-certificate", "--keystore", file.getAbsolutePath(),
                "--keystore-password", TRUSTSTORE_PASSWORD, "--keystore-type", "PKCS12", "--alias", "server-cert",
                "--subject-dn", "CN=localhost,O=directory stand-in", "--days-valid", "366",
                "--key-algorithm", "RSA", "--key-size-bits", "2048", "--signature-algorithm", "SHA256withRSA",
                "--subject-alternative-name-dns", "localhost", "--subject-alternative-name-ip-address", "127.0.0.1",
                "--extended-key-usage", "server-auth");
        if (rc != ResultCode.SUCCESS) {
            throw new IllegalStateException("cannot create the certificate: " + output);
        }
        KeyStore jks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            jks.load(in, TRUSTSTORE_PASSWORD.toCharArray());
        }
        keyStore = jks;
        return jks;
    }

    private static List<Entry> readLdif(String ldif) throws Exception {
        List<Entry> entries = new ArrayList<>();
        try (LDIFReader reader = new LDIFReader(open(ldif))) {
            for (Entry entry = reader.readEntry(); entry != null; entry = reader.readEntry()) {
                entries.add(entry);
            }
        }
        if (entries.isEmpty()) {
            throw new IllegalArgumentException("no entries in " + ldif);
        }
        return entries;
    }

    private static InputStream open(String name) throws Exception {
        File file = new File(name);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        InputStream in = DirectoryStub.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalArgumentException("no such file or classpath resource: " + name);
        }
        return in;
    }

    public static void main(String[] args) throws Exception {
        int port = 1389;
        boolean adMode = false;
        boolean ldaps = false;
        String ldif = null;
        String trustStoreFile = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--ad" -> adMode = true;
                case "--ldaps" -> ldaps = true;
                case "--ldif" -> ldif = args[++i];
                case "--truststore" -> trustStoreFile = args[++i];
                default -> {
                    System.err.println("usage: [--port 1389] [--ad] [--ldif file] [--ldaps] [--truststore file.p12]");
                    System.exit(2);
                }
            }
        }
        DirectoryStub stub = start(adMode, port, ldif, ldaps);
        System.out.println("directory stand-in " + (adMode ? "(AD mode) " : "") + "listening on " + stub.getUrl()
                + ", base " + stub.getBaseDn() + ", admin " + stub.getAdminDn() + " / " + ADMIN_PASSWORD);
        if (ldaps) {
            Path file = trustStoreFile != null ? Path.of(trustStoreFile) : getTrustStore();
            if (trustStoreFile != null) {
                writeTrustStore(file);
            }
            System.out.println("trust store (PKCS12, password " + TRUSTSTORE_PASSWORD + "): " + file.toAbsolutePath());
        }
        Thread.currentThread().join();
    }
}
