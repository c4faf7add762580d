package com.ixvifen.bcidaas.common.iv.object.enumtype;

/**
 * 核验状态
 */
public enum VerifyStatus {

    /**
     * 核验通过
     */
    PASSED,
    /**
     * 核验拒绝
     */
    REJECTED,

    /**
     * 已自动审核
     */
    AUTO_VERIFIED,
    /**
     * 已人工审核
     */
    MANUAL_VERIFIED
}
