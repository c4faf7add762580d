package com.ixvifen.bcidaas.cloudbridge.resource.enums;

/**
 * EnumResourceAttributeFlag
 *
 */
public enum EnumResourceAttributeFlag {
    /**
     * 不可创建
     */
    NOT_CREATABLE,
    /**
     * 不可更新
     */
    NOT_UPDATEABLE,
    /**
     * 不可读取
     */
    NOT_READABLE,
    /**
     * 不默认返回
     */
    NOT_RETURNED_BY_DEFAULT
}
