/*
 * Unchecked exception that wraps an ExMessage and builds its text as "[code] message" from it.
 * Static helpers read the original or localized message, either straight from an ExMessage or by
 * searching a Throwable for an ExException. That search covers the Throwable itself and at most
 * two levels of its causes.
 */
package com.ixvifen.bcidaas.common.exception;

import com.ixvifen.bcidaas.common.exception.object.ExMessage;

public class ExException extends RuntimeException {

    protected final ExMessage exMessage;

    public ExException(ExMessage exMessage, Throwable cause) {
        // With code E1 and message "Bad input", the exception text becomes "[E1] Bad input", while
        // the full ExMessage stays available through getExMessage.
        super("[" + exMessage.getCode() + "] " + exMessage.getMessage(), cause);
        this.exMessage = exMessage;
    }

    public ExException(ExMessage errMessage) {
        super("[" + errMessage.getCode() + "] " + errMessage.getMessage());
        this.exMessage = errMessage;
    }

    public ExMessage getExMessage() {
        return exMessage;
    }

    public static String getMessageOriginal(ExMessage errMessage) {
        return errMessage.getMessage();
    }

    public static String getMessageLocalized(ExMessage errMessage) {
        return errMessage.getLocalMessage();
    }

    /**
     * Checks t itself, then its cause and the cause of that, for an ExException; returns null when t is null or none
     * matches.
     */
    public static String getMessageOriginal(Throwable t) {
        if (t != null) {
            if (t instanceof ExException)
                return ((ExException) t).getExMessage().getMessage();
            else if (t.getCause() != null) {
                // The cause of the cause is checked only when the direct cause is not an
                // ExException. An ExException wrapped twice is still found, but one wrapped three
                // times yields null.
                if (t.getCause() instanceof ExException)
                    return ((ExException) t.getCause()).getExMessage().getMessage();
                else if (t.getCause().getCause() instanceof ExException)
                    return ((ExException) t.getCause().getCause()).getExMessage().getMessage();
            }
        }
        return null;
    }

    /**
     * Walks the same chain as getMessageOriginal(Throwable) but returns getLocalMessage instead of
     * getMessage.
     */
    public static String getMessageLocalized(Throwable t) {
        if (t != null) {
            if (t instanceof ExException)
                return ((ExException) t).getExMessage().getLocalMessage();
            else if (t.getCause() != null) {
                if (t.getCause() instanceof ExException)
                    return ((ExException) t.getCause()).getExMessage().getLocalMessage();
                else if (t.getCause().getCause() instanceof ExException)
                    return ((ExException) t.getCause().getCause()).getExMessage().getLocalMessage();
            }
        }
        return null;
    }


}
