/*
 * Boots the agent application on a random port against a CloudStub and checks, in a fixed order,
 * several behaviours: the agent authenticates, its encrypted setting is decrypted, it handles
 * log-level and log-reconciliation requests, it answers its status endpoints, and it reconnects.
 * The static initializer writes an encrypted agent secret into an extra settings file before
 * Spring reads any settings. The DynamicPropertySource callback then points the agent at the
 * stub's port. The tests share the stub, the request counter and the agent's state, so later
 * orders rely on earlier ones: the log level left by order 3 is what order 5 reads, and order 7
 * expects the reconnect caused by order 6.
 */
package com.ixvifen.bcidaas.cloudbridge;

import static org.assertj.core.api.Assertions.assertThat;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.LogLevelError;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AgentConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.AESEncryptionManager;
import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.EncryptionKeyManager;
import com.ixvifen.bcidaas.stub.cloud.CloudStub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The agent-core jobs as the Auth agent runs them, against the cloud stand-in. The agent secret is
 * given as {AES_GCM}hex in a settings file, with the key stored as setKey=true stores it (config/
 * next to the first class-path folder, here target/test-classes).
 */
@SpringBootTest(classes = AuthAgentApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.config.additional-location=optional:file:target/agent-core-test/",
                // as AuthAgentApplication.main sets it
                "spring.main.allow-circular-references=true"})
