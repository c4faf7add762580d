/*
 * Runs LDAP and AD authentication requests end to end. Each test sends a request through a
 * CloudStub, the agent answers by binding against one of two DirectoryStubs, and the reply's
 * attributes or error code are checked. All stubs start inside the DynamicPropertySource callback
 * so their URLs and ports can go into the agent's settings. A shared id counter lets each reply be
 * matched to its request. Only the first test to run waits for the agent to authenticate; a static
 * flag skips that wait afterwards.
 */
package com.ixvifen.bcidaas.cloudbridge;

import static org.assertj.core.api.Assertions.assertThat;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.stub.cloud.CloudStub;
import com.ixvifen.bcidaas.stub.directory.DirectoryStub;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The Auth agent as started, connected to the cloud stand-in, answering LDAP_AUTH_REQUEST and AD_AUTH_REQUEST
 * against the directory stand-in (LDAP mode and AD mode).
 */
@SpringBootTest(classes = AuthAgentApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
@DirtiesContext
class AuthAgentAuthenticationTest {

    static DirectoryStub ldap;
    static DirectoryStub ad;
    static CloudStub cloud;
    /**
     * Shared across tests and parameterized rows, so every request in the class gets a distinct
     * id.
     */
    static final AtomicInteger ids = new AtomicInteger();
    /**
     * Static, so the wait for the agent's auth request happens once per class rather than before
     * every test.
     */
    static volatile boolean authenticated;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 for both directories, so each picks a free port that the settings below read back
        // through getUrl.
        ldap = DirectoryStub.start(false, 0, null);
        ad = DirectoryStub.start(true, 0, null);
        cloud = CloudStub.start(0, "agent01", "secret01");
        registry.add("agent.server-address", () -> "ws://localhost:" + cloud.getPort() + "/");
        registry.add("agent.agent-id", () -> "agent01");
        registry.add("agent.agent-secret", () -> "secret01");
        registry.add("authentication.ldap.enable", () -> "true");
        registry.add("authentication.ldap.urls", ldap::getUrl);
        // alice and carol through the two DN patterns; dave (ou=IT) only through the search
        registry.add("authentication.ldap.dn-patterns", () -> "uid={0},ou=people||uid={0},ou=Sales");
        registry.add("authentication.ldap.user-search-base", () -> "ou=IT");
        registry.add("authentication.ad.enable", () -> "true");
        registry.add("authentication.ad.urls", () -> ad.getUrl() + "/");
    }

    @AfterAll
    static void stop() throws Exception {
        cloud.stop();
        ldap.stop();
        ad.stop();
    }

    @BeforeEach
    void awaitAgent() throws Exception {
        if (!authenticated) {
            // Waits with a value of 60 for the agent's first authentication, longer than the
            // per-request wait in send.
            assertThat(cloud.await(Packet.MessageType.CLIENT_AUTH_REQUEST, 60)).isNotNull();
            authenticated = true;
        }
    }

    static Packet.Message send(Packet.Message.Builder request, Packet.MessageType responseType) throws Exception {
        assertThat(cloud.send(request.build())).isTrue();
        // Takes the first reply of the expected type within a wait of 20 and fails the test if
        // none comes.
        Packet.Message response = cloud.await(responseType, 20);
        assertThat(response).isNotNull();
        return response;
    }

    static Packet.LdapAuthResult ldapAuth(String user, String password) throws Exception {
        // The id is drawn before the request is built and checked on the result, so a reply to
        // another request fails the test.
        int id = ids.incrementAndGet();
        Packet.Message.Builder request = Packet.Message.newBuilder().setType(Packet.MessageType.LDAP_AUTH_REQUEST);
        request.getLdapAuthRequestBuilder().setRequestId(id).setUserName(user).setPassword(password);
        Packet.LdapAuthResult result = send(request, Packet.MessageType.LDAP_AUTH_RESPONSE).getLdapAuthResult();
        assertThat(result.getRequestId()).isEqualTo(id);
        return result;
    }

    static Packet.AdAuthResult adAuth(String user, String password) throws Exception {
        int id = ids.incrementAndGet();
        Packet.Message.Builder request = Packet.Message.newBuilder().setType(Packet.MessageType.AD_AUTH_REQUEST);
        request.getAdAuthRequestBuilder().setRequestId(id).setUserName(user).setPassword(password);
        Packet.AdAuthResult result = send(request, Packet.MessageType.AD_AUTH_RESPONSE).getAdAuthResult();
        assertThat(result.getRequestId()).isEqualTo(id);
        return result;
    }

    @Test
    void ldapAuthenticationAnswersTheUsersAttributes() throws Exception {
        // The reply must carry directory attributes but leave out userPassword and objectClass.
        Packet.LdapAuthResult alice = ldapAuth("alice", "secret1");
        assertThat(alice.getSuccess()).isTrue();
        assertThat(alice.getUser().getAttributesMap())
                .containsEntry("uid", "alice").containsEntry("cn", "Alice Archer")
                .containsEntry("mail", "alice@example.com").doesNotContainKeys("userPassword", "objectClass");
        // These two users are expected through the second DN pattern and the ou=IT search
        // respectively, each answering its own uid.
        assertThat(ldapAuth("carol", "secret3").getUser().getAttributesMap()).containsEntry("uid", "carol");
        assertThat(ldapAuth("dave", "secret4").getUser().getAttributesMap()).containsEntry("uid", "dave");
    }

    @ParameterizedTest
    @CsvSource({"alice, wrong", "nobody, secret1", "alice, ''"})
    void ldapAuthenticationFailures(String user, String password) throws Exception {
        Packet.LdapAuthResult result = ldapAuth(user, password);
        assertThat(result.getSuccess()).isFalse();
        assertThat(result.getError()).isEqualTo("BAD_CREDENTIALS");
    }

    @Test
    void adAuthenticationAnswersTheUsersAttributes() throws Exception {
        // Both the bare name and the userPrincipalName form must log in to the same account.
        for (String name : new String[]{"bob", "bob@example.com"}) {
            Packet.AdAuthResult bob = adAuth(name, "secret2");
            assertThat(bob.getSuccess()).isTrue();
            assertThat(bob.getUser().getAttributesMap())
                    .containsEntry("userPrincipalName", "bob@example.com").containsEntry("cn", "Bob Builder")
                    .doesNotContainKey("userPassword");
            // objectGUID must come back as GUID text in the 8-4-4-4-12 hex-digit form.
            assertThat(bob.getUser().getAttributesMap().get("objectGUID"))
                    .matches("\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12}");
        }
    }

    @ParameterizedTest
    @CsvSource({
            "bob, wrong, BAD_CREDENTIALS",
            "nobody, secret2, BAD_CREDENTIALS",
            "bob, '', BAD_CREDENTIALS",
            "disabled, secret, AD_ACCOUNT_DISABLED",
            "locked, secret, AD_ACCOUNT_LOCKED",
            "expired, secret, AD_ACCOUNT_EXPIRED",
            "pwdexpired, secret, AD_ACCOUNT_PWD_EXPIRED",
            "mustreset, secret, AD_ACCOUNT_REST_PWD"})
    void adAuthenticationFailures(String user, String password, String error) throws Exception {
        // Account-state rows each expect their own AD error code, while the three credential rows
        // share BAD_CREDENTIALS.
        Packet.AdAuthResult result = adAuth(user, password);
        assertThat(result.getSuccess()).isFalse();
        assertThat(result.getError()).isEqualTo(error);
    }
}
