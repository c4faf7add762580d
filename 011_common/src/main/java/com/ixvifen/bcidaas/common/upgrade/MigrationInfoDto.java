package com.ixvifen.bcidaas.common.upgrade;

import java.sql.Timestamp;

import lombok.Data;

/**
 * One upgrade script row of a DatabaseInfoDto.
 */
@Data
public class MigrationInfoDto {
    private String version;
    private String description;
    private ScriptType type;
    private String script;
    private Timestamp installedOn;
    private DataBaseState state;
}
