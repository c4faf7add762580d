/*
 * Enumerates internally bound data sources, with Platform as the single constant.
 */
package com.ixvifen.bcidaas.common.enums;

/**
 * 系统内部绑定的数据源
 */
public enum DsTypeEnum {

    Platform,//平台库

    ;

    private String value;
}
