/*
 * Lombok bean describing a database's version, baseline and scripts. scriptSize is set
 * independently of the scripts list.
 */
package com.ixvifen.bcidaas.common.upgrade;

import java.util.List;

import lombok.Data;

@Data
public class DatabaseInfoDto {
    private String version;
    private String baseline;
    private List<MigrationInfoDto> scripts;
    private int scriptSize;
    private boolean success;
}
