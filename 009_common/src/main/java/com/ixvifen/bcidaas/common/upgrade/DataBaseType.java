/*
 * Maps four database kinds to two migration folder paths each: a general one and a matching path
 * under db/migration/dm.
 */
package com.ixvifen.bcidaas.common.upgrade;

public enum DataBaseType {
	ECS("db/migration/ecs", "db/migration/dm/ecs"),
	EDS_2E("db/migration/eds2e", "db/migration/dm/eds2e"),
	EDS_2C("db/migration/eds2c", "db/migration/dm/eds2c"),
	PCS("db/migration/pcs", "db/migration/dm/pcs");
	
	private String descriptor;
	private String dmDescriptor;
	DataBaseType(String descriptor, String dmDescriptor){
		this.descriptor = descriptor;
		this.dmDescriptor = dmDescriptor;
	}
	
	public String getDescriptor() {
		return this.descriptor;
	}
	
	/**
	 * Returns the path under the dm folder, for example db/migration/dm/pcs for PCS.
	 */
	public String getDmDescriptor() {
		return this.dmDescriptor;
	}
}
