package com.ixvifen.bcidaas.cloudbridge.resource.util;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

/**
 * 格式化类型
 */
public interface ResourceValueFormatFilter {

    /**
     * 数据写入前类型转换
     */
    Object formatBefore(Object value, EnumResourceValueType type);

    /**
     * 数据获取后类型转换
     */
    String formatAfter(String value, EnumResourceValueType type);
}
