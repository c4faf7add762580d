/*
 * Implements the framework's connector operations against an LDAP directory, with one
 * LdapConnection created in init and shared by every operation until dispose closes it, so init
 * must run first. Most operations build a short-lived helper object over that connection and
 * delegate to it: authentication, filter translation and search, delete, adding or removing
 * attribute values, and change-log sync. Create and update first reshape the framework's
 * attributes through convertAttr. That method maps framework attribute names to LDAP ones,
 * resolves group and organization Uids to DNs, builds the entry DN as __NAME__, and fills the AD
 * logon attributes when the schema suggests an AD directory.
 */
package com.ixvifen.icf.connector.ldap;

import com.ixvifen.icf.common.CollectionUtil;
import com.ixvifen.icf.common.StringUtil;
import com.ixvifen.icf.common.logging.Log;
import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.connector.ldap.modify.LdapCreate;
import com.ixvifen.icf.connector.ldap.modify.LdapDelete;
import com.ixvifen.icf.connector.ldap.modify.LdapUpdate;
import com.ixvifen.icf.connector.ldap.schema.LdapSchemaMapping;
import com.ixvifen.icf.connector.ldap.search.LdapFilter;
import com.ixvifen.icf.connector.ldap.search.LdapFilterTranslator;
import com.ixvifen.icf.connector.ldap.search.LdapSearch;
import com.ixvifen.icf.connector.ldap.search.LdapSearches;
import com.ixvifen.icf.connector.ldap.sync.sunds.SunDSChangeLogSyncStrategy;
import com.ixvifen.icf.framework.common.exceptions.ConfigurationException;
import com.ixvifen.icf.framework.common.exceptions.ObjectNotExistsException;
import com.ixvifen.icf.framework.common.exceptions.UnsupportedObjectOperationException;
import com.ixvifen.icf.framework.common.objects.Attribute;
import com.ixvifen.icf.framework.common.objects.AttributeBuilder;
import com.ixvifen.icf.framework.common.objects.AttributeInfo;
import com.ixvifen.icf.framework.common.objects.AttributeUtil;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.ObjectClassInfo;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.ResultsHandler;
import com.ixvifen.icf.framework.common.objects.Schema;
import com.ixvifen.icf.framework.common.objects.SyncResultsHandler;
import com.ixvifen.icf.framework.common.objects.SyncToken;
import com.ixvifen.icf.framework.common.objects.attributes.Code;
import com.ixvifen.icf.framework.common.objects.attributes.Fullname;
import com.ixvifen.icf.framework.common.objects.attributes.GroupMemberOf;
import com.ixvifen.icf.framework.common.objects.attributes.Id;
import com.ixvifen.icf.framework.common.objects.attributes.Lockout;
import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Organization;
import com.ixvifen.icf.framework.common.objects.attributes.Parent;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;
import com.ixvifen.icf.framework.common.objects.filter.FilterTranslator;
import com.ixvifen.icf.framework.spi.Configuration;
import com.ixvifen.icf.framework.spi.ConnectorClass;
import com.ixvifen.icf.framework.spi.PoolableConnector;
import com.ixvifen.icf.framework.spi.operations.AuthenticateOp;
import com.ixvifen.icf.framework.spi.operations.CreateOp;
import com.ixvifen.icf.framework.spi.operations.DeleteOp;
import com.ixvifen.icf.framework.spi.operations.ResolveUsernameOp;
import com.ixvifen.icf.framework.spi.operations.SchemaOp;
import com.ixvifen.icf.framework.spi.operations.SearchOp;
import com.ixvifen.icf.framework.spi.operations.SyncOp;
import com.ixvifen.icf.framework.spi.operations.TestOp;
import com.ixvifen.icf.framework.spi.operations.UpdateAttributeValuesOp;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@ConnectorClass(configurationClass = LdapConfiguration.class,
        displayNameKey = "LdapConnector", ErrorMessageHandler = ConnectorClass.ErrorMessageHandlerEnum.NEW_ERROR_HANDLER)
