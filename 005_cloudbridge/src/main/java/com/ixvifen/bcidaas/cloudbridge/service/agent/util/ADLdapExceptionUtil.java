package com.ixvifen.bcidaas.cloudbridge.service.agent.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;

/**
 * Reads the sub-error code that an AD server puts after "data " in a bind failure, e.g.
 * "80090308: LdapErr: DSID-0C09044E, comment: AcceptSecurityContext error, data 533, v893".
 */
public final class ADLdapExceptionUtil {

    private static final Pattern SUB_ERROR_CODE = Pattern.compile("data\\s([0-9a-f]{3,4})");

    private ADLdapExceptionUtil() {
    }

    /**
     * Parses the AD sub-error code of the exception.
     *
     * @param e the naming exception of the failed bind
     * @return the code read as hex (e.g. 533 gives 1331), or -1 when the message holds none
     */
    public static int parseSubErrorCode(NamingException e) {
        String message = e.getMessage();
        if (message == null) {
            return -1;
        }
        Matcher matcher = SUB_ERROR_CODE.matcher(message);
        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1), 16);
        }
        return -1;
    }
}
