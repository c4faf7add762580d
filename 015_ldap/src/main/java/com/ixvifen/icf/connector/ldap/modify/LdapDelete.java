/*
 * Deletes one entry: the uid is resolved to a DN by a directory look-up, then JNDI
 * destroySubcontext removes that DN, and any failure comes back as a ConnectorException.
 */
package com.ixvifen.icf.connector.ldap.modify;

import com.ixvifen.icf.connector.ldap.LdapConnection;
import com.ixvifen.icf.connector.ldap.search.LdapSearches;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import javax.naming.ContextNotEmptyException;
import javax.naming.NamingException;

/**
 * Removes the entry of the uid; an entry with entries below it is refused by the server.
 */
public class LdapDelete {

    private final LdapConnection conn;

    private final ObjectClass oclass;

    private final Uid uid;

    public LdapDelete(LdapConnection conn, ObjectClass oclass, Uid uid) {
        this.conn = conn;
        this.oclass = oclass;
        this.uid = uid;
    }

    public void execute() {
        String dn = LdapSearches.findEntryDN(conn, oclass, uid);
        try {
            // destroySubcontext removes only a leaf; an entry with children raises
            // ContextNotEmptyException, reported below with the DN in the message instead of
            // through the generic mapping.
            conn.getInitialContext().destroySubcontext(LdapSearches.toName(dn));
        } catch (ContextNotEmptyException e) {
            throw new ConnectorException("Entry " + dn + " has entries below it and cannot be deleted.", e);
        } catch (NamingException e) {
            throw LdapConnection.asConnectorException(e);
        }
    }
}