@DirtiesContext
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentCoreTest {
    // Replaced in the last test by a new stub on the same port, so @AfterAll stops whichever
    // instance is current.
    static CloudStub cloud;
    // Incremented before each request is built, so after a call it holds the id a response must
    // echo; it is shared across tests and parameterized rows.
    static int requestId;

    @Autowired
    TestRestTemplate http;
    @Autowired
    AgentConfiguration agentConfiguration;

    static {
        // Runs when the class loads, before Spring starts, so the key and the settings file
        // already exist when the context reads agent-secret.
        try {
            // Creates the config folder under the class-path root before the key is generated.
            Files.createDirectories(Path.of(AgentCoreTest.class.getResource("/").toURI()).resolve("config"));
            EncryptionKeyManager.generateEncryptionKey("agent-core-test-key");
            // Encrypts the plaintext secret with the key just generated and hex-encodes it behind
            // the {AES_GCM} prefix; order 2 checks that it reaches the configuration decrypted.
            String secret = AESEncryptionManager.parseByte2HexStr(AESEncryptionManager.encrypt("agent-core-test-key",
                    "secret01".getBytes(StandardCharsets.UTF_8)), "{AES_GCM}");
            Files.createDirectories(Path.of("target/agent-core-test"));
            // Written into the folder named by spring.config.additional-location, supplying the
            // agent id and the encrypted secret that the CloudStub expects.
            Files.writeString(Path.of("target/agent-core-test/application.yml"),
                    "agent:\n  agent-id: agent01\n  agent-secret: \"" + secret + "\"\n");
        } catch (Exception e) {
            // Any setup failure aborts class loading, so no test runs against a half-written
            // configuration.
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the stub pick a free port; the stub starts inside this callback because
        // server-address needs that port before the context is built.
        cloud = CloudStub.start(0, "agent01", "secret01");
        registry.add("agent.server-address", () -> "ws://localhost:" + cloud.getPort() + "/agent");
    }

    @AfterAll
    static void stop() throws Exception {
        cloud.stop();
    }

    @BeforeEach
    void awaitAgent() throws Exception {
        // Waits up to 300 × 100 ms = 30 s for a connection, but does not fail on timeout; the
        // test's own await or assertion reports the failure.
        for (int i = 0; i < 300 && !cloud.isAgentConnected(); i++) {
            Thread.sleep(100);
        }
    }

    // Sends through the stub and waits, with a wait value of 20, for the first reply of the given
    // type; the test fails if sending fails or no reply arrives.
    static Packet.Message ask(Packet.Message.Builder request, Packet.MessageType responseType) throws Exception {
        assertThat(cloud.send(request.build())).isTrue();
        Packet.Message response = cloud.await(responseType, 20);
        assertThat(response).isNotNull();
        return response;
    }

    // Only builds the request; ask sends it, and the caller compares the reply with requestId.
    static Packet.Message.Builder logLevel(Packet.LogLevelRequest.LogLevel level) {
        Packet.Message.Builder m = Packet.Message.newBuilder().setType(Packet.MessageType.LOG_LEVEL_REQUEST);
        m.getLogLevelRequestBuilder().setRequestId(++requestId).setLogLevel(level);
        return m;
    }

    // Reads the agent's current level name, checking that the answer echoes the new id and reports
    // success.
    static String queryLogLevel() throws Exception {
        Packet.Message.Builder m = Packet.Message.newBuilder().setType(Packet.MessageType.QUERY_LOG_LEVEL_REQUEST);
        m.getQueryLogLevelRequestBuilder().setRequestId(++requestId);
        Packet.QueryLogLevelResponse response = ask(m, Packet.MessageType.QUERY_LOG_LEVEL_RESPONSE).getQueryLogLevelResponse();
        assertThat(response.getRequestId()).isEqualTo(requestId);
        assertThat(response.getSuccess()).isTrue();
        return response.getLogLevel();
    }

    @Test
    @Order(1)
    void authenticatesAsAuthAgentThenSendsHeartbeats() throws Exception {
        Packet.ClientAuthRequest auth = cloud.await(Packet.MessageType.CLIENT_AUTH_REQUEST, 30).getClientAuthRequest();
        assertThat(auth.getAgentType()).isEqualTo(Packet.AgentType.AUTH);
        assertThat(auth.getClientId()).isEqualTo("agent01");
        // The random number must have 32 characters, and the heartbeat must repeat it, which ties
        // heartbeats to the authenticated session.
        assertThat(auth.getClientRandomNum()).hasSize(32);
        Packet.HeartBeat heartBeat = cloud.await(Packet.MessageType.HEART_BEAT, 15).getHeartBeat();
        assertThat(heartBeat.getClientId()).isEqualTo("agent01");
        assertThat(heartBeat.getClientRandomNum()).isEqualTo(auth.getClientRandomNum());
    }

    @Test
    @Order(2)
    void encryptedSettingReachesTheCodeDecrypted() {
        assertThat(agentConfiguration.getAgentSecret()).isEqualTo("secret01");
    }

    @ParameterizedTest
    @Order(3)
    @CsvSource({"DEBUG, true, '', DEBUG", "LOG_LEVEL_UNSPECIFIED, false, UNKNOWN_ERROR, DEBUG", "INFO, true, '', INFO"})
    void logLevelRequestSetsTheLevelAndQueryAnswersIt(Packet.LogLevelRequest.LogLevel level, boolean success,
                                                      String error, String queried) throws Exception {
        // Rows run in the given order: for example, the LOG_LEVEL_UNSPECIFIED row gets
        // success=false with UNKNOWN_ERROR's code, and the query still answers DEBUG, the level
        // the row before set.
        Packet.LogLevelResponse response = ask(logLevel(level), Packet.MessageType.LOG_LEVEL_RESPONSE).getLogLevelResponse();
        assertThat(response.getRequestId()).isEqualTo(requestId);
        assertThat(response.getSuccess()).isEqualTo(success);
        // An empty CSV cell means the reply's error must be ""; otherwise the enum name is mapped
        // to its code.
        assertThat(response.getError()).isEqualTo(error.isEmpty() ? "" : LogLevelError.valueOf(error).getCode());
        assertThat(queryLogLevel()).isEqualTo(queried);
    }

    @Test
    @Order(4)
    void logReconciliationAnswersTheLogFileLines() throws Exception {
        Packet.Message.Builder m = Packet.Message.newBuilder().setType(Packet.MessageType.LOG_RECONCILIATION_REQUEST);
        m.getLogReconciliationRequestBuilder().setRequestId(++requestId);
        Packet.LogReconciliationResponse response =
                ask(m, Packet.MessageType.LOG_RECONCILIATION_RESPONSE).getLogReconciliationResponse();
        assertThat(response.getSuccess()).isTrue();
        String body = response.getLogReconciliationBody().toStringUtf8();
        // Expects the authentication log line from order 1, no DEBUG-level lines, and at most 500
        // lines in the body.
        assertThat(body).contains("Authentication with server success.").doesNotContain(" DEBUG ");
        assertThat(body.split("\n")).hasSizeLessThanOrEqualTo(500);
    }

    @Test
    @Order(5)
    void statusEndpointsAnswer() {
        assertThat(http.getForObject("/status/client", String.class)).isEqualTo("ok");
        assertThat(http.getForObject("/status/health", String.class)).isEqualTo("{\"health\":true}");
        // INFO is the level left by the last row of order 3.
        assertThat(http.getForObject("/status/queryLogLevel", String.class)).isEqualTo("INFO");
    }

    @Test
    @Order(6)
    void unknownMessageTypeClosesTheSessionAndTheAgentReconnects() throws Exception {
        // Clearing earlier messages means the await below can only match an auth request sent
        // after the disconnect.
        cloud.received.clear();
        assertThat(cloud.send(Packet.Message.newBuilder().setType(Packet.MessageType.LDAP_AUTH_RESPONSE).build())).isTrue();
        // The session must drop within 50 × 100 ms = 5 s, and a new CLIENT_AUTH_REQUEST must
        // arrive within a wait of 30.
        for (int i = 0; i < 50 && cloud.isAgentConnected(); i++) {
            Thread.sleep(100);
        }
        assertThat(cloud.isAgentConnected()).isFalse();
        assertThat(cloud.await(Packet.MessageType.CLIENT_AUTH_REQUEST, 30)).isNotNull();
    }

    @Test
    @Order(7)
    void reconnectsAfterTheCloudServerRestarts() throws Exception {
        // Kept so the new stub binds where the agent is already configured to connect.
        int port = cloud.getPort();
        // let the reconnect task (polling each second) see the session of the previous test first
        Thread.sleep(1500);
        cloud.stop();
        // Starts the new stub with the same id and secret, so the agent's reconnect can
        // authenticate again.
        cloud = CloudStub.start(port, "agent01", "secret01");
        assertThat(cloud.await(Packet.MessageType.CLIENT_AUTH_REQUEST, 40)).isNotNull();
    }
}
