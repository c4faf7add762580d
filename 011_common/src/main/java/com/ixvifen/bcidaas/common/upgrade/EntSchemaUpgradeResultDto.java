/*
 * Lombok bean recording one schema upgrade result: schema identity and type, entNum, script,
 * install time and an int success value.
 */
package com.ixvifen.bcidaas.common.upgrade;

import com.ixvifen.bcidaas.common.api.object.BaseDto;

import java.sql.Timestamp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EntSchemaUpgradeResultDto implements BaseDto {
    /**
     * Field order here sets the parameter order of the Lombok all-args constructor, so reordering
     * fields changes that constructor's signature.
     */
    private String schemaId;
    private String schemaName;
    private String tableName;
    private String schemaType;
    private int entNum;
    private String script;
    private Timestamp installedOn;
    private int success;
}
