/*
 * Pairs each algorithm name string with a key length: SM3 carries 0, while HmacSHA1, HmacSHA256
 * and HmacSHA512 carry 20, 32 and 64.
 */
package com.ixvifen.bcidaas.common.enums;

/**
 * 算法身份标识
 */
public enum EncryptCode {
    SM3("SM3", 0), HMACSHA1("HmacSHA1", 20),HMACSHA256("HmacSHA256", 32),HMACSHA512("HmacSHA512", 64),
    ;

    EncryptCode(String content, Integer keyLength) {
        this.keyLength = keyLength;
        this.content = content;
    }

    private Integer keyLength;
    private String content;

    public Integer getKeyLength() {
        return this.keyLength;
    }

    public String getContent() {
        return this.content;
    }
}
