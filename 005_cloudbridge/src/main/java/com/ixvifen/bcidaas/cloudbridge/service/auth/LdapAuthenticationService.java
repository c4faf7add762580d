/*
 * Answers LDAP login requests that arrive over a WebSocket. The username and password go to an
 * optional Spring Security LDAP provider, and the outcome goes back on the same session as an
 * LDAP_AUTH_RESPONSE tagged with the request ID. On success, the user's authorities become a
 * string attribute map, with a binary objectGUID turned into text. On failure, the exception is
 * reduced to an AuthenticationError code through an exception-class table and root-cause
 * fallbacks. Static helpers convert GUIDs between the binary directory layout and dashed text.
 */
package com.ixvifen.bcidaas.cloudbridge.service.auth;

import com.ixvifen.bcidaas.bridge.api.Packet.LdapAuthRequest;
import com.ixvifen.bcidaas.bridge.api.Packet.Message;
import com.ixvifen.bcidaas.bridge.api.Packet.MessageType;
import com.ixvifen.bcidaas.bridge.api.exception.AuthenticationError;
import com.ixvifen.bcidaas.bridge.api.object.LdapUser;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.google.common.base.Throwables;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.naming.AuthenticationException;
import javax.net.ssl.SSLException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.NameNotFoundException;
import org.springframework.security.authentication.AccountExpiredException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.userdetails.LdapUserDetailsImpl;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

@Slf4j
@Component
public class LdapAuthenticationService implements MessageHandler<LdapAuthRequest> {

    /**
     * Left null when no LdapAuthenticationProvider bean exists; every request then fails with
     * LDAP_AUTH_NOT_SUPPORTED, through the UnsupportedOperationException thrown in
     * ldapAuthentication.
     */
    @Autowired(required = false)
    LdapAuthenticationProvider provider;

    @Override
    public MessageType getSupportedMessageType() {
        // Paired with getMessage, which unwraps the LdapAuthRequest payload from a wrapper Message
        // of this type.
        return MessageType.LDAP_AUTH_REQUEST;
    }

    @Override
    public LdapAuthRequest getMessage(Message wrapperMessage) {
        return wrapperMessage.getLdapAuthRequest();
    }

    /**
     * Keys match by exact class through a HashMap lookup, so a subclass of a listed exception
     * misses here and falls through to the root-cause checks in authenticationError. Several
     * classes share a code; for example, both expiry exceptions give ACCOUNT_EXPIRED.
     */
    public static final Map<Class<? extends Exception>, AuthenticationError> ldapExceptionMap = new HashMap<>();

    static {
        ldapExceptionMap.put(BadCredentialsException.class, AuthenticationError.BAD_CREDENTIALS);
        ldapExceptionMap.put(DisabledException.class, AuthenticationError.ACCOUNT_DISABLED);
        ldapExceptionMap.put(LockedException.class, AuthenticationError.ACCOUNT_LOCKED);
        ldapExceptionMap.put(AccountExpiredException.class, AuthenticationError.ACCOUNT_EXPIRED);
        ldapExceptionMap.put(CredentialsExpiredException.class, AuthenticationError.ACCOUNT_EXPIRED);
        ldapExceptionMap.put(SSLException.class, AuthenticationError.SSL_EXCEPTION);
        ldapExceptionMap.put(GeneralSecurityException.class, AuthenticationError.CERTIFICATE_EXCEPTION);
        // This is the JNDI javax.naming exception from the imports; the Spring Security
        // AuthenticationException is handled by its full name in authenticationError.
        ldapExceptionMap.put(AuthenticationException.class, AuthenticationError.BAD_CREDENTIALS);
        ldapExceptionMap.put(ConnectException.class, AuthenticationError.LDAP_NETWORK_ERROR);
        ldapExceptionMap.put(SocketTimeoutException.class, AuthenticationError.LDAP_TIMEOUT);
        ldapExceptionMap.put(SocketException.class, AuthenticationError.LDAP_NETWORK_ERROR);
        ldapExceptionMap.put(UsernameNotFoundException.class, AuthenticationError.BAD_CREDENTIALS);
        ldapExceptionMap.put(NameNotFoundException.class, AuthenticationError.BAD_CREDENTIALS);
        ldapExceptionMap.put(javax.naming.NameNotFoundException.class, AuthenticationError.BAD_CREDENTIALS);
        ldapExceptionMap.put(UnsupportedOperationException.class, AuthenticationError.LDAP_AUTH_NOT_SUPPORTED);
        ldapExceptionMap.put(UnknownHostException.class, AuthenticationError.LDAP_NETWORK_ERROR);
        ldapExceptionMap.put(MalformedURLException.class, AuthenticationError.LDAP_NETWORK_ERROR);
    }


