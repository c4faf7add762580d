/*
 * Holds shared string constants for location prefixes and history table names. The private
 * constructor prevents instantiation.
 */
package com.ixvifen.bcidaas.common.upgrade;

public class UpgradeContent {
    public static final String CLASSPATH_PREFIX = "classpath:";
    public static final String FILESYSTEM_PREFIX = "filesystem:";
    public static final String FLYWAY_HISTORY = "flyway_history";
    public static final String FLYWAY_SCHEMA_HISTORY = "flyway_schema_history";

    private UpgradeContent() {
    }
}
