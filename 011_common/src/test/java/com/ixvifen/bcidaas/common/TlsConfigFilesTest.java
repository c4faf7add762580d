/*
 * Tests that build small Spring contexts from in-memory properties to check certificate trust,
 * proxy and site-domain settings and placeholder-driven API domains, then exercise file, stream
 * and servlet-config helpers in a temporary directory. context() is the shared entry: it puts the
 * given map first among the property sources, registers a placeholder configurer with the bean
 * under test and refreshes, so binding failures surface as exceptions from the call itself.
 * selfSigned() reads the one certificate fixture, which serves both as the peer chain and as the
 * locally trusted file. Each context is closed by try-with-resources, while the proxy and domain
 * settings are read through static methods.
 */
package com.ixvifen.bcidaas.common;

import com.ixvifen.bcidaas.common.config.HttpClientCustomConfig;
import com.ixvifen.bcidaas.common.config.SiteDomainConfig;
import com.ixvifen.bcidaas.common.constants.ApiDomainConstant;
import com.ixvifen.bcidaas.common.constants.ApiDomainDefaultConstant;
import com.ixvifen.bcidaas.common.java.security.TrustAnyHostnameVerifier;
import com.ixvifen.bcidaas.common.util.FileUtils;
import com.ixvifen.bcidaas.common.util.IOStreamUtils;
import com.ixvifen.bcidaas.common.util.ServletConfigUtil;
import com.ixvifen.bcidaas.common.util.tls.CertCheckUtils;

import jakarta.servlet.ServletConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.context.properties.source.MapConfigurationPropertySource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.env.MapPropertySource;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/** TLS trust and host names, proxy/site/API domain settings, file/stream/servlet-config helpers. */
class TlsConfigFilesTest {

    static AnnotationConfigApplicationContext context(Map<String, Object> props, Class<?> bean) {
        AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
        // addFirst gives the test map precedence over the system and environment properties, so
        // placeholders resolve from it.
        ctx.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", props));
        // The placeholder configurer must be registered for ${...} in @Value to resolve; refresh
        // then creates the bean, so an unresolvable placeholder throws here, and the caller must
        // close the returned context.
        ctx.register(PropertySourcesPlaceholderConfigurer.class, bean);
        ctx.refresh();
        return ctx;
    }

