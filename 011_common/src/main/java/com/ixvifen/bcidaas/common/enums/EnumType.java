/*
 * Contract for enums that expose their value as a string through getValue.
 */
package com.ixvifen.bcidaas.common.enums;

public interface EnumType {
    /**
     * 返回字符串类型的枚举值
     */
    String getValue();
}
