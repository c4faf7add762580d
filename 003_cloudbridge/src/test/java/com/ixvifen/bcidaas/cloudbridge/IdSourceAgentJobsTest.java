/*
 * Runs the started agent end to end and checks the reply to each job it serves over its websocket
 * link to the cloud stub. start builds the shared fixtures once: an LDAP directory seeded with
 * extra users, a second directory held in ad, the cloud stub, a port with no listener, and the
 * connector bundles. It then boots the agent. The ordered tests share that one agent and its live
 * AdConfiguration bean. withAd changes the bean for a single call and puts it back afterwards, so
 * each test begins from the started settings.
 */
package com.ixvifen.bcidaas.cloudbridge;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.Packet.ConnectorType;
import com.ixvifen.bcidaas.bridge.api.Packet.Message;
import com.ixvifen.bcidaas.bridge.api.Packet.MessageType;
import com.ixvifen.bcidaas.bridge.api.Packet.ReconciliationType;
import com.ixvifen.bcidaas.bridge.api.Packet.StatusType;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AdConfiguration;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;
import com.ixvifen.bcidaas.stub.cloud.CloudStub;
import com.ixvifen.bcidaas.stub.directory.DirectoryStub;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.BeanUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The IdSource agent as started, against the in-process cloud stand-in and directory stand-ins:
 * one test per job, error branches grouped with their job. The agent is started on its own thread:
 * Spring Boot's ApplicationHome gives no source when JUnit is on the stack, and the connector
 * component finds its bundle folder through it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IdSourceAgentJobsTest {

    /**
     * Connector key sent in test requests. It must name a bundle that the build placed in
     * target/connector, because an unknown key is answered with ConnectorNotFoundException, as
     * idSourceTest shows.
     */
    static final String LDAP_KEY = "bcidaas-icf-connector-ldap:1.5.1.0-SNAPSHOT:com.ixvifen.icf.connector.ldap.LdapConnector";
    /**
     * Every expected user count and reply count below adds this number, so it can change without
     * editing the assertions.
     */
    static final int EXTRA_USERS = 120;

    static DirectoryStub ldap;
    static DirectoryStub ad;
    static CloudStub cloud;
    /**
     * Port number that was bound and then released, so nothing is expected to listen on it.
     * Pointing the settings at it makes the agent report PORT_ERROR.
     */
    static int closedPort;

    static ConfigurableApplicationContext agent;
    /**
     * The agent's own AdConfiguration bean, not a copy. Tests change it in place, and the agent
     * reads the changed values on its next job.
     */
    static AdConfiguration adConfiguration;

    @BeforeAll
    static void start() throws Exception {
        ldap = DirectoryStub.start(false, 0, null);
        // Adds user0 through user119 under ou=people, each with uid, cn, sn and mail. The
        // assertions count 4 other accounts on top of these.
        for (int i = 0; i < EXTRA_USERS; i++) {
            ldap.getServer().add("dn: uid=user" + i + ",ou=people,dc=example,dc=com", "objectClass: top",
                    "objectClass: person", "objectClass: organizationalPerson", "objectClass: inetOrgPerson",
                    "uid: user" + i, "cn: User " + i, "sn: " + i, "mail: user" + i + "@example.com");
        }
        ad = DirectoryStub.start(true, 0, null);
        cloud = CloudStub.start(0, "agent01", "secret01");
        // Binding port 0 takes a free port, and closing the socket at the end of the try releases
        // it again. The number is kept, and later connections to it are expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The component loads bundles from "connector" next to its own jar or class folder; the
        // build copied the LDAP bundle into target/connector.
        Path home = Path.of(IcfResourceConnectorComponent.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        // Creates the connector folder if it is missing. Files.copy uses REPLACE_EXISTING, so a
        // second run does not fail with FileAlreadyExistsException on jars copied before.
        Path connectorDir = Files.createDirectories(home.resolve("connector"));
        try (var jars = Files.list(Path.of("target", "connector"))) {
            for (Path jar : jars.toList()) {
                Files.copy(jar, connectorDir.resolve(jar.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The agent's HTTP port is random and it dials the cloud stub over ws. The recycle AD host
        // and port point at ldap, not at ad. The tests below change only AdConfiguration and still
        // see LDAP-type requests fail, so these settings serve both connector types.
        String[] args = {"--server.port=0", "--agent.server-address=ws://localhost:" + cloud.getPort() + "/",
                "--idsource.recycle.ad.host=" + ldap.getHost(), "--idsource.recycle.ad.port=" + ldap.getPort()};
        // The context, or the startup failure, is handed from the new thread through this future.
        CompletableFuture<ConfigurableApplicationContext> started = new CompletableFuture<>();
        new Thread(() -> {
            try {
                SpringApplication application = new SpringApplication(IdSourceAgentApplication.class);
                // Spring Boot refuses circular bean references by default, and this turns that
                // check off for the agent context.
                application.setAllowCircularReferences(true);
                started.complete(application.run(args));
            } catch (Throwable e) {
                // Catching Throwable, not just Exception, means an Error during startup also
                // reaches the test thread. Otherwise get would only time out.
                started.completeExceptionally(e);
            }
        }).start();
        // Waits up to 120 seconds. A startup failure comes back wrapped in ExecutionException, and
        // a slow start throws TimeoutException.
        agent = started.get(120, TimeUnit.SECONDS);
        adConfiguration = agent.getBean(AdConfiguration.class);
    }

    @AfterAll
    static void stop() throws Exception {
        // The agent is closed before the stubs it talks to are stopped.
        agent.close();
        cloud.stop();
        ldap.stop();
        ad.stop();
    }

    @Test
    @Order(1)
    void clientAuthAsIdSourceThenHeartbeat() throws Exception {
        // Order 1 keeps this check first, so the very first auth request is still available to
        // await.
        Message auth = cloud.await(MessageType.CLIENT_AUTH_REQUEST, 40);
        assertThat(auth).isNotNull();
        assertThat(auth.getClientAuthRequest().getAgentType()).isEqualTo(Packet.AgentType.ID_SOURCE);
        assertThat(auth.getClientAuthRequest().getClientId()).isEqualTo("agent01");
        assertThat(auth.getClientAuthRequest().getClientRandomNum()).isNotBlank();
        assertThat(cloud.await(MessageType.HEART_BEAT, 15)).isNotNull();
    }

    @Test
    @Order(2)
    void idSourceTest() throws Exception {
        // Baseline check: with the started settings, which point at ldap, the connection test
        // succeeds.
        assertThat(test(1, LDAP_KEY).getSuccess()).isTrue();

        // Only the credentials change. The failed reply must still name an exception class, and
        // withAd restores the credentials before the next check.
        Packet.IdSourceTestResponse wrongPassword = withAd(c -> c.setCredentials("wrong"), () -> test(2, LDAP_KEY));
        assertThat(wrongPassword.getSuccess()).isFalse();
        assertThat(wrongPassword.getError().getExceptionClassName()).isNotBlank();

        // The key names a bundle that was never copied. The error message is the key without its
        // class part, so no-such-bundle:9.9:com.example.None gives no-such-bundle:9.9.
        Packet.IdSourceTestResponse unknownKey = test(3, "no-such-bundle:9.9:com.example.None");
        assertThat(unknownKey.getSuccess()).isFalse();
        assertThat(unknownKey.getError().getExceptionClassName()).endsWith("ConnectorNotFoundException");
        assertThat(unknownKey.getError().getMessage()).isEqualTo("no-such-bundle:9.9");
    }

    @Test
    @Order(3)
    void idSourceSchema() throws Exception {
        // The schema body is UTF-8 JSON. objectAttributeMap holds one attribute map per object
        // class, APP_USR for users and APP_ORG for organizations.
        JSONObject ldapSchema = JSON.parseObject(schema(10, ConnectorType.LDAP).getSchemaBody().toStringUtf8());
        assertThat(ldapSchema.getJSONObject("objectAttributeMap").getJSONObject("APP_USR")).containsKeys("username", "mail");
        assertThat(ldapSchema.getJSONObject("objectAttributeMap").getJSONObject("APP_ORG")).containsKey("name");

        // pointAtAd switches every connection setting to the ad directory at once. Its user map
        // must then also contain sAMAccountName.
        Packet.IdSourceSchemaResponse adSchema = withAd(this::pointAtAd, () -> schema(11, ConnectorType.AD));
        assertThat(JSON.parseObject(adSchema.getSchemaBody().toStringUtf8()).getJSONObject("objectAttributeMap")
                .getJSONObject("APP_USR")).containsKeys("username", "sAMAccountName");

        // The host still names ldap but the port is closedPort. The reply carries success false
        // and the code PORT_ERROR.
        Packet.IdSourceSchemaResponse down = withAd(c -> c.setPort(String.valueOf(closedPort)), () -> schema(12, ConnectorType.LDAP));
        assertThat(down.getSuccess()).isFalse();
        assertThat(down.getError()).isEqualTo("PORT_ERROR");
    }

    @Test
    @Order(4)
    void idSourceReconciliation() throws Exception {
        // Two overlapping requests: each gets its own complete stream.
        List<Packet.IdSourceReconciliationResponse> both = reconcile(20, 22);
        // Request 22 gets START and END plus one reply per record: 2 + 4 orgs + 4 users + 120
        // extra users = 130 replies.
        assertThat(both.stream().filter(r -> r.getRequestId() == 22).count()).isEqualTo(2 + 4 + 4 + EXTRA_USERS);
        // Replies of one request keep their arrival order, so the first is START and the last is
        // END.
        List<Packet.IdSourceReconciliationResponse> replies = both.stream().filter(r -> r.getRequestId() == 20).toList();
        assertThat(replies.get(0).getStatusType()).isEqualTo(StatusType.START);
        Packet.IdSourceReconciliationResponse end = replies.get(replies.size() - 1);
        assertThat(end.getStatusType()).isEqualTo(StatusType.END);
        assertThat(end.getSuccess()).isTrue();
        List<JSONObject> orgs = bodies(replies, ReconciliationType.ORG);
        List<JSONObject> users = bodies(replies, ReconciliationType.ACC);
        // Each org record carries a uid even though the request asked only for name and ou.
        assertThat(orgs).hasSize(4).allSatisfy(o -> assertThat(o.getString("uid")).isNotBlank());
        assertThat(users).hasSize(4 + EXTRA_USERS);
        // Alice is found by her DN-form name, which starts with uid=alice,. Her mail attribute
        // holds exactly one value.
        JSONObject alice = users.stream().filter(u -> u.getString("name").startsWith("uid=alice,")).findFirst().orElseThrow();
        assertThat(alice.getJSONObject("attributeValueMap").getJSONObject("mail").getJSONArray("values"))
                .containsExactly("alice@example.com");
        // "name" is the connector's full-name attribute, renamed as in the schema reply.
        assertThat(alice.getJSONObject("attributeValueMap").keySet()).contains("mail", "name").allSatisfy(k -> assertThat(k).doesNotStartWith("__"));

        // With the port closed, the stream is just START then END, and the error sits on the END
        // reply.
        List<Packet.IdSourceReconciliationResponse> failed = withAd(c -> c.setPort(String.valueOf(closedPort)), () -> reconcile(21));
        assertThat(failed).extracting(Packet.IdSourceReconciliationResponse::getStatusType)
                .containsExactly(StatusType.START, StatusType.END);
        assertThat(failed.get(1).getSuccess()).isFalse();
        assertThat(failed.get(1).getError()).isEqualTo("PORT_ERROR");
    }

    /**
     * Builds a test request for app1 with the given key and returns the matching response.
     */
    private Packet.IdSourceTestResponse test(int requestId, String connectorKey) throws Exception {
        Message.Builder request = Message.newBuilder().setType(MessageType.ID_SOURCE_TEST_REQUEST);
        request.getIdSourceTestRequestBuilder().setRequestId(requestId).setAppId("app1").setConnectorKey(connectorKey);
        return send(request, MessageType.ID_SOURCE_TEST_RESPONSE).getIdSourceTestResponse();
    }

    /**
     * Schema requests carry a connector type instead of a connector key.
     */
    private Packet.IdSourceSchemaResponse schema(int requestId, ConnectorType type) throws Exception {
        Message.Builder request = Message.newBuilder().setType(MessageType.ID_SOURCE_SCHEMA_REQUEST);
        request.getIdSourceSchemaRequestBuilder().setRequestId(requestId).setConnectorType(type);
        return send(request, MessageType.ID_SOURCE_SCHEMA_RESPONSE).getIdSourceSchemaResponse();
    }

    /** Sends the requests at once and collects the replies until each has ended. */
    private List<Packet.IdSourceReconciliationResponse> reconcile(int... requestIds) throws Exception {
        for (int requestId : requestIds) {
            Message.Builder request = Message.newBuilder().setType(MessageType.ID_SOURCE_RECONCILIATION_REQUEST);
            request.getIdSourceReconciliationRequestBuilder().setRequestId(requestId).setConnectorType(ConnectorType.LDAP)
                    .addReconciliationType(ReconciliationType.ORG).addReconciliationType(ReconciliationType.ACC)
                    .setReconciliationOrgAttributes(Packet.ReconciliationOrgAttributes.newBuilder().addOrgAttributes("name").addOrgAttributes("ou"))
                    .setReconciliationUserAttributes(Packet.ReconciliationUserAttributes.newBuilder()
                            .addUserAttributes("username").addUserAttributes("name").addUserAttributes("mail"));
            // Every request is sent before any reply is read, so several requests run in the agent
            // at the same time.
            assertThat(cloud.send(request.build())).isTrue();
        }
        List<Packet.IdSourceReconciliationResponse> replies = new ArrayList<>();
        // Stops once it has seen as many END replies as there were requests. Replies from all
        // requests share one list in arrival order, so callers filter by request id. A missing
        // reply fails the null check instead of looping forever.
        for (int ended = 0; ended < requestIds.length; ) {
            Message next = cloud.await(MessageType.ID_SOURCE_RECONCILIATION_RESPONSE, 30);
            assertThat(next).isNotNull();
            replies.add(next.getIdSourceReconciliationResponse());
            ended += next.getIdSourceReconciliationResponse().getStatusType() == StatusType.END ? 1 : 0;
        }
        return replies;
    }

    private static List<JSONObject> bodies(List<Packet.IdSourceReconciliationResponse> replies, ReconciliationType type) {
        // Keeps only RECONCILIATION records whose first reconciliation type matches, which drops
        // START and END, and parses each body as JSON.
        return replies.stream().filter(r -> r.getStatusType() == StatusType.RECONCILIATION && r.getReconciliationType(0) == type)
                .map(r -> JSON.parseObject(r.getReconciliationBody().toStringUtf8())).toList();
    }

    private Message send(Message.Builder request, MessageType responseType) throws Exception {
        // Polls up to 400 times at 100 ms, about 40 seconds, for the agent to connect. The loop
        // also ends quietly if the agent never connects, and the send assertion then catches it.
        for (int i = 0; i < 400 && !cloud.isAgentConnected(); i++) {
            TimeUnit.MILLISECONDS.sleep(100);
        }
        assertThat(cloud.send(request.build())).isTrue();
        Message response = cloud.await(responseType, 30);
        assertThat(response).as("response to " + request.getType()).isNotNull();
        return response;
    }

    /**
     * Moves the host, port, admin DN, uid attribute and account object classes from ldap to ad in
     * one step.
     */
    private void pointAtAd(AdConfiguration c) {
        c.setHost(ad.getHost());
        c.setPort(String.valueOf(ad.getPort()));
        c.setPrincipal(ad.getAdminDn());
        c.setUidAttribute("objectGUID");
        c.setAccountObjectClasses(List.of("top", "person", "organizationalPerson", "user"));
    }

    /** Runs the call with changed AD settings, then puts the started settings back. */
    private <T> T withAd(Consumer<AdConfiguration> change, Call<T> call) throws Exception {
        // BeanUtils copies properties shallowly, so the saved copy shares the account class list.
        // pointAtAd replaces that list rather than editing it, so the saved reference stays
        // intact.
        AdConfiguration saved = new AdConfiguration();
        BeanUtils.copyProperties(adConfiguration, saved);
        change.accept(adConfiguration);
        try {
            return call.run();
        } finally {
            // Restoring in finally puts the settings back even when the call or one of its
            // assertions throws.
            BeanUtils.copyProperties(saved, adConfiguration);
        }
    }

    /**
     * Like Supplier but allowed to throw checked exceptions, so helpers such as test and reconcile
     * can be passed as lambdas.
     */
    interface Call<T> {
        T run() throws Exception;
    }
}