    static X509Certificate selfSigned() throws Exception {
        // The PEM fixture comes from the test classpath, and try-with-resources closes the stream
        // once the certificate is parsed.
        try (InputStream in = TlsConfigFilesTest.class.getResourceAsStream("/selfsigned.pem")) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    void tlsTrustAndHostNames(@TempDir Path dir) throws Exception {
        X509Certificate[] chain = {selfSigned()};
        try (AnnotationConfigApplicationContext ctx = context(Map.of(), CertCheckUtils.class)) {
            CertCheckUtils check = ctx.getBean(CertCheckUtils.class);
            // With default settings the self-signed chain is refused with a message naming the
            // trust managers, while an empty chain is an argument error rather than a certificate
            // error.
            assertThatThrownBy(() -> check.checkServerTrusted(chain, "ECDHE_ECDSA"))
                    .isInstanceOf(CertificateException.class).hasMessageStartingWith("None of the TrustManagers trust");
            assertThatThrownBy(() -> check.checkServerTrusted(new X509Certificate[0], "ECDHE_ECDSA"))
                    .isInstanceOf(IllegalArgumentException.class);
            assertThat(check.getAcceptedIssuers()).isNotEmpty();
        }
        // Turning validation off accepts any chain and reports no accepted issuers.
        try (AnnotationConfigApplicationContext ctx = context(Map.of("idaas.ssl.certificate.validation", "false"), CertCheckUtils.class)) {
            CertCheckUtils check = ctx.getBean(CertCheckUtils.class);
            assertThatCode(() -> check.checkServerTrusted(chain, "ECDHE_ECDSA")).doesNotThrowAnyException();
            assertThat(check.getAcceptedIssuers()).isEmpty();
        }
        // Copying the same certificate into a directory and pointing the certificate path at that
        // directory makes the previously refused chain trusted.
        Files.copy(TlsConfigFilesTest.class.getResourceAsStream("/selfsigned.pem"), dir.resolve("local.pem"));
        try (AnnotationConfigApplicationContext ctx = context(Map.of("idaas.ssl.certificate.path", dir.toString()), CertCheckUtils.class)) {
            CertCheckUtils check = ctx.getBean(CertCheckUtils.class);
            assertThatCode(() -> check.checkServerTrusted(chain, "ECDHE_ECDSA")).doesNotThrowAnyException();
        }

        // The mocked session returns the self-signed chain as its peer certificates; the verifier
        // accepts localhost and refuses other.test for that same chain, so its result depends on
        // the host name and not only on the session.
        SSLSession session = mock(SSLSession.class);
        when(session.getPeerCertificates()).thenReturn(chain);
        assertThat(new TrustAnyHostnameVerifier().verify("localhost", session)).isTrue();
        assertThat(new TrustAnyHostnameVerifier().verify("other.test", session)).isFalse();
    }

    @Test
    void proxyAndDomainSettings() {
        Map<String, String> props = Map.of(
                "idaas.http-client.proxy.ip", "127.0.0.1", "idaas.http-client.proxy.port", "3128",
                "idaas.http-client.proxy.domain[0]", "example.com",
                "bccastle.ssl.site-domain.suffix", ".idaas.test");
        // The properties are bound into fresh instances while the assertions call static methods,
        // so binding writes shared static state that stays set for later tests in the same JVM.
        Binder binder = new Binder(new MapConfigurationPropertySource(props));
        binder.bind("idaas.http-client.proxy", Bindable.ofInstance(new HttpClientCustomConfig()));
        binder.bind("bccastle.ssl.site-domain", Bindable.ofInstance(new SiteDomainConfig()));
        // A subdomain of the listed example.com goes through the proxy and other hosts do not, and
        // the port string 3128 becomes the socket address port.
        assertThat(HttpClientCustomConfig.needProxy("https://api.example.com/x")).isTrue();
        assertThat(HttpClientCustomConfig.needProxy("https://other.org/x")).isFalse();
        assertThat(HttpClientCustomConfig.getInetSocketAddress().getPort()).isEqualTo(3128);
        // Hosts ending in the suffix count as IDaaS domains, and login.corp.test, which lies
        // outside it, counts as custom.
        assertThat(SiteDomainConfig.isIDaaSDomain("a.idaas.test")).isTrue();
        assertThat(SiteDomainConfig.isCustomDomain("login.corp.test")).isTrue();

        Map<String, Object> domains = new HashMap<>();
        // Collects each @Value placeholder on ApiDomainConstant's public methods that has no
        // default (no colon), strips the leading ${ and trailing } to get the key, and maps the
        // key to a URL ending in the method name; for example ${a.b} becomes a.b.
        for (Method m : ApiDomainConstant.class.getMethods()) {
            Value v = m.getAnnotation(Value.class);
            if (v != null && !v.value().contains(":")) {
                domains.put(v.value().substring(2, v.value().length() - 1), "https://localhost/" + m.getName());
            }
        }
        // With no properties the required placeholders cannot resolve, so refresh fails.
        assertThatThrownBy(() -> context(Map.of(), ApiDomainConstant.class)).isInstanceOf(RuntimeException.class);
        try (AnnotationConfigApplicationContext ctx = context(domains, ApiDomainConstant.class)) {
            // The setter stores into a static field, so apiDingtalk carries the URL built from
            // setApiDingtalk; accountsGoogle was left out of the map and equals the default
            // constant.
            assertThat(ApiDomainConstant.apiDingtalk).isEqualTo("https://localhost/setApiDingtalk");
            assertThat(ApiDomainConstant.accountsGoogle).isEqualTo(ApiDomainDefaultConstant.ACCOUNTS_GOOGLE);
        }
    }

    @Test
    void filesStreamsAndServletConfig(@TempDir Path dir) throws Exception {
        File top = dir.toFile();
        File sub = new File(top, "sub");
        Files.createDirectories(sub.toPath().resolve("inner"));
        Files.writeString(sub.toPath().resolve("a.txt"), "a");
        // cleanDirectory empties sub, nested folder included, but keeps sub itself; top is given
        // as the base directory.
        FileUtils.cleanDirectory(sub, top, false);
        assertThat(sub).isDirectory().isEmptyDirectory();
        FileUtils.deleteDirectory(sub, false);
        assertThat(sub).doesNotExist();
        File outside = Files.writeString(dir.resolve("b.txt"), "b").toFile();
        // deleteFile with a base skips files outside it: b.txt is not under top/elsewhere and
        // sub2/c.txt is not under sub, so both remain, whereas the call without a base removes the
        // file.
        FileUtils.deleteFile(outside, new File(top, "elsewhere"), false);
        assertThat(outside).exists();
        File sibling = Files.writeString(Files.createDirectories(dir.resolve("sub2")).resolve("c.txt"), "c").toFile();
        FileUtils.deleteFile(sibling, sub, false);
        assertThat(sibling).exists();
        FileUtils.deleteFile(outside, false);
        assertThat(outside).doesNotExist();

        byte[] data = "stream".getBytes();
        // The input stream is copied into a byte-array stream holding the same bytes, and a null
        // source gives an empty output stream.
        assertThat(IOStreamUtils.getByteArrayInputStream(new ByteArrayInputStream(data)).readAllBytes()).isEqualTo(data);
        assertThat(IOStreamUtils.getByteArrayOutputStream(null).size()).isZero();

        ServletConfig config = mock(ServletConfig.class);
        // The wrapper resolves ${key:default} init parameters against system properties, falling
        // back to /opt, and serves extra parameters from the given map.
        when(config.getInitParameter("home")).thenReturn("${app.home.test:/opt}");
        ServletConfig wrapped = ServletConfigUtil.wrapper(config, Map.of("mode", "fast"));
        assertThat(wrapped.getInitParameter("home")).isEqualTo(System.getProperty("app.home.test", "/opt"));
        assertThat(wrapped.getInitParameter("mode")).isEqualTo("fast");
        // getParamArrayString splits the value on the separator, uses the default when the value
        // is null, and turns the literal NULL into an empty list.
        assertThat(ServletConfigUtil.getParamArrayString(null, "a,b", ",")).containsExactly("a", "b");
        assertThat(ServletConfigUtil.getParamArrayString("a;b;c", null, ";")).containsExactly("a", "b", "c");
        assertThat(ServletConfigUtil.getParamArrayString("NULL", null, ",")).isEmpty();
    }
}