public class LdapConnector implements TestOp, PoolableConnector, SchemaOp, SearchOp<LdapFilter>, AuthenticateOp,
        ResolveUsernameOp, CreateOp, DeleteOp, UpdateAttributeValuesOp, SyncOp {

    /**
     * Used only in convertAttr's list of account attributes that are not passed through; the later
     * AD step spells the same name as a literal when it re-adds the value.
     */
    public static final String S_AM_ACCOUNT_NAME = "sAMAccountName";

    /**
     * Set by init; the connection keeps its own reference, which convertAttr and update read
     * through conn.getConfiguration().
     */
    private LdapConfiguration config;

    /**
     * The single connection every operation goes through; it is null until init runs.
     */
    private LdapConnection conn;

    private static final Log LOG = Log.getLog(LdapConnector.class);

    @Override
    public Configuration getConfiguration() {
        return this.config;
    }

    @Override
    public void init(Configuration cfg) {
        this.config = (LdapConfiguration) cfg;
        // The connection is built from the same configuration object that getConfiguration
        // returns.
        this.conn = new LdapConnection(config);
    }

    @Override
    public void dispose() {
        // Closes the shared connection, so any operation called afterwards works on a closed
        // connection.
        conn.close();

    }

    @Override
    public void test() {
        conn.test();
    }


    @Override
    public void checkAlive() {
        // Pool liveness check; the connector adds nothing of its own and relies entirely on the
        // connection's check.
        conn.checkAlive();

    }

    @Override
    public Schema schema() {
        // convertAttr also calls this on each account create or update when the server type is
        // UNKNOWN, to look for AD attributes.
        return conn.getSchemaMapping().schema();
    }

    @Override
    public Uid authenticate(ObjectClass objectClass, String username, GuardedString password, OperationOptions options) {
        // A new LdapAuthenticate is built per call; resolveUsername uses the same class without a
        // password.
        return new LdapAuthenticate(conn, objectClass, username, options).authenticate(password);
    }

    @Override
    public Uid resolveUsername(ObjectClass objectClass, String username, OperationOptions options) {
        return new LdapAuthenticate(conn, objectClass, username, options).resolveUsername();
    }

    @Override
    public FilterTranslator<LdapFilter> createFilterTranslator(ObjectClass oclass, OperationOptions options) {
        // The translator maps framework filters through the connection's schema mapping, and
        // executeQuery receives the LdapFilter it produces.
        return new LdapFilterTranslator(conn.getSchemaMapping(), oclass);
    }

    @Override
    public void executeQuery(ObjectClass oclass, LdapFilter query, ResultsHandler handler, OperationOptions options) {
        new LdapSearch(conn, oclass, query, handler, options).execute();
    }

    @Override
    public Uid create(ObjectClass oclass, Set<Attribute> attrs, OperationOptions options) {

        // Copies the set so the cn and uid defaults are added without changing the caller's set.
        Set<Attribute> newAttributes = new HashSet<>(attrs);
        if (ObjectClass.ACCOUNT_NAME.equals(oclass.getObjectClassValue())) {

            //cn 和 uid 缺省时取 __NAME__ 的值
            Attribute cnAttribute = AttributeUtil.find("cn", newAttributes);
            // cn is looked up in the copy and uid in the original, which hold the same attributes
            // at this point; a value already given is never overwritten.
            if (null == cnAttribute) {
                Attribute newCnAttr = AttributeBuilder.build("cn", new Object[]{AttributeUtil.getAsStringValue(AttributeUtil.find(Name.NAME, attrs))});
                newAttributes.add(newCnAttr);
            }

            Attribute uidAttribute = AttributeUtil.find("uid", attrs);
            if (null == uidAttribute) {
                Attribute newUidAttr = AttributeBuilder.build("uid", new Object[]{AttributeUtil.getAsStringValue(AttributeUtil.find(Name.NAME, attrs))});
                newAttributes.add(newUidAttr);
            }
        }

        // convertAttr throws for any class other than account or organization, so create supports
        // only those two classes.
        Set<Attribute> attributes = convertAttr(oclass, newAttributes);

        return new LdapCreate(conn, oclass, attributes, options).execute();
    }

    /**
     * Shared by create and update and returns a fresh set, leaving the given one unchanged.
     * Classes other than account and organization are rejected before any attribute is read. Some
     * incoming framework attributes are dropped inside the loop and rebuilt after it, notably the
     * account DN and the AD logon names.
     */
    public Set<Attribute> convertAttr(ObjectClass oclass, Set<Attribute> attrs) {
        Set<Attribute> newAttrs = new HashSet<>();
        if (!ObjectClass.ACCOUNT_NAME.equals(oclass.getObjectClassValue())
                && !ObjectClass.ORGANIZATION_NAME.equals(oclass.getObjectClassValue())) {
            throw new UnsupportedObjectOperationException("ldap.object.operation.unsupported",
                    new String[]{oclass.getObjectClassValue()});
        }
        attrs.forEach(attr -> {
            // Account mapping: __FULLNAME__ becomes sn, group membership becomes ldapGroups
            // holding DNs, and the listed framework names (including __NAME__, userPrincipalName
            // and sAMAccountName) are dropped. All other attributes pass through unchanged.
            if (ObjectClass.ACCOUNT_NAME.equals(oclass.getObjectClassValue())) {
                if (Fullname.NAME.equals(attr.getName())) {
                    Attribute snAttr = AttributeBuilder.build("sn", attr.getValue());
                    newAttrs.add(snAttr);
                } else if (GroupMemberOf.NAME.equals(attr.getName())) {
                    List<String> groupDNList = new LinkedList<>();
                    List<Object> groupUidList = attr.getValue();
                    // Each non-null, non-empty group Uid is resolved to a DN among groups; a Uid
                    // with no DN found is skipped without an error.
                    if (!CollectionUtil.isEmpty(groupUidList)) {
                        for(Object groupUid : groupUidList){
                            if(null != groupUid && !groupUid.equals("") ){
                                String groupDN = LdapSearches.findEntryDN(conn, ObjectClass.GROUP,new Uid(groupUid.toString()));
                                if (StringUtil.isNotEmpty(groupDN)) {
                                    groupDNList.add(groupDN);
                                }
                            }
                        }
                    }
                    // Added whenever group membership was given, even when no Uid resolved, in
                    // which case ldapGroups carries an empty value list.
                    Attribute userGroupAttr = AttributeBuilder.build("ldapGroups", groupDNList);
                    newAttrs.add(userGroupAttr);
                } else if (Uid.NAME.equals(attr.getName()) || Id.NAME.equals(attr.getName())
                        || Organization.NAME.equals(attr.getName()) || Parent.NAME.equals(attr.getName())
                        || Lockout.NAME.equals(attr.getName()) || Code.NAME.equals(attr.getName())
                        || Name.NAME.equals(attr.getName()) || "userPrincipalName".equals(attr.getName())
                        || S_AM_ACCOUNT_NAME.equals(attr.getName())) {
                } else {
                    newAttrs.add(attr);
                }
            } else {
                // An organization's __NAME__ becomes its DN: "ou=" plus the escaped name, then the
                // parent's DN if a parent Uid is given, else the first base context.
                // For example, "Sales" with base context "dc=example,dc=com" gives
                // "ou=Sales,dc=example,dc=com".
                if (Name.NAME.equals(attr.getName())) {
                    String nameValue = "ou=" + Rdn.escapeValue(AttributeUtil.getAsStringValue(attr));

                    Attribute orgParentAttr = AttributeUtil.find(Parent.NAME, attrs);
                    // The parent Uid is resolved within the same organization class, so a parent
                    // must itself be an organization entry.
                    if(orgParentAttr != null && AttributeUtil.getStringValue(orgParentAttr) != null ){
                        String orgParentEntryUUID = AttributeUtil.getStringValue(orgParentAttr);
                        String orgParentEntryDN = LdapSearches.findEntryDN(conn, oclass, new Uid(orgParentEntryUUID));
                        nameValue = nameValue + "," + orgParentEntryDN;
                    }else {
                        // Only the first base context is used; if the configuration has none, the
                        // DN stays as the single "ou=" RDN.
                        String[] baseContexts = conn.getConfiguration().getBaseContexts();
                        if(baseContexts != null){
                            nameValue = nameValue + "," + baseContexts[0];
                        }
                    }
                    newAttrs.add(new Name(nameValue));
                } else if (Code.NAME.equals(attr.getName())) {
                    // An organization's __CODE__ is stored in the LDAP description attribute.
                    Attribute seeAlso = AttributeBuilder.build("description", attr.getValue());
                    newAttrs.add(seeAlso);
                } else if (Uid.NAME.equals(attr.getName()) || Id.NAME.equals(attr.getName())
                        || Parent.NAME.equals(attr.getName())
                        || Fullname.NAME.equals(attr.getName())) {
                } else {
                    // Uid, Id, Parent and __FULLNAME__ are dropped for organizations, and all
                    // other attributes pass through unchanged.
                    newAttrs.add(attr);
                }
            }
        });

        if (ObjectClass.ACCOUNT_NAME.equals(oclass.getObjectClassValue())) {
            //Ldap.accountDNPrefix dn必须有值
            Attribute orgAttr = AttributeUtil.find(Organization.NAME, attrs);
            String orgEntryDN;
            // The organization value is cast to String, so it must be a String Uid. A missing,
            // empty or blank organization places the account under the first base context.
            if (orgAttr != null && !CollectionUtil.isEmpty(orgAttr.getValue())
                    && StringUtils.isNotBlank(((String) orgAttr.getValue().get(0)))) {
                String orgEntryUUID = AttributeUtil.getStringValue(orgAttr);
                // Looked up with the schema mapping's any-object class, so the organization Uid is
                // not restricted to one object class.
                orgEntryDN = LdapSearches.findEntryDN(conn, LdapSchemaMapping.ANY_OBJECT_CLASS, new Uid(orgEntryUUID));
            } else {
                orgEntryDN = conn.getConfiguration().getBaseContexts()[0];
            }
            // A blank prefix defaults to cn, and only cn or uid are accepted, ignoring case. For
            // example, prefix "uid", uid "jdoe" and organization DN "ou=Sales,dc=example,dc=com"
            // give "uid=jdoe,ou=Sales,dc=example,dc=com". The RDN value comes from the converted
            // cn or uid attribute: create defaults it from __NAME__, and update fills it from the
            // current DN.
            String dnPrefix = StringUtils.isNotBlank(conn.getConfiguration().getAccountDNPrefix())
                    ? conn.getConfiguration().getAccountDNPrefix() : "cn";
            if (dnPrefix.equalsIgnoreCase("cn")) {
                String dnValue = dnPrefix + "=" + Rdn.escapeValue(AttributeUtil.getAsStringValue(AttributeUtil.find("cn", newAttrs)))
                        + "," + orgEntryDN;
                // The incoming __NAME__ was dropped in the loop, so this DN is the account's
                // __NAME__ from here on.
                newAttrs.add(new Name(dnValue));
            } else if (dnPrefix.equalsIgnoreCase("uid")) {
                String dnValue = dnPrefix + "=" + Rdn.escapeValue(AttributeUtil.getAsStringValue(AttributeUtil.find("uid", newAttrs)))
                        + "," + orgEntryDN;
                newAttrs.add(new Name(dnValue));
            } else {
                throw new ConfigurationException("ldap.accountDNPrefix.legalValue");
            }

            //AD schema objectClass=user的userPrincipalName和sAMAccountName属性為非空
            boolean isAD = false;
            // The directory type is guessed from the schema only when the server type is UNKNOWN.
            // If the account class declares userPrincipalName or sAMAccountName, both are filled
            // below from the given value or __NAME__; with neither (an update without __NAME__)
            // they are left out. For any known server type isAD stays false.
            if(conn.getServerType() == LdapConnection.ServerType.UNKNOWN){
                // The break only leaves the attribute loop, so the remaining object classes are
                // still scanned, without changing the result.
                for(ObjectClassInfo objectClassInfo : schema().getObjectClassInfo()){
                    if(objectClassInfo.getType().equals(oclass.getObjectClassValue())){
                        for(AttributeInfo attributeInfo : objectClassInfo.getAttributeInfo() ){
                            if(attributeInfo.getName().equals("userPrincipalName") || attributeInfo.getName().equals("sAMAccountName")){
                                isAD = true;
                                break;
                            }
                        }
                    }
                }
            }
            if(isAD){
                Attribute upnAttr = AttributeUtil.find("userPrincipalName", attrs);
                if(upnAttr != null && ObjectUtils.isNotEmpty(upnAttr.getValue())
                        && StringUtils.isNotBlank((String) upnAttr.getValue().get(0))){
                    newAttrs.add(AttributeBuilder.build("userPrincipalName", AttributeUtil.getSingleValue(upnAttr) + "@" + getDomain()));
                }else if (AttributeUtil.find(Name.NAME, attrs) != null) {
                    newAttrs.add(AttributeBuilder.build("userPrincipalName", AttributeUtil.getSingleValue(AttributeUtil.find(Name.NAME, attrs)) + "@" + getDomain()));
                }

                Attribute samAttr = AttributeUtil.find("sAMAccountName", attrs);
                if(samAttr != null && ObjectUtils.isNotEmpty(samAttr.getValue())
                        && StringUtils.isNotBlank((String) samAttr.getValue().get(0))){
                    // sAMAccountName takes the given value unchanged, or else the raw __NAME__,
                    // with no domain added.
                    newAttrs.add(AttributeBuilder.build("sAMAccountName", AttributeUtil.getSingleValue(samAttr)));
                }else if (AttributeUtil.find(Name.NAME, attrs) != null) {
                    newAttrs.add(AttributeBuilder.build("sAMAccountName", AttributeUtil.getSingleValue(AttributeUtil.find(Name.NAME, attrs))));
                }
            }
        }

        return newAttrs;
    }

    /**
     * Builds a dot-separated domain from the DC components of the first base context, e.g.
     * "OU=Users,DC=example,DC=com" gives "example.com"; "dc=" is matched ignoring case. A context
     * without DC components or a null array gives "", and an empty array throws.
     */
    private String getDomain(){
        String[] baseContexts = conn.getConfiguration().getBaseContexts();
        String domain = "";
        if(baseContexts != null){
            String domainContext = baseContexts[0];
            if(domainContext.toUpperCase().contains("DC=")){
                // Cuts everything before the first DC component, so leading OU or CN parts do not
                // reach the domain.
                domainContext = domainContext.substring(domainContext.toUpperCase().indexOf("DC="),domainContext.length());
                // For "DC=example,DC=com" the split gives "", "example," and "com". Joining them
                // gives "example,com", and replacing the comma gives "example.com".
                String[] domainContextArray = domainContext.split("(?i)DC=");
                for(String s : domainContextArray){
                    domain = domain + s;
                }
                domain = domain.replace(",",".");
            }
        }
        return domain;
    }

    @Override
    public void delete(ObjectClass objectClass, Uid uid, Set<Attribute> attributes, OperationOptions operationOptions) {
        // Only the class and Uid are used; the attributes and options given are ignored.
        new LdapDelete(conn, objectClass, uid).execute();
    }

    @Override
    public Uid update(ObjectClass oclass, Uid uid, Set<Attribute> replaceAttributes, OperationOptions options) {
        // Works on a copy, so the organization and DN-prefix defaults below do not change the
        // caller's set.
        Set<Attribute> newReplaceAttributes = new HashSet<>(replaceAttributes);

        if(ObjectClass.ACCOUNT_NAME.equals(oclass.getObjectClassValue())){
            //未指定组织时保留当前所在组织
            Attribute orgAttr = AttributeUtil.find(Organization.NAME, newReplaceAttributes);
            // LdapName indexes RDNs from the root end, so getPrefix(size - 1) removes only the
            // leaf RDN. For example, "cn=jdoe,ou=Sales,dc=example,dc=com" (size 4) gives
            // "ou=Sales,dc=example,dc=com".
            if (orgAttr == null || CollectionUtil.isEmpty(orgAttr.getValue()) || orgAttr.getValue().get(0) == null) {
                LdapName existedDN = LdapSearches.toName(LdapSearches.findEntryDN(conn, oclass, uid));
                String existedOrgDN = existedDN.getPrefix(existedDN.size() - 1).toString();
                // The parent DN is turned back into a Uid so convertAttr can resolve it to the
                // same DN and keep the account under its current parent.
                Uid orgUid = conn.getSchemaMapping().createUid(oclass, existedOrgDN);
                // If no organization attribute was given, orgAttr is null and this remove changes
                // nothing.
                newReplaceAttributes.remove(orgAttr);
                newReplaceAttributes.add(AttributeBuilder.build(Organization.NAME, orgUid.getSingleValue()));
            }

            //未指定 DN 前缀属性时取原 DN 中的值
            String dnPrefix = StringUtils.isNotBlank(conn.getConfiguration().getAccountDNPrefix())
                    ? conn.getConfiguration().getAccountDNPrefix() : "cn";
            // The prefix attribute is looked up in the original set, which still holds the same
            // prefix attribute as the copy.
            Attribute dnPrefixAttribute = AttributeUtil.find(dnPrefix, replaceAttributes);
            if(null == dnPrefixAttribute || dnPrefixAttribute.getValue()==null || StringUtils.isBlank((String) dnPrefixAttribute.getValue().get(0))){
                newReplaceAttributes.remove(dnPrefixAttribute);
                String accOldDN = LdapSearches.getEntryDN(conn, oclass, uid);
                if (StringUtils.isNotBlank(accOldDN)) {
                    // Takes the unescaped value of the current DN's first RDN, e.g. "jdoe" from
                    // "cn=jdoe,ou=Sales,...", so convertAttr can rebuild the same RDN.
                    LdapName accOldName = LdapSearches.toName(accOldDN);
                    newReplaceAttributes.add(AttributeBuilder.build(dnPrefix, accOldName.getRdn(accOldName.size() - 1).getValue()));
                } else {
                    // A blank current DN means the account was not found, so the update stops
                    // before any change is sent.
                    LOG.error("Failed in find account from LDAP by " + accOldDN);
                    throw new ObjectNotExistsException("ldap.account.not.exist", new String[]{accOldDN});
                }
            }
        }

        // For accounts, convertAttr now always finds an organization and a prefix value, so it can
        // build a full DN as __NAME__ for LdapUpdate.
        Set<Attribute> attributes = convertAttr(oclass, newReplaceAttributes);
        return new LdapUpdate(conn, oclass, uid).update(attributes);
    }

    @Override
    public Uid addAttributeValues(ObjectClass oclass, Uid uid, Set<Attribute> valuesToAdd, OperationOptions options) {
        // Unlike update, added values skip convertAttr, so framework attribute names reach
        // LdapUpdate unmapped.
        return new LdapUpdate(conn, oclass, uid).addAttributeValues(valuesToAdd);
    }

    @Override
    public Uid removeAttributeValues(ObjectClass oclass, Uid uid, Set<Attribute> valuesToRemove,
            OperationOptions options) {
        // Removed values also skip convertAttr and are handed to LdapUpdate as given.
        return new LdapUpdate(conn, oclass, uid).removeAttributeValues(valuesToRemove);
    }

    @Override
    public SyncToken getLatestSyncToken(ObjectClass oclass) {
       // Both sync calls build a fresh change-log strategy, so it holds no state between calls,
       // and the token returned here is the starting point a later sync call receives.
       return new SunDSChangeLogSyncStrategy(conn, oclass).getLatestSyncToken();
    }

    @Override
    public void sync(ObjectClass oclass, SyncToken token, SyncResultsHandler handler, OperationOptions options) {
        // Changes after the given token are reported to the handler by the change-log strategy.
        new SunDSChangeLogSyncStrategy(conn, oclass).sync(token, handler, options);
    }
}
