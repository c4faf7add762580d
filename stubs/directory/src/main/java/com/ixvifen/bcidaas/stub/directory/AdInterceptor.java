/*
 * Stand-in written for this project: plays the few Active Directory behaviours the agents rely on, on top of
 * the UnboundID in-memory directory server. Not part of the product.
 */
package com.ixvifen.bcidaas.stub.directory;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindResult;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.BindResult;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import java.security.SecureRandom;

/**
 * AD mode: (1) a simple bind as {@code user@domain} binds as the entry whose {@code userPrincipalName} equals it;
 * (2) bind failures are answered with result 49 and AD-style text ({@code data 52e} wrong password, {@code 525}
 * unknown user; an entry carrying {@code bindFailureData} fails a bind with the right password with that code,
 * e.g. 533 disabled, 775 locked, 701 expired, 532 password expired, 773 must reset); (3) {@code objectGUID}
 * (16 random bytes) on every added entry.
 */
class AdInterceptor extends InMemoryOperationInterceptor {

    static final String BIND_FAILURE_DATA = "bindFailureData";
    static final String OBJECT_GUID = "objectGUID";

    private static final SecureRandom RANDOM = new SecureRandom();

    private InMemoryDirectoryServer server;

    void setServer(InMemoryDirectoryServer server) {
        this.server = server;
    }

    static String adText(String data) {
        return "80090308: LdapErr: DSID-0C09044E, comment: AcceptSecurityContext error, data " + data + ", v893";
    }

    static byte[] newGuid() {
        byte[] guid = new byte[16];
        RANDOM.nextBytes(guid);
        return guid;
    }

    @Override
    public void processAddRequest(InMemoryInterceptedAddRequest request) {
        if (!request.getRequest().hasAttribute(OBJECT_GUID)) {
            AddRequest add = request.getRequest().duplicate();
            add.addAttribute(OBJECT_GUID, newGuid());
            request.setRequest(add);
        }
    }

    @Override
    public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
        SimpleBindRequest bind = request.getRequest();
        String name = bind.getBindDN();
        if (isUpn(name)) {
            Entry entry = find(name);
            if (entry == null) {
                throw new LDAPException(ResultCode.INVALID_CREDENTIALS, adText("525"));
            }
            request.setRequest(new SimpleBindRequest(entry.getDN(), bind.getPassword().getValue(), bind.getControls()));
        }
    }

    @Override
    public void processSimpleBindResult(InMemoryInterceptedSimpleBindResult result) {
        String name = result.getRequest().getBindDN();
        if (name.isEmpty()) {
            return;
        }
        BindResult bindResult = result.getResult();
        Entry entry = find(name);
        String data;
        if (bindResult.getResultCode() == ResultCode.INVALID_CREDENTIALS) {
            data = entry == null ? "525" : "52e";
        } else if (bindResult.getResultCode() == ResultCode.SUCCESS && entry != null
                && entry.hasAttribute(BIND_FAILURE_DATA)) {
            data = entry.getAttributeValue(BIND_FAILURE_DATA);
        } else {
            return;
        }
        result.setResult(new BindResult(bindResult.getMessageID(), ResultCode.INVALID_CREDENTIALS, adText(data),
                null, null, null));
    }

    private static boolean isUpn(String name) {
        return name.contains("@") && !DN.isValidDN(name);
    }

    /** The entry a bind name stands for: by DN, or by userPrincipalName. */
    private Entry find(String name) {
        try {
            if (!isUpn(name)) {
                return DN.isValidDN(name) ? server.getEntry(name) : null;
            }
            for (DN base : server.getBaseDNs()) {
                Entry entry = server.searchForEntry(base.toString(), SearchScope.SUB,
                        Filter.createEqualityFilter("userPrincipalName", name));
                if (entry != null) {
                    return entry;
                }
            }
            return null;
        } catch (LDAPException e) {
            return null;
        }
    }
}
