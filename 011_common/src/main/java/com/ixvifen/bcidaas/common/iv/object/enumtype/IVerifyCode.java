package com.ixvifen.bcidaas.common.iv.object.enumtype;

/**
 * 错误码接口.所有的错误码枚举类都需要实现此接口
 */
public interface IVerifyCode {
    /**
     * 错误码code
     */
    long getCode();

    /**
     * 错误信息
     */
    String getMessage();
}
