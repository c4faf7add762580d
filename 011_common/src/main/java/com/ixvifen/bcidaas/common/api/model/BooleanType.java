/*
 * Attribute type that Jackson names "boolean", and that reports list support.
 */
package com.ixvifen.bcidaas.common.api.model;

import com.fasterxml.jackson.annotation.JsonTypeName;

import lombok.Data;

@Data
@JsonTypeName("boolean")
public class BooleanType implements AttributeType {

	@Override
	public boolean isListSupported() {
		return true;
	}

}
