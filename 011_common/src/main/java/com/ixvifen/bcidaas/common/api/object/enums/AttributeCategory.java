/*
 * Two attribute categories, SYSTEM and CUSTOM, carrying no data.
 */
package com.ixvifen.bcidaas.common.api.object.enums;

import java.io.Serializable;

public enum AttributeCategory implements Serializable {
    /**
     * 系统属性
     */
    SYSTEM,
    /**
     * 自定义属性
     */
    CUSTOM,
    ;
}
