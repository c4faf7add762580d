/*
 * Holds the connection, search and mapping settings of the LDAP connector as annotated properties,
 * most of them with explicit defaults. validate rejects a blank host, a port outside the TCP
 * range, missing or blank base contexts and a blank uid attribute. LdapConnection,
 * LdapAuthenticate and LdapCreate read these values through the Lombok getters.
 */
package com.ixvifen.icf.connector.ldap;

import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.framework.common.exceptions.ConfigurationException;
import com.ixvifen.icf.framework.spi.AbstractConfiguration;
import com.ixvifen.icf.framework.spi.ConfigurationProperty;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;

/**
 * Settings of the LDAP connector. The agents fill the properties by name (IdSource from
 * idsource.recycle.ad.*, AppProvision from the app file); names they do not know are ignored.
 */
@Getter
@Setter
public class LdapConfiguration extends AbstractConfiguration {

    @ConfigurationProperty(order = 1, required = true,
            displayMessageKey = "host.display", helpMessageKey = "host.help")
    private String host;

    @ConfigurationProperty(order = 2,
            displayMessageKey = "port.display", helpMessageKey = "port.help")
    private int port = 389;

    @ConfigurationProperty(order = 3,
            displayMessageKey = "ssl.display", helpMessageKey = "ssl.help")
    private boolean ssl;

    /**
     * A blank value is replaced by 3 when connecting.
     */
    @ConfigurationProperty(order = 4,
            displayMessageKey = "protocolVersion.display", helpMessageKey = "protocolVersion.help")
    private String protocolVersion = "3";

    /**
     * When this is blank, LdapConnection binds anonymously and the credentials are not sent.
     */
    @ConfigurationProperty(order = 5,
            displayMessageKey = "principal.display", helpMessageKey = "principal.help")
    private String principal;

    @ConfigurationProperty(order = 6, confidential = true,
            displayMessageKey = "credentials.display", helpMessageKey = "credentials.help")
    private GuardedString credentials;

    @ConfigurationProperty(order = 7, required = true,
            displayMessageKey = "baseContexts.display", helpMessageKey = "baseContexts.help")
    private String[] baseContexts;

    @ConfigurationProperty(order = 8,
            displayMessageKey = "uidAttribute.display", helpMessageKey = "uidAttribute.help")
    private String uidAttribute = "entryUUID";

    @ConfigurationProperty(order = 9,
            displayMessageKey = "accountObjectClasses.display", helpMessageKey = "accountObjectClasses.help")
    private String[] accountObjectClasses = {"top", "person", "organizationalPerson", "inetOrgPerson"};

    @ConfigurationProperty(order = 10,
            displayMessageKey = "organizationObjectClasses.display", helpMessageKey = "organizationObjectClasses.help")
    private String[] organizationObjectClasses = {"top", "organizationalUnit"};

    @ConfigurationProperty(order = 11,
            displayMessageKey = "accountDNPrefix.display", helpMessageKey = "accountDNPrefix.help")
    private String accountDNPrefix = "cn";

    @ConfigurationProperty(order = 12,
            displayMessageKey = "useVlvControls.display", helpMessageKey = "useVlvControls.help")
    private boolean useVlvControls;

    @ConfigurationProperty(order = 13,
            displayMessageKey = "vlvSortAttribute.display", helpMessageKey = "vlvSortAttribute.help")
    private String vlvSortAttribute = "uid";

    @ConfigurationProperty(order = 14,
            displayMessageKey = "groupObjectClasses.display", helpMessageKey = "groupObjectClasses.help")
    private String[] groupObjectClasses = {"groupOfUniqueNames"};

    /**
     * LdapCreate adds and removes member DNs on group entries through this attribute.
     */
    @ConfigurationProperty(order = 15,
            displayMessageKey = "groupMemberAttribute.display", helpMessageKey = "groupMemberAttribute.help")
    private String groupMemberAttribute = "uniqueMember";

    /**
     * LdapAuthenticate matches a user name against each of these attributes in one OR filter.
     */
    @ConfigurationProperty(order = 16,
            displayMessageKey = "accountUserNameAttributes.display", helpMessageKey = "accountUserNameAttributes.help")
    private String[] accountUserNameAttributes = {"uid", "cn"};

    @Override
    public void validate() {
        // StringUtils.isBlank treats null, empty and whitespace-only text alike.
        if (StringUtils.isBlank(host)) {
            throw new ConfigurationException("The host must not be blank.");
        }
        // This is the TCP port range, so 0 and 65536 are both rejected.
        if (port < 1 || port > 65535) {
            throw new ConfigurationException("The port must be between 1 and 65535.");
        }
        // A null or empty array fails, and so does any blank element: {"ou=people", " "} is
        // rejected even though its first entry is valid.
        if (baseContexts == null || baseContexts.length == 0 || StringUtils.isAnyBlank(baseContexts)) {
            throw new ConfigurationException("At least one base context must be given.");
        }
        if (StringUtils.isBlank(uidAttribute)) {
            throw new ConfigurationException("The uid attribute must not be blank.");
        }
    }
}
