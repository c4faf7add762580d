/*
 * Handles AD authentication requests that arrive as WebSocket packets, checking username and
 * password against the optional Active Directory provider and answering with an AD_AUTH_RESPONSE
 * that carries the request id. On success the reply holds the user's attributes, taken from the
 * granted authorities with objectGUID turned into GUID text. On failure the exception becomes an
 * AuthenticationError code, chosen first by exact exception class, then by the AD sub-error code
 * of a root NamingException, then by root cause class and message. Static helpers convert GUIDs
 * between AD byte order and string form.
 */
package com.ixvifen.bcidaas.cloudbridge.service.auth;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.AuthenticationError;
import com.ixvifen.bcidaas.bridge.api.object.ADUser;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.service.agent.util.ADLdapExceptionUtil;
import com.google.common.base.Throwables;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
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
import org.springframework.security.ldap.authentication.ad.ActiveDirectoryLdapAuthenticationProvider;
import org.springframework.security.ldap.userdetails.LdapUserDetailsImpl;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

/**
 * AD/LDAP authentication provider AdAuthenticationService
 * <p>
 * AdAuthenticationService processes AD auth request messages.
 */
@Slf4j
@Component
public class AdAuthenticationService implements MessageHandler<Packet.AdAuthRequest> {

    /**
     * The provider bean exists only when authentication.ad.enable is "true"; otherwise this stays
     * null and adAuthentication throws UnsupportedOperationException, reported as
     * AD_AUTH_NOT_SUPPORTED.
     */
    @Autowired(required = false)
    ActiveDirectoryLdapAuthenticationProvider provider;

    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.AD_AUTH_REQUEST;
    }

    @Override
    public Packet.AdAuthRequest getMessage(Packet.Message message) {
        return message.getAdAuthRequest();
    }

    /**
     * Lookups use exact classes, not subclasses, which is why ConnectException and
     * SocketTimeoutException get entries of their own beside SocketException.
     */
    public static final Map<Class<? extends Exception>, AuthenticationError> adExceptionMap = new HashMap<>();

    static {
        adExceptionMap.put(BadCredentialsException.class, AuthenticationError.BAD_CREDENTIALS);
        adExceptionMap.put(DisabledException.class, AuthenticationError.AD_ACCOUNT_DISABLED);
        adExceptionMap.put(LockedException.class, AuthenticationError.AD_ACCOUNT_LOCKED);
        adExceptionMap.put(AccountExpiredException.class, AuthenticationError.AD_ACCOUNT_EXPIRED);
        adExceptionMap.put(CredentialsExpiredException.class, AuthenticationError.AD_ACCOUNT_PWD_EXPIRED);
        adExceptionMap.put(ConnectException.class, AuthenticationError.AD_NETWORK_ERROR);
        adExceptionMap.put(SSLException.class, AuthenticationError.SSL_EXCEPTION);
        adExceptionMap.put(GeneralSecurityException.class, AuthenticationError.CERTIFICATE_EXCEPTION);

        // This is the JNDI AuthenticationException, separate from Spring Security's
        // AuthenticationException handled at the end of authenticationError.
        adExceptionMap.put(AuthenticationException.class, AuthenticationError.BAD_CREDENTIALS);
        adExceptionMap.put(SocketTimeoutException.class, AuthenticationError.AD_TIMEOUT);
        adExceptionMap.put(SocketException.class, AuthenticationError.AD_NETWORK_ERROR);
        adExceptionMap.put(UsernameNotFoundException.class, AuthenticationError.BAD_CREDENTIALS);
        adExceptionMap.put(NameNotFoundException.class, AuthenticationError.BAD_CREDENTIALS);

        // thrown when AD authentication is not enabled
        adExceptionMap.put(UnsupportedOperationException.class, AuthenticationError.AD_AUTH_NOT_SUPPORTED);

        adExceptionMap.put(UnknownHostException.class, AuthenticationError.AD_NETWORK_ERROR);

        // Both Spring's and JNDI's NameNotFoundException report BAD_CREDENTIALS.
        adExceptionMap.put(javax.naming.NameNotFoundException.class, AuthenticationError.BAD_CREDENTIALS);
    }

    @Override
    public void ProcessMessage(WebSocketSession session, Packet.AdAuthRequest message) throws IOException {
        log.debug("ad authentication request for user {}", message.getUserName());
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.AD_AUTH_RESPONSE);

        // Any exception, including a missing provider or a failed cast, ends in an error reply
        // instead of leaving the request unanswered.
        try {
            ADUser adUser = adAuthentication(message.getUserName(), message.getPassword());
            messageBuilder.getAdAuthResultBuilder()
                    .setSuccess(true)
                    .setRequestId(message.getRequestId())
                    .getUserBuilder()
                    .putAllAttributes(adUser.getDetails());
            log.debug("ad authentication request for user {} success", message.getUserName());
        } catch (Exception e) {
            authenticationError(message.getRequestId(), message.getUserName(), messageBuilder, e);
        }
        // Runs after either branch, so success and failure replies both go out on the same
        // session.
        MessageSender.sendMessageSync(session, messageBuilder.build());
    }

    private ADUser adAuthentication(String username, String password) {
        if (provider == null) {
            throw new UnsupportedOperationException("ad authentication not supported");
        }
        Authentication authentication = new UsernamePasswordAuthenticationToken(username, password);
        Authentication result = provider.authenticate(authentication);
        // The principal is cast to LdapUserDetailsImpl; if it is some other type, the
        // ClassCastException is caught by ProcessMessage and usually reported as UNKNOWN_ERROR.
        LdapUserDetailsImpl ldapUserDetailsImpl = (LdapUserDetailsImpl) result.getPrincipal();
        return getADUserFromLdapUser(ldapUserDetailsImpl);
    }

    private void authenticationError(int requestId,
                                     String userName,
                                     Packet.Message.Builder messageBuilder,
                                     Exception e) {
        // First guess by the thrown exception's exact class; it may be null here.
        AuthenticationError error = adExceptionMap.get(e.getClass());
        Throwable rootCause = Throwables.getRootCause(e);
        // A sub-error code overrides the class-based guess, e.g. a BadCredentialsException whose
        // root NamingException carries 1909 is reported as AD_ACCOUNT_LOCKED; unknown codes keep
        // the earlier value.
        if (rootCause instanceof NamingException) {
            // get AD user sub error code
            int subErrorCode = ADLdapExceptionUtil.parseSubErrorCode((NamingException) rootCause);
            switch (subErrorCode) {
                case 1330:
                    error = AuthenticationError.AD_ACCOUNT_PWD_EXPIRED;
                    break;
                case 1331:
                    error = AuthenticationError.AD_ACCOUNT_DISABLED;
                    break;
                case 1793:
                    error = AuthenticationError.AD_ACCOUNT_EXPIRED;
                    break;
                case 1907:
                    error = AuthenticationError.AD_ACCOUNT_REST_PWD;
                    break;
                case 1909:
                    error = AuthenticationError.AD_ACCOUNT_LOCKED;
                    break;
                default:
                    break;
            }
        }
        // Fallback order: exact root cause class, then a message containing "timed out" gives
        // AD_TIMEOUT, then any GeneralSecurityException subclass such as CertificateException
        // gives CERTIFICATE_EXCEPTION, then any Spring AuthenticationException gives
        // BAD_CREDENTIALS.
        if (error == null) {
            error = adExceptionMap.getOrDefault(rootCause.getClass(), AuthenticationError.UNKNOWN_ERROR);
            if (AuthenticationError.UNKNOWN_ERROR == error && rootCause.getMessage() != null
                    && rootCause.getMessage().contains("timed out")) {
                error = adExceptionMap.get(SocketTimeoutException.class);
            }
            if (AuthenticationError.UNKNOWN_ERROR == error && rootCause instanceof GeneralSecurityException) {
                error = AuthenticationError.CERTIFICATE_EXCEPTION;
            }
            if (AuthenticationError.UNKNOWN_ERROR == error
                    && rootCause instanceof org.springframework.security.core.AuthenticationException) {
                error = AuthenticationError.BAD_CREDENTIALS;
            }
        }
        // getOrDefault above ensures error is set by now, so getCode cannot see null.
        messageBuilder.getAdAuthResultBuilder()
                .setSuccess(false)
                .setRequestId(requestId)
                .setError(error.getCode());
        // Passing e last lets SLF4J log the stack trace along with the message.
        log.error("ad authentication request {} for user {} failed with error {}", requestId, userName, error, e);
    }

    /**
     * Every authority is assumed to be an LdapGrantedAuthority holding a string or byte array
     * value; a later authority with the same key overwrites an earlier one.
     */
    private ADUser getADUserFromLdapUser(LdapUserDetailsImpl ldapUserDetails) {
        ADUser adUser = new ADUser();
        adUser.setUserName(ldapUserDetails.getUsername());
        Map<String, String> map = new HashMap<>();
        ldapUserDetails.getAuthorities().stream()
                .forEach(grantedAuthority -> {
                    // LdapGrantedAuthority holds the attribute id as key and the attribute value
                    LdapGrantedAuthority authority = (LdapGrantedAuthority) grantedAuthority;
                    Object value = authority.getValue();
                    if (value instanceof byte[]) {
                        // of the binary attributes only objectGUID is kept, converted to its string form
                        if (!"objectGUID".equals(authority.getKey())) {
                            // Returning from the lambda skips just this authority, e.g. objectSid
                            // is dropped from the map.
                            return;
                        }
                        value = getGuidAsString((byte[]) value);
                    }
                    map.put(authority.getKey(), (String) value);
                });
        adUser.setDetails(map);
        return adUser;
    }

    /**
     * Converts a byte array to ActiveDirectory GUID
     *
     * @param guid value to be converted
     * @return a hexadecimal GUID formated string as {@link String}
     */
    public static String getGuidAsString(byte[] guid) {
        // Needs at least 16 bytes; the first three groups are written in reversed byte order and
        // the last two as stored, in lowercase hex, e.g. bytes 00 to 0F give
        // "03020100-0504-0706-0809-0a0b0c0d0e0f".
        StringBuilder res = new StringBuilder();

        res.append(addLeadingZero((int) guid[3] & 0xFF)).append(addLeadingZero((int) guid[2] & 0xFF))
                .append(addLeadingZero((int) guid[1] & 0xFF)).append(addLeadingZero((int) guid[0] & 0xFF));

        res.append("-");
        res.append(addLeadingZero((int) guid[5] & 0xFF)).append(addLeadingZero((int) guid[4] & 0xFF));
        res.append("-");
        res.append(addLeadingZero((int) guid[7] & 0xFF)).append(addLeadingZero((int) guid[6] & 0xFF));
        res.append("-");
        res.append(addLeadingZero((int) guid[8] & 0xFF)).append(addLeadingZero((int) guid[9] & 0xFF));
        res.append("-");
        res.append(addLeadingZero((int) guid[10] & 0xFF)).append(addLeadingZero((int) guid[11] & 0xFF))
                .append(addLeadingZero((int) guid[12] & 0xFF)).append(addLeadingZero((int) guid[13] & 0xFF))
                .append(addLeadingZero((int) guid[14] & 0xFF)).append(addLeadingZero((int) guid[15] & 0xFF));

        return res.toString();
    }

    /**
     * Parses ActiveDirectory GUID string to a byte array
     *
     * @param GUID value to be converted
     * @return the GUID bytes in ActiveDirectory order
     */
    public static byte[] getGuidAsByteArray(final String GUID) {
        // UUID.fromString throws IllegalArgumentException on a malformed string; the index order
        // below undoes getGuidAsString, e.g. "03020100-0504-0706-0809-0a0b0c0d0e0f" gives back
        // bytes 00 to 0F.
        UUID uuid = UUID.fromString(GUID);
        ByteBuffer buff = ByteBuffer.wrap(new byte[16]);
        buff.putLong(uuid.getMostSignificantBits());
        buff.putLong(uuid.getLeastSignificantBits());

        return new byte[]{buff.get(3), buff.get(2), buff.get(1), buff.get(0), buff.get(5), buff.get(4),
                buff.get(7), buff.get(6), buff.get(8), buff.get(9), buff.get(10), buff.get(11), buff.get(12),
                buff.get(13), buff.get(14), buff.get(15),};
    }

    /**
     * Pads to two hex digits for masked bytes in 0 to 255, e.g. 10 gives "0a" and 171 gives "ab".
     */
    private static String addLeadingZero(int k) {
        return (k <= 0xF) ? "0" + Integer.toHexString(k) : Integer.toHexString(k);
    }
}
