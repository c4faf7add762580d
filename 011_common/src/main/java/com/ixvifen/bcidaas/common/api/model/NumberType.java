/*
 * Attribute type that Jackson names "number"; its minimum, maximum, exclusive limits, multiple-of
 * value and enumerated name-value pairs all share one Number subtype, and it reports search, list
 * and sort support.
 */
package com.ixvifen.bcidaas.common.api.model;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

import lombok.Data;

@JsonTypeName("number")
@Data
public class NumberType<E extends Number> implements AttributeType {

	private E minimum;

	private E exclusiveMinimum;

	private E maximum;

	private E exclusiveMaximum;

	private E multipleOf;

	private List<EnumNameValuePair<E>> enums;

	@Override
	public boolean isSearchSupported() {
		return true;
	}

	@Override
	public boolean isListSupported() {
		return true;
	}

	@Override
	public boolean isSortSupported() {
		return true;
	}

}
