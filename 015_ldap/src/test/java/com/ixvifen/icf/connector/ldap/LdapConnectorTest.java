/*
 * Runs the connector as a packaged bundle through the framework facade against two in-memory
 * UnboundID directories, one plain and one keyed by objectGUID. setUp starts both servers and
 * builds a jar from the compiled classes, and facade turns a server and setting overrides into a
 * configured connector. The tests share these servers, so entries made by one test stay visible to
 * the others, and assertions are written to hold whatever order the tests run in. The helpers
 * attrs, search, uidOf and byUid build attribute sets, run paged searches and read entryUUID
 * values straight from the plain server for comparison with connector Uids.
 */
package com.ixvifen.icf.connector.ldap;

import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.framework.api.APIConfiguration;
import com.ixvifen.icf.framework.api.ConfigurationProperties;
import com.ixvifen.icf.framework.api.ConnectorFacade;
import com.ixvifen.icf.framework.api.ConnectorFacadeFactory;
import com.ixvifen.icf.framework.api.ConnectorInfo;
import com.ixvifen.icf.framework.api.ConnectorInfoManagerFactory;
import com.ixvifen.icf.framework.api.ConnectorKey;
import com.ixvifen.icf.framework.common.exceptions.ConfigurationException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorConnectException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorNameNotFoundException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketException;
import com.ixvifen.icf.framework.common.exceptions.ObjectNotExistsException;
import com.ixvifen.icf.framework.common.exceptions.UnknownUidException;
import com.ixvifen.icf.framework.common.exceptions.UnsupportedObjectOperationException;
import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.AttributeBuilder;
import com.ixvifen.icf.framework.common.objects.AttributeInfo;
import com.ixvifen.icf.framework.common.objects.ConnectorObject;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.ObjectClassInfo;
import com.ixvifen.icf.framework.common.objects.OperationOptionsBuilder;
import com.ixvifen.icf.framework.common.objects.Schema;
import com.ixvifen.icf.framework.common.objects.SyncDelta;
import com.ixvifen.icf.framework.common.objects.SyncDeltaType;
import com.ixvifen.icf.framework.common.objects.SyncToken;
import com.ixvifen.icf.framework.common.objects.attributes.Code;
import com.ixvifen.icf.framework.common.objects.attributes.Fullname;
import com.ixvifen.icf.framework.common.objects.attributes.GroupMemberOf;
import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Organization;
import com.ixvifen.icf.framework.common.objects.attributes.Parent;
import com.ixvifen.icf.framework.common.objects.attributes.Password;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;
import com.ixvifen.icf.framework.common.objects.filter.EqualsFilter;
import com.ixvifen.icf.framework.spi.SyncTokenResultsHandler;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.ixvifen.icf.connector.ldap.schema.LdapSchemaMapping;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * The connector bundle loaded through the framework's facade against in-memory UnboundID directories.
 */
class LdapConnectorTest {

    /**
     * Both directories use this one naming context, which is also the connector's only base
     * context in facade.
     */
    static final String BASE = "dc=example,dc=com";

    /**
     * Plain directory with 150 people; uidOf reads from this one.
     */
    static InMemoryDirectoryServer ds;

    /**
     * Directory whose added entries get a random objectGUID.
     */
    static InMemoryDirectoryServer ad;

    /**
     * Found once in setUp; every facade is built from its default configuration.
     */
    static ConnectorInfo info;

    @TempDir
    static Path tmp;

    /**
     * Runs before any test; the info lookup needs the compiled classes, so the jar can only be
     * made after the build has produced target/classes.
     */
    @BeforeAll
    static void setUp() throws Exception {
        ds = start(false);
        ad = start(true);
        // Name and version in the key have to match the values bundleJar writes into the manifest,
        // or no connector info is found.
        info = ConnectorInfoManagerFactory.getInstance().getLocalManager(bundleJar().toUri().toURL()).findConnectorInfo(
                new ConnectorKey("bcidaas-icf-connector-ldap", "1.5.1.0-SNAPSHOT", LdapConnector.class.getName()));
    }

    @AfterAll
    static void tearDown() {
        ds.shutDown(true);
        ad.shutDown(true);
    }

