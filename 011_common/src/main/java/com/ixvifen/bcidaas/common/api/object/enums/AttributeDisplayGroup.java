/*
 * Three attribute display groups, constants only, no added behavior.
 */
package com.ixvifen.bcidaas.common.api.object.enums;

import java.io.Serializable;

public enum AttributeDisplayGroup implements Serializable {
    BASIC,

    ADDITIONAL,

    OTHER,
}
