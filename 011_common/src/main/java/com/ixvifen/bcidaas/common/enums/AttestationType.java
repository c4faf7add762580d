package com.ixvifen.bcidaas.common.enums;

/**
 * 身份验证方式
 */
public enum AttestationType {
    // 基本信息（四要素）
    BASIC,
    // 本人
    SELF,
    // 身份认证机构认证
    ATTESTATION_CA,
    // 隐私认证机构验证
    ANON_CA,
    // 不需要身份验证
    NONE;
}
