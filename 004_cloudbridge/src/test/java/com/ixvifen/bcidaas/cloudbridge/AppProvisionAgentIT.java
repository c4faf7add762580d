/*
 * Runs the built agent jar as a child process and sends it provisioning requests through the cloud
 * stub, then checks both the responses and the directory stub's entries. start copies the jar and
 * its connector bundles into it-home. It then runs the jar twice in command-line mode, once to
 * store a key and once to encrypt the directory admin password. It writes app1.yml with that
 * cipher text and wrong.yml with a plain wrong credential, launches the agent and waits for its
 * auth request. The tests run in @Order sequence and share static state: userUid, set by the
 * create test, is used by the update and delete tests, so those cannot run alone.
 */
package com.ixvifen.bcidaas.cloudbridge;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.Packet.Message;
import com.ixvifen.bcidaas.bridge.api.Packet.MessageType;
import com.ixvifen.bcidaas.stub.cloud.CloudStub;
import com.ixvifen.bcidaas.stub.directory.DirectoryStub;
import com.unboundid.ldap.sdk.Entry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The AppProvision agent jar as built, started in a child JVM from a folder laid out as for a run
 * (the jar, connector/ with the LDAP bundle, config/ with the key files written by setKey=true and
 * one &lt;appId&gt;.yml per app), against the in-process cloud and directory stand-ins. The agent
 * cannot be started in the test JVM as it runs: Spring Boot's ApplicationHome gives no source when
 * JUnit is on the stack, and the connector components find connector/ and config/ through it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AppProvisionAgentIT {

    /**
     * Connector key in bundle:version:class form. The agent must report it as supported, and each
     * request names it to pick the LDAP bundle.
     */
    static final String LDAP_KEY = "bcidaas-icf-connector-ldap:1.5.1.0-SNAPSHOT:com.ixvifen.icf.connector.ldap.LdapConnector";

    /**
     * it-home folder next to the built jar, reused across runs because every copy uses
     * REPLACE_EXISTING; agent.out in it holds the agent's merged stdout and stderr.
     */
    static Path home;
    static DirectoryStub directory;
    static CloudStub cloud;
    static Process agent;
    /**
     * First CLIENT_AUTH_REQUEST seen by the stub; it stays null if none arrived during the wait
     * loop or the agent died first.
     */
    static Message auth;
    /**
     * Incremented before each request, so every response can be matched against the value just
     * sent.
     */
    static int requestId;
    static String userUid;

    @BeforeAll
    static void start() throws Exception {
        directory = DirectoryStub.start(false, 0, null);
        // agent01 is the client id that the first test expects to see in the auth request.
        cloud = CloudStub.start(0, "agent01", "secret01");
        // The agent.jar system property must point at the built jar; the connector folder beside
        // it supplies the bundles.
        Path built = Path.of(System.getProperty("agent.jar"));
        home = Files.createDirectories(built.resolveSibling("it-home"));
        // The copy makes it-home the jar's folder, which is where the agent looks for config/ and
        // connector/.
        Path jar = Files.copy(built, home.resolve(built.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        Files.createDirectories(home.resolve("config"));
        Files.createDirectories(home.resolve("connector"));
        try (var bundles = Files.list(built.resolveSibling("connector"))) {
            for (Path bundle : bundles.toList()) {
                Files.copy(bundle, home.resolve("connector").resolve(bundle.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Must end before the isSensitive run, because encryption reads the stored key; the key
        // k=1 contains '=', so argument parsing must split at the first '=' only.
        run(jar, "setKey=true", "encryptionKey=k=1").waitFor(60, TimeUnit.SECONDS);
        Process sensitive = run(jar, "isSensitive=true", "plaintext=" + DirectoryStub.ADMIN_PASSWORD);
        // Reading standard output to its end waits for the child to finish; orElseThrow makes
        // start fail when no {AES_GCM} line was printed.
        String cipherText = new String(sensitive.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines()
                .filter(l -> l.startsWith("{AES_GCM}")).findFirst().orElseThrow();
        // Shared by both app files, which differ only in credentials, e.g. "host: localhost",
        // "port: <stub port>", "principal: <admin DN>", "baseContexts: [ "<base DN>" ]".
        String settings = "host: localhost\nport: " + directory.getPort() + "\nprincipal: " + directory.getAdminDn()
                + "\nbaseContexts: [ \"" + directory.getBaseDn() + "\" ]\n";
        Files.writeString(home.resolve("config/app1.yml"), settings + "credentials: \"" + cipherText + "\"\n");
        // wrong.yml makes the bind fail with LDAP result 49. App id "none" has no file at all,
        // which gives the missing-property error in appProvisionTest.
        Files.writeString(home.resolve("config/wrong.yml"), settings + "credentials: wrong\n");
        // --server.port=0 avoids a fixed HTTP port, and --no-value-argument checks that main
        // accepts an argument without '='.
        agent = new ProcessBuilder(java(), "-jar", jar.toString(), "--agent.server-address=ws://localhost:" + cloud.getPort() + "/",
                "--server.port=0", "--no-value-argument").directory(home.toFile()).redirectErrorStream(true)
                .redirectOutput(home.resolve("agent.out").toFile()).start();
        // Closing standard input gives the child end-of-input at once, instead of a pipe that
        // stays open.
        agent.getOutputStream().close();
        // Makes up to 60 await calls and stops early once a request has arrived or the process has
        // exited.
        for (int i = 0; i < 60 && auth == null && agent.isAlive(); i++) {
            auth = cloud.await(MessageType.CLIENT_AUTH_REQUEST, 1);
        }
    }

    @AfterAll
    static void stop() throws Exception {
        // agent is still null when start failed before the launch, so only the stubs are stopped
        // then.
        if (agent != null) {
            agent.destroy();
            agent.waitFor(30, TimeUnit.SECONDS);
        }
        cloud.stop();
        directory.stop();
    }

    /** Also shows that main takes an argument without '=' (started with one). */
    @Test
    @Order(1)
    void clientAuthAsDataSyncWithSupportedConnectors() {
        // The description points at agent.out, where the agent's log explains a missing auth
        // request.
        assertThat(auth).as("CLIENT_AUTH_REQUEST, see " + home.resolve("agent.out")).isNotNull();
        assertThat(auth.getClientAuthRequest().getAgentType()).isEqualTo(Packet.AgentType.DATA_SYNC);
        assertThat(auth.getClientAuthRequest().getClientId()).isEqualTo("agent01");
        assertThat(auth.getClientAuthRequest().getSupportedConnectorsList()).containsExactly(LDAP_KEY);
    }

    /** Empty exception class: success expected. */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "app1  | " + LDAP_KEY + " |                                                                      |",
            "wrong | " + LDAP_KEY + " | com.ixvifen.icf.framework.common.exceptions.ConnectorException        | error code 49",
            "none  | " + LDAP_KEY + " | com.ixvifen.icf.framework.common.exceptions.ConnectorException        | Missing required configuration property",
            "app1  | nobundle:1.0:com.example.None | com.ixvifen.bcidaas.cloudbridge.icf.exception.ConnectorNotFoundException | nobundle:1.0"})
    @Order(2)
    void appProvisionTest(String appId, String connectorKey, String exceptionClass, String message) throws Exception {
        Message.Builder request = Message.newBuilder().setType(MessageType.APP_PROVISION_TEST_REQUEST);
        request.getAppProvisionTestRequestBuilder().setRequestId(++requestId).setEntId("ent1").setAppId(appId).setConnectorKey(connectorKey);
        Packet.AppProvisionTestResponse response = send(request, MessageType.APP_PROVISION_TEST_RESPONSE).getAppProvisionTestResponse();
        // The response must carry the counter value that was just sent.
        assertThat(response.getRequestId()).isEqualTo(requestId);
        // JUnit's CsvSource turns an empty unquoted column into null, so only the app1 row with
        // the LDAP key expects success.
        assertThat(response.getSuccess()).isEqualTo(exceptionClass == null);
        if (exceptionClass != null) {
            assertThat(response.getError().getExceptionClassName()).isEqualTo(exceptionClass);
            assertThat(response.getError().getMessage()).contains(message);
            assertThat(response.getError().getStackTrace()).startsWith(exceptionClass);
        }
    }

    @Test
    @Order(3)
    void appProvisionSchema() throws Exception {
        Message.Builder request = Message.newBuilder().setType(MessageType.APP_PROVISION_SCHEMA_REQUEST);
        request.getAppProvisionSchemaRequestBuilder().setRequestId(++requestId).setAppId("app1").setConnectorKey(LDAP_KEY);
        Packet.AppProvisionSchemaResponse response = send(request, MessageType.APP_PROVISION_SCHEMA_RESPONSE).getAppProvisionSchemaResponse();
        assertThat(response.getSuccess()).isTrue();
        // The schema arrives as a JSON string; objectAttributeMap is keyed by object type.
        JSONObject attributes = JSON.parseObject(response.getSchema()).getJSONObject("objectAttributeMap");
        assertThat(attributes.getJSONObject("APP_USR")).containsKeys("username", "password", "name", "organizationId", "mail");
        assertThat(attributes.getJSONObject("APP_ORG")).containsKeys("name", "parentId", "code");
    }

    @Test
    @Order(4)
    void appProvisionCreateOrganizationThenUserInIt() throws Exception {
        // The organization is created first because its remoteId is passed as the user's
        // __ORGANIZATION__, which places the user under ou=Marketing.
        Packet.AppProvisionCreateResponse org = create("APP_ORG", attributes("__NAME__", "Marketing", "__CODE__", "MKT"));
        assertThat(org.getSuccess()).isTrue();
        Packet.AppProvisionCreateResponse user = create("APP_USR", attributes("__NAME__", "jdoe", "__PASSWORD__", "Secret1",
                "__FULLNAME__", "Doe", "__ORGANIZATION__", org.getRemoteId(), "mail", "jdoe@example.com"));
        assertThat(user.getSuccess()).isTrue();
        // Kept for the update and delete tests that follow.
        userUid = user.getRemoteId();

        // "*" returns only user attributes, so entryUUID is requested by name. __CODE__ MKT is
        // expected in description, __FULLNAME__ Doe in sn, and the password Secret1 unchanged in
        // userPassword.
        Entry ou = directory.getServer().getEntry("ou=Marketing," + directory.getBaseDn(), "*", "entryUUID");
        assertThat(ou.getAttributeValue("entryUUID")).isEqualTo(org.getRemoteId());
        assertThat(ou.getAttributeValue("description")).isEqualTo("MKT");
        Entry entry = directory.getServer().getEntry("cn=jdoe,ou=Marketing," + directory.getBaseDn(), "*", "entryUUID");
        assertThat(entry.getAttributeValue("entryUUID")).isEqualTo(userUid);
        assertThat(entry.getAttributeValue("mail")).isEqualTo("jdoe@example.com");
        assertThat(entry.getAttributeValue("sn")).isEqualTo("Doe");
        assertThat(entry.getAttributeValue("userPassword")).isEqualTo("Secret1");
    }

    @Test
    @Order(5)
    void appProvisionUpdateAttributesAndMoveToAnotherOrganization() throws Exception {
        // ou=IT must already exist in the directory stub; its entryUUID becomes the target
        // organization.
        String it = directory.getServer().getEntry("ou=IT," + directory.getBaseDn(), "entryUUID").getAttributeValue("entryUUID");
        Message.Builder request = Message.newBuilder().setType(MessageType.APP_PROVISION_UPDATE_REQUEST);
        // The old attributes hold the values before the change: mail changes, and the new
        // __ORGANIZATION__ moves the user from Marketing to IT.
        request.getAppProvisionUpdateRequestBuilder().setRequestId(++requestId).setEntId("ent1").setAppId("app1")
                .setConnectorKey(LDAP_KEY).setObjectType("APP_USR").setRemoteId(userUid)
                .setAttributesValue(attributes("__NAME__", "jdoe", "__ORGANIZATION__", it, "mail", "john.doe@example.com"))
                .setOldAttributesValue(attributes("__NAME__", "jdoe", "mail", "jdoe@example.com"));
        Packet.AppProvisionUpdateResponse response = send(request, MessageType.APP_PROVISION_UPDATE_RESPONSE).getAppProvisionUpdateResponse();
        assertThat(response.getSuccess()).isTrue();
        // The remoteId stays the same, so the entryUUID survives the rename into another OU.
        assertThat(response.getRemoteId()).isEqualTo(userUid);

        // The old DN must be gone, which shows the entry was moved rather than copied.
        assertThat(directory.getServer().getEntry("cn=jdoe,ou=Marketing," + directory.getBaseDn())).isNull();
        Entry entry = directory.getServer().getEntry("cn=jdoe,ou=IT," + directory.getBaseDn(), "*", "entryUUID");
        assertThat(entry.getAttributeValue("entryUUID")).isEqualTo(userUid);
        assertThat(entry.getAttributeValue("mail")).isEqualTo("john.doe@example.com");
    }

    @Test
    @Order(6)
    void appProvisionDeleteThenUnknownRemoteId() throws Exception {
        assertThat(delete(userUid).getSuccess()).isTrue();
        assertThat(directory.getServer().getEntry("cn=jdoe,ou=IT," + directory.getBaseDn())).isNull();

        // A second delete of the same uid must fail with UnknownUidException, and its message must
        // contain the uid.
        Packet.AppProvisionDeleteResponse again = delete(userUid);
        assertThat(again.getSuccess()).isFalse();
        assertThat(again.getError().getExceptionClassName()).isEqualTo("com.ixvifen.icf.framework.common.exceptions.UnknownUidException");
        assertThat(again.getError().getMessage()).contains(userUid);
    }

    private static Packet.AppProvisionCreateResponse create(String objectType, String attributesValue) throws Exception {
        // Always targets app1 with the LDAP key under enterprise ent1; only the object type and
        // attributes vary.
        Message.Builder request = Message.newBuilder().setType(MessageType.APP_PROVISION_CREATE_REQUEST);
        request.getAppProvisionCreateRequestBuilder().setRequestId(++requestId).setEntId("ent1").setAppId("app1")
                .setConnectorKey(LDAP_KEY).setObjectType(objectType).setAttributesValue(attributesValue);
        return send(request, MessageType.APP_PROVISION_CREATE_RESPONSE).getAppProvisionCreateResponse();
    }

    private static Packet.AppProvisionDeleteResponse delete(String remoteId) throws Exception {
        Message.Builder request = Message.newBuilder().setType(MessageType.APP_PROVISION_DELETE_REQUEST);
        // A delete carries an empty attribute map "{}"; only the remoteId selects the entry.
        request.getAppProvisionDeleteRequestBuilder().setRequestId(++requestId).setEntId("ent1").setAppId("app1")
                .setConnectorKey(LDAP_KEY).setObjectType("APP_USR").setRemoteId(remoteId).setAttributesValue("{}");
        return send(request, MessageType.APP_PROVISION_DELETE_RESPONSE).getAppProvisionDeleteResponse();
    }

    /** Name/value pairs as the JSON map of ResourceAttributeValue the handlers read; __PASSWORD__ is a guarded string. */
    private static String attributes(String... nameValues) {
        // Arguments are read as name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. LinkedHashMap keeps the pairs in the order given. For
        // example, ("__NAME__", "jdoe") gives __NAME__ mapped to type STRING, multiValued false,
        // values ["jdoe"].
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            String type = "__PASSWORD__".equals(nameValues[i]) ? "GUARDED_STRING" : "STRING";
            map.put(nameValues[i], Map.of("type", type, "multiValued", false, "values", List.of(nameValues[i + 1])));
        }
        return JSON.toJSONString(map);
    }

    private static Message send(Message.Builder request, MessageType responseType) throws Exception {
        // Polls every 100 ms until the stub reports the agent connected, giving up after 600 tries
        // (60 s) or once the agent process has ended; the send result is asserted after that.
        for (int i = 0; i < 600 && !cloud.isAgentConnected() && agent.isAlive(); i++) {
            TimeUnit.MILLISECONDS.sleep(100);
        }
        assertThat(cloud.send(request.build())).isTrue();
        // Waits for the first message of the expected response type; a null result fails with the
        // request type in the description.
        Message response = cloud.await(responseType, 30);
        assertThat(response).as("response to " + request.getType()).isNotNull();
        return response;
    }

    private static Process run(Path jar, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(java(), "-jar", jar.toString()));
        command.addAll(List.of(args));
        // Runs in home so that the command-line modes read and write home/config.
        Process process = new ProcessBuilder(command).directory(home.toFile()).redirectErrorStream(true).start();
        // Standard input is closed so that a child reading it sees end-of-input instead of
        // blocking.
        process.getOutputStream().close();
        return process;
    }

    private static String java() {
        // Uses the same java binary as the test JVM.
        return Path.of(System.getProperty("java.home"), "bin", "java").toString();
    }
}
