/*
 * Enumerates four database kinds, each bound to a fixed dotted descriptor string that
 * getDescriptor returns unchanged.
 */
package com.ixvifen.bcidaas.common.upgrade;

public enum DataBaseType {
    ECS("db.migration.ecs"),
    EDS_2E("db.migration.eds2e"),
    EDS_2C("db.migration.eds2c"),
    PCS("db.migration.pcs");

    private String descriptor;

    DataBaseType(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