    @Override
    public void ProcessMessage(WebSocketSession session, final LdapAuthRequest message) throws IOException {
        log.debug("ldap authentication request for user {}", message.getUserName());
        final Message.Builder messageBuilder = Message.newBuilder();
        messageBuilder.setType(MessageType.LDAP_AUTH_RESPONSE);
        // Any Exception is caught so that a response carrying the request ID is still built, and
        // the single send after the block serves both outcomes; an IOException from that send
        // propagates to the caller.
        try {
            LdapUser adUser = ldapAuthentication(message.getUserName(), message.getPassword());
            messageBuilder.getLdapAuthResultBuilder()
                    .setSuccess(true)
                    .setRequestId(message.getRequestId())
                    .getUserBuilder()
                    .putAllAttributes(adUser.getDetails());
            log.debug("ldap authentication request for user {} success", message.getUserName());
        } catch (Exception e) {
            authenticationError(message.getRequestId(), message.getUserName(), messageBuilder, e);
        }
        MessageSender.sendMessageSync(session, messageBuilder.build());
    }

    private LdapUser ldapAuthentication(String username, String password) {
        if (provider == null) {
            throw new UnsupportedOperationException("ldap authentication not supported");
        }
        Authentication authentication = new UsernamePasswordAuthenticationToken(username, password);
        Authentication result = provider.authenticate(authentication);
        // The principal must be an LdapUserDetailsImpl, such as the one LdapUserDetailsMapper
        // builds; any other type throws ClassCastException, which authenticationError reports as
        // UNKNOWN_ERROR.
        LdapUserDetailsImpl ldapUserDetailsImpl = (LdapUserDetailsImpl) result.getPrincipal();
        return getLdapUser(ldapUserDetailsImpl);
    }

    private void authenticationError(int requestId, String userName, Message.Builder messageBuilder, Exception e) {
        // Checks run in order: the exact class of e, then the exact class of its innermost cause,
        // then a "timed out" message on that cause, then the cause being any
        // GeneralSecurityException or Spring Security AuthenticationException subtype. The first
        // hit wins, and UNKNOWN_ERROR stays otherwise. For example, a wrapper whose innermost
        // cause is ConnectException yields LDAP_NETWORK_ERROR.
        AuthenticationError error = ldapExceptionMap.get(e.getClass());
        if (error == null) {
            Throwable rootCause = Throwables.getRootCause(e);
            error = ldapExceptionMap.getOrDefault(rootCause.getClass(), AuthenticationError.UNKNOWN_ERROR);
            if (AuthenticationError.UNKNOWN_ERROR == error) {
                // Catches a timeout that shows only in the message text and maps it to
                // LDAP_TIMEOUT.
                if (rootCause.getMessage() != null && rootCause.getMessage().contains("timed out")) {
                    error = ldapExceptionMap.get(SocketTimeoutException.class);
                }
            }
            if (AuthenticationError.UNKNOWN_ERROR == error) {
                // instanceof also matches subclasses that the exact-class map misses.
                if (rootCause instanceof GeneralSecurityException) {
                    error = AuthenticationError.CERTIFICATE_EXCEPTION;
                }
            }
            if (AuthenticationError.UNKNOWN_ERROR == error) {
                if (rootCause instanceof org.springframework.security.core.AuthenticationException) {
                    error = AuthenticationError.BAD_CREDENTIALS;
                }
            }
        }
        messageBuilder.getLdapAuthResultBuilder()
                .setSuccess(false)
                .setRequestId(requestId)
                .setError(error.getCode());
        // The trailing e has no placeholder, so SLF4J logs it as the stack trace.
        log.error("ldap authentication request {} for user {} failed with error {}", requestId, userName, error, e);
    }

