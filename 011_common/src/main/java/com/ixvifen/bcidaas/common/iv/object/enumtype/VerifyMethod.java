package com.ixvifen.bcidaas.common.iv.object.enumtype;

/**
 * 实名核验方式
 */
public enum VerifyMethod {
    /**
     * 自动核验
     */
    AUTO,
    /**
     * 人工核验
     */
    MANUAL
}
