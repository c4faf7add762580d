/*
 * Result codes for a verification step, each pairing a numeric code with a Chinese message,
 * exposed through the IVerifyCode getters so callers can handle any such enum through that
 * interface.
 */
package com.ixvifen.bcidaas.common.iv.object.enumtype;

/**
 * 核验结果码
 */
public enum VerifyResultCode implements IVerifyCode {

    /**
     * 成功
     */
    SUCCESS(200, "核验成功"),
    /**
     * 失败
     */
    FAILED(500,"核验失败"),

    /**
     * 审核中
     */
    ING(301,"审核中"),

    /**
     * 参数检验失败
     */
    VALIDATE_FAILED(401, "参数检验失败"),

    /**
     * 非法攻击
     */
    ILLEGAL_ATTACK(402, "非法攻击"),

    /**
     * 找不到handler
     */
    CLASS_NOT_FOUND(403, "找不到handler"),

    /**
     * 未知异常
     */
    UNKNOWN_EXCEPTION(409, "未知异常"),
    /**
     * 请勿重新审核
     */
    NO_RE_VERIFY(410, "请勿重新审核"),
    ;
    private long code;

    private String message;

    /**
     * Codes are given as int and widened to the long that getCode returns.
     */
    VerifyResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public long getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
