package com.ixvifen.bcidaas.cloudbridge.resource.util;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

/**
 * 解析转换类型
 */
public interface ResourceValueParseFilter {

    /**
     * 数据写入前类型转换
     */
    String parseBefore(String value, EnumResourceValueType type);

    /**
     * 数据获取后类型转换
     */
    Object parseAfter(Object value, EnumResourceValueType type);

}