    private LdapUser getLdapUser(LdapUserDetailsImpl ldapUserDetails) {
        LdapUser ldapUser = new LdapUser();
        Map<String, String> map = new HashMap<>();
        // Each authority must be an LdapGrantedAuthority whose value is a String or byte[]; any
        // other type throws ClassCastException. When a key repeats, the last value put is kept.
        ldapUserDetails.getAuthorities().forEach(grantedAuthority -> {
            LdapGrantedAuthority ldapGrantedAuthority = (LdapGrantedAuthority) grantedAuthority;
            Object value = ldapGrantedAuthority.getValue();
            // Binary attributes are dropped, except objectGUID, which is converted to dashed hex
            // text.
            if (value instanceof byte[]) {
                if (!"objectGUID".equals(ldapGrantedAuthority.getKey())) {
                    return;
                }
                value = getGuidAsString((byte[]) value);
            }
            map.put(ldapGrantedAuthority.getKey(), (String) value);
        });
        ldapUser.setDetails(map);
        return ldapUser;
    }

    // The first three GUID groups are stored little-endian in the binary form
    public static String getGuidAsString(byte[] guid) {
        // Needs at least 16 bytes, or it throws ArrayIndexOutOfBoundsException; extra bytes are
        // ignored. The & 0xff turns a signed byte into 0..255, so (byte) -1 becomes "ff". For
        // example, bytes 0x00..0x0f in order give "03020100-0504-0706-0809-0a0b0c0d0e0f".
        StringBuilder res = new StringBuilder();
        res.append(addLeadingZero(guid[3] & 0xff));
        res.append(addLeadingZero(guid[2] & 0xff));
        res.append(addLeadingZero(guid[1] & 0xff));
        res.append(addLeadingZero(guid[0] & 0xff));
        res.append("-");
        res.append(addLeadingZero(guid[5] & 0xff));
        res.append(addLeadingZero(guid[4] & 0xff));
        res.append("-");
        res.append(addLeadingZero(guid[7] & 0xff));
        res.append(addLeadingZero(guid[6] & 0xff));
        res.append("-");
        res.append(addLeadingZero(guid[8] & 0xff));
        res.append(addLeadingZero(guid[9] & 0xff));
        res.append("-");
        res.append(addLeadingZero(guid[10] & 0xff));
        res.append(addLeadingZero(guid[11] & 0xff));
        res.append(addLeadingZero(guid[12] & 0xff));
        res.append(addLeadingZero(guid[13] & 0xff));
        res.append(addLeadingZero(guid[14] & 0xff));
        res.append(addLeadingZero(guid[15] & 0xff));
        return res.toString();
    }

    public static byte[] getGuidAsByteArray(final String GUID) {
        // Reverses getGuidAsString. UUID.fromString rejects malformed text with
        // IllegalArgumentException, putLong writes both halves big-endian, and the absolute gets
        // reorder the first three groups, so "03020100-0504-0706-0809-0a0b0c0d0e0f" gives back
        // bytes 0x00..0x0f.
        UUID uuid = UUID.fromString(GUID);
        ByteBuffer buff = ByteBuffer.wrap(new byte[16]);
        buff.putLong(uuid.getMostSignificantBits());
        buff.putLong(uuid.getLeastSignificantBits());
        return new byte[]{buff.get(3), buff.get(2), buff.get(1), buff.get(0), buff.get(5), buff.get(4), buff.get(7),
                buff.get(6), buff.get(8), buff.get(9), buff.get(10), buff.get(11), buff.get(12), buff.get(13), buff.get(14),
                buff.get(15)};
    }

    private static String addLeadingZero(int k) {
        // Inputs are 0..255, so padding values up to 0xF always gives two hex digits; for example,
        // 10 becomes "0a" and 171 stays "ab".
        return (k <= 0xF) ? "0" + Integer.toHexString(k) : Integer.toHexString(k);
    }

}
