/*
 * Lists four application object kinds and converts them in both directions to IdentityObjectType
 * by matching constant names exactly.
 */
package com.ixvifen.bcidaas.cloudbridge.resource.enums;

import com.ixvifen.bcidaas.common.api.identity.object.enums.IdentityObjectType;

import lombok.NonNull;

/**
 * EnumResourceObjectType
 *
 */
public enum EnumResourceObjectType {
    /**
     * 组织
     */
    APP_ORG,
    /**
     * 用户
     */
    APP_USR,
    /**
     * 用户组
     */
    APP_GRP,
    /**
     * 角色
     */
    APP_ROL;

    /**
     * from
     *
     * @param objectType
     * @return
     */
    public static EnumResourceObjectType from(@NonNull IdentityObjectType objectType) {
        try {
            // A null argument fails Lombok's NonNull check before reaching this line. A name with
            // no counterpart makes valueOf throw, and that error is rethrown as a RuntimeException
            // without the original cause.
            return EnumResourceObjectType.valueOf(objectType.name());
        } catch (Exception e) {
            throw new RuntimeException("Unsupported objectType");
        }
    }

    /**
     * to
     *
     * @param objectType
     * @return
     */
    public static IdentityObjectType to(@NonNull EnumResourceObjectType objectType) {
        try {
            // Uses the same name matching in the other direction.
            return IdentityObjectType.valueOf(objectType.name());
        } catch (Exception e) {
            throw new RuntimeException("Unsupported objectType");
        }
    }
}