    /** A directory with 150 people, two OUs and a group; the AD-like one keys entries by objectGUID. */
    static InMemoryDirectoryServer start(boolean adLike) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
        config.addAdditionalBindCredentials("cn=admin", "secret");
        // Turns on the server's change log, which the sync test reads through the connector.
        config.setMaxChangeLogEntries(1000);
        if (adLike) {
            // Merges the standard schema with the extra attribute types and the user class defined
            // in the inline entry below.
            config.setSchema(com.unboundid.ldap.sdk.schema.Schema.mergeSchemas(
                    com.unboundid.ldap.sdk.schema.Schema.getDefaultStandardSchema(),
                    new com.unboundid.ldap.sdk.schema.Schema(new Entry("dn: cn=schema", "objectClass: subschema",
                            "attributeTypes: ( 1.2.840.113556.1.4.2 NAME 'objectGUID' SYNTAX 1.3.6.1.4.1.1466.115.121.1.40 SINGLE-VALUE )",
                            "attributeTypes: ( 1.2.840.113556.1.4.221 NAME 'sAMAccountName' SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 SINGLE-VALUE )",
                            "attributeTypes: ( 1.2.840.113556.1.4.656 NAME 'userPrincipalName' SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 SINGLE-VALUE )",
                            "objectClasses: ( 1.2.840.113556.1.5.9 NAME 'user' SUP inetOrgPerson STRUCTURAL MAY ( sAMAccountName $ userPrincipalName ) )"))));
            config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
                @Override
                public void processAddRequest(InMemoryInterceptedAddRequest request) {
                    // The request is copied because the intercepted request may not be changed in
                    // place; the copy replaces it.
                    var add = request.getRequest().duplicate();
                    add.addAttribute("objectClass", "extensibleObject");
                    add.addAttribute("objectGUID", LdapSchemaMapping.guidAsByteArray(UUID.randomUUID().toString()));
                    request.setRequest(add);
                }
            });
        }
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.startListening();
        // The sample tree is loaded through a direct connection to the server, which skips the
        // connector.
        try (LDAPConnection c = server.getConnection()) {
            c.add("dn: " + BASE, "objectClass: top", "objectClass: domain", "dc: example");
            for (String ou : List.of("People", "Sales", "Groups")) {
                c.add("dn: ou=" + ou + "," + BASE, "objectClass: top", "objectClass: organizationalUnit", "ou: " + ou);
            }
            // The group starts with one member so groupOfUniqueNames has a value; the create test
            // adds another.
            c.add("dn: cn=staff,ou=Groups," + BASE, "objectClass: groupOfUniqueNames", "cn: staff", "uniqueMember: cn=admin");
            // The objectGUID server gets a single person; the plain one gets 150 so searches need
            // more than one page of 100.
            for (int i = 0; i < (adLike ? 1 : 150); i++) {
                c.add("dn: uid=user" + i + ",ou=People," + BASE, "objectClass: inetOrgPerson", "uid: user" + i,
                        "cn: User " + i, "sn: " + i, "mail: user" + i + "@example.com", "userPassword: pw" + i);
            }
        }
        return server;
    }

    /** The bundle jar as the build makes it: the connector's classes and messages with the bundle manifest. */
    static Path bundleJar() throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue("ConnectorBundle-Name", "bcidaas-icf-connector-ldap");
        manifest.getMainAttributes().putValue("ConnectorBundle-Version", "1.5.1.0-SNAPSHOT");
        Path classes = Path.of("target/classes");
        Path jar = tmp.resolve("bcidaas-icf-connector-ldap.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest);
             Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Jar entry names need forward slashes, so separators from any platform are turned
                // into slashes.
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, out);
                out.closeEntry();
            }
        }
        return jar;
    }

    /**
     * Settings are set after the shared connection values, so a key in the map overrides host,
     * port, principal, credentials or base contexts.
     */
    static ConnectorFacade facade(InMemoryDirectoryServer server, Map<String, Object> settings) {
        APIConfiguration api = info.createDefaultAPIConfiguration();
        ConfigurationProperties props = api.getConfigurationProperties();
        props.getProperty("host").setValue("localhost");
        props.getProperty("port").setValue(server.getListenPort());
        props.getProperty("principal").setValue("cn=admin");
        props.getProperty("credentials").setValue(new GuardedString("secret".toCharArray()));
        props.getProperty("baseContexts").setValue(new String[]{BASE});
        settings.forEach((name, value) -> props.getProperty(name).setValue(value));
        return ConnectorFacadeFactory.getInstance().newInstance(api);
    }

    static ConnectorFacade facade() {
        return facade(ds, Map.of());
    }

    /**
     * Takes name and value pairs; a List value becomes a multi-valued attribute and an empty List
     * an attribute with no values.
     */
    static Set<Attribute> attrs(Object... nameValues) {
        Set<Attribute> set = new HashSet<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            Object v = nameValues[i + 1];
            set.add(v instanceof List<?> l ? AttributeBuilder.build((String) nameValues[i], l) : AttributeBuilder.build((String) nameValues[i], v));
        }
        return set;
    }

    /**
     * Page size 100 makes the 150-person listing span two pages; the attributes-to-get option is
     * set only when some are named.
     */
    static List<ConnectorObject> search(ConnectorFacade f, ObjectClass oc, EqualsFilter filter, String... toGet) {
        List<ConnectorObject> found = new ArrayList<>();
        OperationOptionsBuilder options = new OperationOptionsBuilder().setPageSize(100);
        f.search(oc, filter, found::add, (toGet.length == 0 ? options : options.setAttributesToGet(toGet)).build());
        return found;
    }

    /**
     * The default Uid is the entry's entryUUID, read here straight from the plain directory.
     */
    static String uidOf(String dn) throws Exception {
        return ds.getEntry(dn, "entryUUID").getAttributeValue("entryUUID");
    }

    /**
     * Fails the test unless the Uid matches exactly one object.
     */
    static ConnectorObject byUid(ConnectorFacade f, ObjectClass oc, Uid uid, String... toGet) {
        List<ConnectorObject> found = search(f, oc, new EqualsFilter(uid), toGet);
        assertThat(found).hasSize(1);
        return found.get(0);
    }

    @Test
    void testAndSchema() {
        // test checks the connection and configuration before the schema is read.
        facade().test();
        Schema schema = facade().schema();
        assertThat(schema.getObjectClassInfo()).extracting(ObjectClassInfo::getType)
                .containsExactlyInAnyOrder(ObjectClass.ACCOUNT_NAME, ObjectClass.ORGANIZATION_NAME, ObjectClass.GROUP_NAME);
        ObjectClassInfo account = schema.findObjectClassInfo(ObjectClass.ACCOUNT_NAME);
        // Framework attributes stand in for objectClass and userPassword, which are kept out of
        // the account schema.
        assertThat(account.getAttributeInfo()).extracting(AttributeInfo::getName)
                .contains(Name.NAME, Password.NAME, Fullname.NAME, Organization.NAME, GroupMemberOf.NAME, "sn", "mail", "givenName")
                .doesNotContain("objectClass", "userPassword");
        assertThat(account.getAttributeInfo()).filteredOn(a -> a.getName().equals("jpegPhoto")).singleElement()
                .satisfies(a -> assertThat(a.getType()).isEqualTo(byte[].class));
        assertThat(account.getAttributeInfo()).filteredOn(a -> a.getName().equals("sn")).singleElement()
                .satisfies(a -> assertThat(a.isRequired()).isTrue());
        assertThat(schema.findObjectClassInfo(ObjectClass.ORGANIZATION_NAME).getAttributeInfo()).extracting(AttributeInfo::getName)
                .contains(Name.NAME, Parent.NAME, Code.NAME, "ou", "description");
        assertThat(schema.findObjectClassInfo(ObjectClass.GROUP_NAME).getAttributeInfo()).extracting(AttributeInfo::getName)
                .contains("uniqueMember");
    }

    @Test
    void searchReadsAllPagesAndFilters() throws Exception {
        List<ConnectorObject> all = search(facade(), ObjectClass.ACCOUNT, null, "mail", Organization.NAME);
        // At least 150, since other tests may already have added accounts to the shared server.
        assertThat(all).hasSizeGreaterThanOrEqualTo(150);
        ConnectorObject user7 = all.stream().filter(o -> o.getName().getSingleValue().equals("uid=user7,ou=People," + BASE))
                .findFirst().orElseThrow();
        assertThat(user7.getUid().getSingleValue()).isEqualTo(uidOf("uid=user7,ou=People," + BASE));
        assertThat(user7.getAttributeByName("mail").getValue()).containsExactly("user7@example.com");
        // Organization holds the Uid of the parent OU, not its DN.
        assertThat(user7.getAttributeByName(Organization.NAME).getValue()).containsExactly(uidOf("ou=People," + BASE));
        // The base context entry is not listed as an organization, though a Uid lookup can still
        // resolve it as a parent.
        assertThat(search(facade(), ObjectClass.ORGANIZATION, null)).extracting(o -> o.getName().getSingleValue())
                .contains("ou=People," + BASE, "ou=Sales," + BASE).doesNotContain(BASE);

        assertThat(byUid(facade(), ObjectClass.ACCOUNT, user7.getUid()).getName().getSingleValue()).isEqualTo("uid=user7,ou=People," + BASE);
        assertThat(search(facade(), ObjectClass.ACCOUNT, new EqualsFilter(AttributeBuilder.build("mail", "user8@example.com"))))
                .extracting(o -> o.getName().getSingleValue()).containsExactly("uid=user8,ou=People," + BASE);
    }

    @Test
    void createOrganizationAndAccountInIt() throws Exception {
        ConnectorFacade f = facade();
        // Code is stored in the OU's description attribute.
        Uid org = f.create(ObjectClass.ORGANIZATION, attrs(Name.NAME, "Dev", Code.NAME, "D01"), null);
        assertThat(org.getSingleValue()).isEqualTo(uidOf("ou=Dev," + BASE));
        assertThat(ds.getEntry("ou=Dev," + BASE).getAttributeValue("description")).isEqualTo("D01");
        // Parent takes the Uid of an organization, so the new OU is made under it.
        Uid sub = f.create(ObjectClass.ORGANIZATION, attrs(Name.NAME, "Web", Parent.NAME, org.getSingleValue()), null);
        assertThat(sub.getSingleValue()).isEqualTo(uidOf("ou=Web,ou=Dev," + BASE));

        Uid staff = new Uid(uidOf("cn=staff,ou=Groups," + BASE));
        // A cn RDN is used under the organization's entry; Fullname fills sn and the name is also
        // written to uid.
        Uid acc = f.create(ObjectClass.ACCOUNT, attrs(Name.NAME, "jdoe", Password.NAME, new GuardedString("Secret1".toCharArray()),
                Fullname.NAME, "Doe", Organization.NAME, org.getSingleValue(), "mail", "jdoe@example.com",
                GroupMemberOf.NAME, List.of(staff.getSingleValue())), null);
        Entry entry = ds.getEntry("cn=jdoe,ou=Dev," + BASE);
        assertThat(acc.getSingleValue()).isEqualTo(uidOf(entry.getDN()));
        assertThat(entry.getAttributeValue("uid")).isEqualTo("jdoe");
        assertThat(entry.getAttributeValue("sn")).isEqualTo("Doe");
        assertThat(entry.getAttributeValue("mail")).isEqualTo("jdoe@example.com");
        assertThat(entry.getAttributeValue("userPassword")).isEqualTo("Secret1");
        // Group membership is written on the group side, as the account's DN in uniqueMember.
        assertThat(ds.getEntry("cn=staff,ou=Groups," + BASE).getAttributeValues("uniqueMember")).contains("cn=jdoe,ou=Dev," + BASE);
        assertThat(byUid(f, ObjectClass.ACCOUNT, acc, GroupMemberOf.NAME, Fullname.NAME).getAttributeByName(GroupMemberOf.NAME).getValue())
                .containsExactly(staff.getSingleValue());

        // uid prefix, no organization: under the first base context
        facade(ds, Map.of("accountDNPrefix", "uid")).create(ObjectClass.ACCOUNT, attrs(Name.NAME, "jroe", Fullname.NAME, "Roe"), null);
        assertThat(ds.getEntry("uid=jroe," + BASE).getAttributeValue("cn")).isEqualTo("jroe");
    }

    @Test
    void updateRenamesMovesAndKeepsOrganization() throws Exception {
        ConnectorFacade f = facade();
        String sales = uidOf("ou=Sales," + BASE);
        Uid acc = f.create(ObjectClass.ACCOUNT, attrs(Name.NAME, "amy", Fullname.NAME, "Lee", Organization.NAME, sales), null);
        // no organization given: stays in Sales, cn changes the RDN
        assertThat(f.update(ObjectClass.ACCOUNT, acc, attrs("cn", "amy2", "mail", "amy@example.com"), null)).isEqualTo(acc);
        assertThat(ds.getEntry("cn=amy2,ou=Sales," + BASE).getAttributeValue("mail")).isEqualTo("amy@example.com");
        // a comma in the name is escaped in the RDN, and an update without cn keeps both
        Uid doe = f.create(ObjectClass.ACCOUNT, attrs(Name.NAME, "Doe, John", Fullname.NAME, "Doe", Organization.NAME, sales), null);
        f.update(ObjectClass.ACCOUNT, doe, attrs("mail", "jd@example.com"), null);
        // The RDN value keeps its escaped comma, so the entry stays addressable after an update
        // that names no cn.
        assertThat(ds.getEntry("cn=Doe\\, John,ou=Sales," + BASE).getAttributeValue("mail")).isEqualTo("jd@example.com");
        // moved to People, RDN kept, an empty value removes the attribute
        f.update(ObjectClass.ACCOUNT, acc, attrs(Organization.NAME, uidOf("ou=People," + BASE), "mail", List.of()), null);
        Entry moved = ds.getEntry("cn=amy2,ou=People," + BASE);
        assertThat(uidOf(moved.getDN())).isEqualTo(acc.getSingleValue());
        assertThat(moved.hasAttribute("mail")).isFalse();
        assertThat(ds.getEntry("cn=amy2,ou=Sales," + BASE)).isNull();
        // organization renamed
        Uid org = f.create(ObjectClass.ORGANIZATION, attrs(Name.NAME, "Ops"), null);
        f.update(ObjectClass.ORGANIZATION, org, attrs(Name.NAME, "Ops2", Code.NAME, "O2"), null);
        assertThat(ds.getEntry("ou=Ops2," + BASE).getAttributeValue("description")).isEqualTo("O2");
        // ou as the uid attribute: a renamed organization returns its new Uid
        ConnectorFacade byOu = facade(ds, Map.of("uidAttribute", "ou"));
        Uid qa = byOu.create(ObjectClass.ORGANIZATION, attrs(Name.NAME, "QA"), null);
        assertThat(byOu.update(ObjectClass.ORGANIZATION, qa, attrs(Name.NAME, "QA2"), null).getSingleValue()).isEqualTo("QA2");
    }

    @Test
    void addAndRemoveAttributeValues() throws Exception {
        // the facade has no add/remove-values operation: the connector is called directly
        LdapConfiguration config = new LdapConfiguration();
        config.setHost("localhost");
        config.setPort(ds.getListenPort());
        config.setPrincipal("cn=admin");
        config.setCredentials(new GuardedString("secret".toCharArray()));
        config.setBaseContexts(new String[]{BASE});
        LdapConnector connector = new LdapConnector();
        connector.init(config);
        try {
            Uid uid = new Uid(uidOf("uid=user3,ou=People," + BASE));
            connector.addAttributeValues(ObjectClass.ACCOUNT, uid, attrs("mail", List.of("u3@a.com", "u3@b.com")), null);
            // user3 started with one mail value, so adding two gives three.
            assertThat(ds.getEntry("uid=user3,ou=People," + BASE).getAttributeValues("mail")).hasSize(3);
            connector.removeAttributeValues(ObjectClass.ACCOUNT, uid, attrs("mail", "user3@example.com"), null);
            assertThat(ds.getEntry("uid=user3,ou=People," + BASE).getAttributeValues("mail")).containsExactlyInAnyOrder("u3@a.com", "u3@b.com");
        } finally {
            connector.dispose();
        }
    }

    @Test
    void deleteRemovesEntryButNotNonLeaf() throws Exception {
        ConnectorFacade f = facade();
        Uid org = f.create(ObjectClass.ORGANIZATION, attrs(Name.NAME, "Tmp"), null);
        Uid acc = f.create(ObjectClass.ACCOUNT, attrs(Name.NAME, "tmp1", Fullname.NAME, "T", Organization.NAME, org.getSingleValue()), null);
        // An OU with an entry below it cannot be deleted; the exact base class is expected, not a
        // subclass.
        assertThatThrownBy(() -> f.delete(ObjectClass.ORGANIZATION, org, Set.of(), null)).isExactlyInstanceOf(ConnectorException.class);
        f.delete(ObjectClass.ACCOUNT, acc, Set.of(), null);
        f.delete(ObjectClass.ORGANIZATION, org, Set.of(), null);
        assertThat(ds.getEntry("ou=Tmp," + BASE)).isNull();
    }

    @Test
    void authenticateAndResolveUsername() throws Exception {
        Uid expected = new Uid(uidOf("uid=user5,ou=People," + BASE));
        // The login name is matched against the uid attribute, and the result is the entryUUID
        // Uid.
        assertThat(facade().authenticate(ObjectClass.ACCOUNT, "user5", new GuardedString("pw5".toCharArray()), null)).isEqualTo(expected);
        // resolveUsername accepts a full DN here.
        assertThat(facade().resolveUsername(ObjectClass.ACCOUNT, "uid=user5,ou=People," + BASE, null)).isEqualTo(expected);
        assertThatThrownBy(() -> facade().authenticate(ObjectClass.ACCOUNT, "user5", new GuardedString("bad".toCharArray()), null))
                .isInstanceOf(ConnectorException.class);
    }

    @Test
    void syncReturnsChangesAfterToken() throws Exception {
        ConnectorFacade f = facade();
        // Created before the token is read, so its creation is not in the first sync.
        Uid kept = f.create(ObjectClass.ACCOUNT, attrs(Name.NAME, "keeper", Fullname.NAME, "K"), null);
        SyncToken token = f.getLatestSyncToken(ObjectClass.ACCOUNT);
        Uid acc = f.create(ObjectClass.ACCOUNT, attrs(Name.NAME, "syncer", Fullname.NAME, "S"), null);
        // An organization change under the base context is still read by the account sync but
        // finds no account, so it yields no delta.
        f.create(ObjectClass.ORGANIZATION, attrs(Name.NAME, "SyncOrg"), null);
        f.update(ObjectClass.ACCOUNT, acc, attrs("mail", "s@example.com"), null);
        f.delete(ObjectClass.ACCOUNT, acc, Set.of(), null);
        List<SyncDelta> deltas = new ArrayList<>();
        f.sync(ObjectClass.ACCOUNT, token, new SyncTokenResultsHandler() {
            public boolean handle(SyncDelta delta) {
                return deltas.add(delta);
            }

            public void handleResult(SyncToken result) {
            }
        }, null);
        // the entry is gone by the time of the sync: only its deletion is reported
        assertThat(deltas).extracting(SyncDelta::getDeltaType).containsExactly(SyncDeltaType.DELETE);
        assertThat(deltas.get(0).getUid()).isEqualTo(acc);
        // Delta tokens are change numbers, so the deletion's number lies above the token taken
        // before it.
        assertThat((Integer) deltas.get(0).getToken().getValue()).isGreaterThan((Integer) token.getValue());

        SyncToken before = f.getLatestSyncToken(ObjectClass.ACCOUNT);
        f.update(ObjectClass.ACCOUNT, kept, attrs("mail", "keeper@example.com"), null);
        deltas.clear();
        f.sync(ObjectClass.ACCOUNT, before, new SyncTokenResultsHandler() {
            public boolean handle(SyncDelta delta) {
                return deltas.add(delta);
            }

            public void handleResult(SyncToken result) {
            }
        }, null);
        assertThat(deltas).singleElement().satisfies(d -> {
            assertThat(d.getDeltaType()).isEqualTo(SyncDeltaType.CREATE_OR_UPDATE);
            assertThat(d.getUid()).isEqualTo(kept);
            assertThat(d.getObject().getAttributeByName("mail").getValue()).containsExactly("keeper@example.com");
            // The object read for the delta leaves objectClass out, as searches do.
            assertThat(d.getObject().getAttributeByName("objectClass")).isNull();
        });
    }

    @Test
    void adLikeSchemaFillsPrincipalNameAndAccountName() throws Exception {
        // The Uid comes from objectGUID, and the account classes include user so the extra
        // attributes can be written.
        ConnectorFacade f = facade(ad, Map.of("uidAttribute", "objectGUID",
                "accountObjectClasses", new String[]{"top", "person", "organizationalPerson", "inetOrgPerson", "user"}));
        Uid acc = f.create(ObjectClass.ACCOUNT, attrs(Name.NAME, "jad", Fullname.NAME, "Ad"), null);
        Entry entry = ad.getEntry("cn=jad," + BASE);
        // The principal name is the account name, an at sign and the domain built from the dc
        // parts of the base.
        assertThat(entry.getAttributeValue("userPrincipalName")).isEqualTo("jad@example.com");
        assertThat(entry.getAttributeValue("sAMAccountName")).isEqualTo("jad");
        // The objectGUID bytes come back as the lowercase hyphenated UUID string.
        assertThat(acc.getSingleValue()).matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");
        // an update without __NAME__ keeps both
        f.update(ObjectClass.ACCOUNT, acc, attrs("mail", "jad@example.com"), null);
        entry = ad.getEntry("cn=jad," + BASE);
        assertThat(entry.getAttributeValue("userPrincipalName")).isEqualTo("jad@example.com");
        assertThat(entry.getAttributeValue("mail")).isEqualTo("jad@example.com");
        assertThat(byUid(f, ObjectClass.ACCOUNT, acc).getName().getSingleValue()).isEqualTo("cn=jad," + BASE);
    }

    @Test
    void errorPaths() throws Exception {
        ConnectorFacade f = facade();
        // ROLE is not among the three object classes the schema lists.
        assertThatThrownBy(() -> f.create(ObjectClass.ROLE, attrs(Name.NAME, "r"), null))
                .isExactlyInstanceOf(UnsupportedObjectOperationException.class);
        // mail is not accepted as an account RDN prefix, while uid and cn are used elsewhere.
        assertThatThrownBy(() -> facade(ds, Map.of("accountDNPrefix", "mail")).create(ObjectClass.ACCOUNT, attrs(Name.NAME, "x"), null))
                .isExactlyInstanceOf(ConfigurationException.class);
        Uid unknown = new Uid(UUID.randomUUID().toString());
        assertThatThrownBy(() -> f.delete(ObjectClass.ACCOUNT, unknown, Set.of(), null)).isExactlyInstanceOf(UnknownUidException.class);
        assertThatThrownBy(() -> f.update(ObjectClass.ACCOUNT, unknown, attrs("mail", "m@x"), null))
                .isExactlyInstanceOf(UnknownUidException.class);
        // With an organization the update takes the move path, which reports a missing entry with
        // a different exception than the plain update above.
        assertThatThrownBy(() -> f.update(ObjectClass.ACCOUNT, unknown, attrs(Organization.NAME, uidOf("ou=Sales," + BASE)), null))
                .isExactlyInstanceOf(ObjectNotExistsException.class);
        assertThatThrownBy(() -> facade(ds, Map.of("credentials", new GuardedString("wrong".toCharArray()))).test())
                .isExactlyInstanceOf(ConnectorException.class);
        assertThatThrownBy(() -> facade(ds, Map.of("baseContexts", new String[]{"ou=None," + BASE})).test())
                .isExactlyInstanceOf(ConnectorNameNotFoundException.class);
        // Asking for SSL on the plain listening port fails at the socket, not at bind.
        assertThatThrownBy(() -> facade(ds, Map.of("ssl", true)).test()).isExactlyInstanceOf(ConnectorSocketException.class);
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so connecting is refused.
        try (var socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertThatThrownBy(() -> facade(ds, Map.of("port", closedPort)).test()).isExactlyInstanceOf(ConnectorConnectException.class);
    }
}
