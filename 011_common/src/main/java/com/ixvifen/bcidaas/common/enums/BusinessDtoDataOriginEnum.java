package com.ixvifen.bcidaas.common.enums;

/**
 * 账户状态来源
 */
public enum BusinessDtoDataOriginEnum {
    //导入
    IMPORT,
    //api
    API,
    //自动指派
    AUTOASSIGN,
    //手动指派
    MANUALASSIGN,
    //身份录入
    IDENTITYREC;
}
