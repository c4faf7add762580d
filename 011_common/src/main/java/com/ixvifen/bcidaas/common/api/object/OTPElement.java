package com.ixvifen.bcidaas.common.api.object;

import com.ixvifen.bcidaas.common.enums.EncryptCode;

import lombok.Data;

/**
 * 一次性密码参数
 */
@Data
public class OTPElement {

    /**
     * 密钥
     */
    String secretKey;

    /**
     * 验证码
     */
    String code;

    /**
     * 基准时间
     */
    Long baseTime;

    /**
     * 时间步长
     */
    String period;

    /**
     * 时间漂移次数
     */
    Integer timeExcursion;

    /**
     * 显示的位数
     */
    String returnDigits;

    /**
     * 加密方式
     */
    EncryptCode crypto;

    /**
     * 用户账号
     */
    String account;

    /**
     * 发布方
     */
    String issuer;

    /**
     * Logo
     */
    String logo;
}
