/*
 * Five attribute display modes, DEFAULT through AUTO, without fields.
 */
package com.ixvifen.bcidaas.common.api.object.enums;

import java.io.Serializable;

public enum AttributeDisplayMode implements Serializable {
    DEFAULT,

    READONLY,

    DISABLED,

    HIDDEN,

    AUTO
    ;
}
