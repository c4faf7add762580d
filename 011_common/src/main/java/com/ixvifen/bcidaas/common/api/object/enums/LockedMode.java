/*
 * Two lock modes as plain constants, with no fields or methods.
 */
package com.ixvifen.bcidaas.common.api.object.enums;

public enum LockedMode {
    ADMIN_LOCKED,       // 管理员手动锁定
    LOGON_WARNING,      // 连续多次登录失败
    ;
}
