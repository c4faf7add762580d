/*
 * Names five operation options and pairs each with the Java class its value should have, read
 * through getType(): the paging options take Integer and the attribute and sort lists take
 * String[].
 */
package com.ixvifen.bcidaas.cloudbridge.resource.enums;

/**
 * EnumResourceOperationOptionOption
 *
 */
public enum EnumResourceOperationOptionOption {
    /**
     * 分页大小：Integer
     */
    OP_PAGE_SIZE(Integer.class),
    /**
     * 分页偏移：Integer
     */
    OP_PAGE_OFFSET(Integer.class),
    /**
     * 密码：String
     */
    OP_PASSWORD(String.class),
    /**
     * 获取的属性名：String[]
     */
    OP_ATTRIBUTES_TO_GET(String[].class),
    /**
     * 排序键：String[]
     */
    OP_SORT_KEYS(String[].class);

    private Class<?> type;

    private EnumResourceOperationOptionOption(final Class<?> type) {
        this.type = type;
    }

    public Class<?> getType() {
        return this.type;
    }
}
