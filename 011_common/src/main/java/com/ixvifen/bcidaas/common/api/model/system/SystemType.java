/*
 * Enumerates a fixed set of system object kinds, grouping related kinds on shared lines.
 */
package com.ixvifen.bcidaas.common.api.model.system;

public enum SystemType {

    /**
     * Declaration order sets each ordinal, so reordering shifts later constants' ordinals.
     */
    DICTIONARY,

    USER, USER_TYPE, PASSWORD,

    ORGANIZATION, ORGANIZATION_TYPE,

    ACCOUNT,

    APPLICATION_ORGANIZATION,

    APPLICATION_ROLE,

    APPLICATION_GROUP;

}
