/*
 * Lists algorithm names, each paired with a key length value that getKeyLength returns. SM1
 * carries 0, and the HMAC entries carry 20, 32 and 64.
 */
package com.ixvifen.bcidaas.common.enums;

public enum EncryptCode {
    /**
     * SM1国密对称算法
     */
    SM1("SM1", 0),

    /**
     * SM3国密摘要算法
     */
    SM3("SM3", 16),
    /**
     * HmacSHA1算法
     */
    HMACSHA1("HmacSHA1", 20),
    /**
     * HmacSHA256算法
     */
    HMACSHA256("HmacSHA256", 32),
    /**
     * HmacSHA512算法
     */
    HMACSHA512("HmacSHA512", 64);

    private Integer keyLength;
    private String content;

    /**
     * The constructor takes the name first and the length second, the reverse of the field
     * declaration order.
     */
    EncryptCode(String content, Integer keyLength) {
        this.keyLength = keyLength;
        this.content = content;
    }

    public Integer getKeyLength() {
        return keyLength;
    }

    public String getContent() {
        return content;
    }
}
