package com.ixvifen.bcidaas.common.upgrade;

/**
 * One upgrade script row of a DatabaseInfoDto.
 */
public class MigrationInfoDto {
}
