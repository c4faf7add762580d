package com.ixvifen.bcidaas.common.util.nameToPinyin;

/**
 * <pre>
 * 姓名格式化类型
 * </pre>
 */
public enum  FormatType {

    /**
     * 姓（全拼）名（全拼）
     */
    FULL_SURNAME_FULL_NAME,

    /**
     * 姓（全拼）.名（全拼）
     */
    FULL_SURNAME_FULL_NAME_WITH_DOT,

    /**
     * 名（全拼）.姓（全拼）
     */
    FULL_NAME_FULL_SURNAME_WITH_DOT,
    /**
     * 名（首字母）.姓（全拼）
     */
    INITIALS_NAME_FULL_SURNAME_WITH_DOT,
}
