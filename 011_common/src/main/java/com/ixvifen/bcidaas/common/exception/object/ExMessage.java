package com.ixvifen.bcidaas.common.exception.object;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

/**
 * ExMessage
 *
 *
 **/
@SuppressFBWarnings("EI_EXPOSE_REP")
public class ExMessage implements Serializable {

    /**
     * 错误码
     */
    private final String code;

    /**
     * 异常name
     */
    private final String name;

    /**
     * HTTP状态码.
     */
    private final int status;

    /**
     * 占位变量.
     */
    private final Object[] args;

    /**
     * 提示消息.
     */
    private final String message;

    /**
     * 本地提示消息
     */
    private final String localMessage;

    /**
     * errors，校验信息集合
     */
    private Map<String, String> errors;

    /**
     * Instantiates a new Ex message.
     *
     * @param code         the code
     * @param name         the name
     * @param status       the httpStatus
     * @param args         the args message 参数
     * @param message      the message，提示消息
     * @param localMessage the local message，本地提示消息
     */
    public ExMessage(String code,
                     String name,
                     int status,
                     Object[] args,
                     String message,
                     String localMessage) {
        this.code = code;
        this.name = name;
        this.status = status;
        // The array is copied so later changes to the caller's array do not alter this message; a
        // null args stays null rather than becoming an empty array.
        this.args = args != null ? Arrays.copyOf(args, args.length) : null;
        this.message = message;
        this.localMessage = localMessage;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets http status.
     *
     * @return http status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Get args message 参数.
     *
     * @return the args message 参数
     */
    public Object[] getArgs() {
        // Returns the stored array itself, not a copy, so writes through the result change this
        // message's args.
        return args;
    }

    /**
     * Gets message , 提示消息.
     *
     * @return the message ,提示消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * Gets local message，本地提示消息.
     *
     * @return the local message，本地提示消息
     */
    public String getLocalMessage() {
        return localMessage;
    }

    /**
     * Gets errors.
     *
     * @return the errors
     */
    public Map<String, String> getErrors() {
        // Null until setErrors is called. It is the only field that can change after construction.
        return errors;
    }

    /**
     * Sets errors.
     *
     * @param errors the errors
     */
    public void setErrors(Map<String, String> errors) {
        // Stores the given map by reference with no copy, so later changes to that map show
        // through getErrors.
        this.errors = errors;
    }

    @Override
    public String toString() {
        // Null args print as an empty value, and other args print in list form. For example, code
        // "E1", status 400 and args {"x"} give "code:E1, …, status:400, args:[x], …". The errors
        // map is never included in this text.
        return String.format("code:%s, name:%s, status:%d, args:%s, message:%s, localMessage:%s",
                code, name, status, args != null ? Arrays.asList(args) : "", message, localMessage);
    }
}
