/*
 * Turns any exception into a Packet.AppProvisionError message carrying its class name, message,
 * full printed stack trace and, for a ConnectorException, its argument list.
 */
package com.ixvifen.bcidaas.cloudbridge.util;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

public class AppProvisionErrorUtil {

    public static Packet.AppProvisionError buildAppProvisionError(Exception e) {
        // The stack trace is printed into an in-memory writer so it can travel as one string; the
        // flush ensures all text is in the buffer before toString reads it.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        printWriter.flush();
        printWriter.close();

        String stackTrace = stringWriter.toString();
        // A null exception message is sent as an empty string instead.
        Packet.AppProvisionError.Builder builder =
                Packet.AppProvisionError.newBuilder()
                        .setExceptionClassName(e.getClass().getName())
                        .setMessage(e.getMessage() == null ? "" : e.getMessage())
                        .setStackTrace(stackTrace);

        if(e instanceof ConnectorException) {
            String[] args = ((ConnectorException) e).getArgs();
            // A ConnectorException with null args adds nothing; otherwise every argument is
            // appended in order.
            if(args != null) {
                builder.addAllArgs(Arrays.asList(args));
            }
        }
        return builder.build();
    }
}
