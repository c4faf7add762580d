package com.ixvifen.bcidaas.common.iv.object.enumtype;

/**
 * 实名核验类型
 */
public enum VerifyType {
    /**
     * 个人实名核验
     */
    PERSONAL,
    /**
     * 企业实名核验
     */
    ENTERPRISE
}
