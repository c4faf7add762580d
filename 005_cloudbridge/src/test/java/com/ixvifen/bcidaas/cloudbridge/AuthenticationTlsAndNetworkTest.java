/*
 * Calls the two authentication handlers directly, without the agent's connection. For each case,
 * an ApplicationContextRunner builds AuthConfiguration and the two services from the application
 * settings plus that case's properties. The handler matching the request's type is taken from that
 * context and called with a mocked WebSocketSession. The one binary message it sends is parsed
 * back into a Packet. Two DirectoryStubs for the certificate cases and a port with no listener are
 * set up once for all cases. Trust-store system properties are set for one case only and cleared
 * afterwards.
 */
package com.ixvifen.bcidaas.cloudbridge;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.service.agent.config.AuthConfiguration;
import com.ixvifen.bcidaas.cloudbridge.service.auth.AdAuthenticationService;
import com.ixvifen.bcidaas.cloudbridge.service.auth.LdapAuthenticationService;
import com.ixvifen.bcidaas.stub.directory.DirectoryStub;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.mockito.ArgumentCaptor;
import org.springframework.boot.test.context.ConfigDataApplicationContextInitializer;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * The authentication handlers with the providers AuthConfiguration builds from the application settings plus
 * the given properties: LDAPS (trusted certificate, ignore-check mode, untrusted certificate), a directory that
 * is down, authentication not enabled.
 */
class AuthenticationTlsAndNetworkTest {

    static DirectoryStub ldaps;
    static DirectoryStub adLdaps;
    /**
     * A port that was bound and then released, used as an address with no listener for the
     * network-error rows.
     */
    static int closedPort;

    /**
     * Each run builds a new context, so properties given for one case do not reach the next.
     */
    final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withInitializer(new ConfigDataApplicationContextInitializer())
            .withUserConfiguration(AuthConfiguration.class, LdapAuthenticationService.class, AdAuthenticationService.class);

    @BeforeAll
    static void start() throws Exception {
        ldaps = DirectoryStub.start(false, 0, null, true);
        adLdaps = DirectoryStub.start(true, 0, null, true);
        // try-with-resources closes the socket at once, leaving only the port number.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
    }

    @AfterAll
    static void stop() {
        ldaps.stop();
        adLdaps.stop();
    }

    /** Sends one request to the handler of its type and returns the response the handler sends. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    Packet.Message authenticate(Packet.MessageType type, String user, String password, String... properties) {
        Packet.Message.Builder request = Packet.Message.newBuilder().setType(type);
        if (type == Packet.MessageType.LDAP_AUTH_REQUEST) {
            // The fixed id 7 is not checked on the reply; these tests look only at success and the
            // error.
            request.getLdapAuthRequestBuilder().setRequestId(7).setUserName(user).setPassword(password);
        } else {
            request.getAdAuthRequestBuilder().setRequestId(7).setUserName(user).setPassword(password);
        }
        AtomicReference<Packet.Message> response = new AtomicReference<>();
        // The property values apply to this run only.
        runner.withPropertyValues(properties).run(context -> {
            MessageHandler handler = context.getBeansOfType(MessageHandler.class).values().stream()
                    .filter(h -> h.getSupportedMessageType() == type).findFirst().orElseThrow();
            WebSocketSession session = mock(WebSocketSession.class);
            handler.ProcessMessage(session, handler.getMessage(request.build()));
            ArgumentCaptor<BinaryMessage> sent = ArgumentCaptor.forClass(BinaryMessage.class);
            // verify without a count requires exactly one sendMessage call, so a handler that
            // sends nothing or several messages fails here.
            verify(session).sendMessage(sent.capture());
            // The payload is the serialized Packet.Message the handler would have sent to the
            // cloud.
            response.set(Packet.Message.parseFrom(sent.getValue().getPayload()));
        });
        return response.get();
    }

    @Test
    void ldapsWithIgnoreCheckAndWithTrustedCertificate() throws Exception {
        // LDAP mode against the AD-mode directory: objectGUID is read as binary and answered as GUID text
        Packet.Message ignoreCheck = authenticate(Packet.MessageType.LDAP_AUTH_REQUEST, "alice", "secret1",
                "authentication.ldap.urls=" + adLdaps.getUrl(), "authentication.ldap.ssl-check=false",
                "authentication.ldap.user-search-filter=(sAMAccountName={0})");
        // No trust-store properties are set yet, so this case can succeed only through
        // ssl-check=false.
        assertThat(ignoreCheck.getLdapAuthResult().getSuccess()).isTrue();
        assertThat(ignoreCheck.getLdapAuthResult().getUser().getAttributesMap())
                .containsEntry("sAMAccountName", "alice").extractingByKey("objectGUID").asString()
                .matches("\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12}");

        // These are JVM-wide properties pointing at the stub's PKCS12 trust store; the finally
        // block clears them so other cases see the default trust again.
        System.setProperty("javax.net.ssl.trustStore", DirectoryStub.getTrustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", DirectoryStub.TRUSTSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            Packet.Message trusted = authenticate(Packet.MessageType.LDAP_AUTH_REQUEST, "alice", "secret1",
                    "authentication.ldap.urls=" + ldaps.getUrl());
            assertThat(trusted.getLdapAuthResult().getSuccess()).isTrue();
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
    }

    static Stream<Arguments> failures() {
        String ldap = "authentication.ldap.urls=";
        String ad = "authentication.ad.urls=";
        return Stream.of(
                Arguments.of(Packet.MessageType.LDAP_AUTH_REQUEST, ldap + ldaps.getUrl(), "CERTIFICATE_EXCEPTION"),
                Arguments.of(Packet.MessageType.AD_AUTH_REQUEST, ad + adLdaps.getUrl() + "/", "CERTIFICATE_EXCEPTION"),
                Arguments.of(Packet.MessageType.LDAP_AUTH_REQUEST, ldap + "ldap://127.0.0.1:" + closedPort,
                        "LDAP_NETWORK_ERROR"),
                Arguments.of(Packet.MessageType.AD_AUTH_REQUEST, ad + "ldap://127.0.0.1:" + closedPort + "/",
                        "AD_NETWORK_ERROR"),
                Arguments.of(Packet.MessageType.LDAP_AUTH_REQUEST, "authentication.ldap.enable=false",
                        "LDAP_AUTH_NOT_SUPPORTED"),
                Arguments.of(Packet.MessageType.AD_AUTH_REQUEST, "authentication.ad.enable=false",
                        "AD_AUTH_NOT_SUPPORTED"));
    }

    @ParameterizedTest
    @MethodSource("failures")
    void failuresAnswerTheirError(Packet.MessageType type, String property, String error) {
        // Every row uses the same credentials, so the outcome depends only on the property: LDAPS
        // without trust gives CERTIFICATE_EXCEPTION, the closed port gives a network error, and
        // enable=false gives NOT_SUPPORTED.
        Packet.Message response = authenticate(type, "bob", "secret2", property);
        // The result field is chosen by request type, because LDAP and AD replies carry different
        // result messages.
        boolean ldapRequest = type == Packet.MessageType.LDAP_AUTH_REQUEST;
        assertThat(ldapRequest ? response.getLdapAuthResult().getSuccess() : response.getAdAuthResult().getSuccess())
                .isFalse();
        assertThat(ldapRequest ? response.getLdapAuthResult().getError() : response.getAdAuthResult().getError())
                .isEqualTo(error);
    }
}
