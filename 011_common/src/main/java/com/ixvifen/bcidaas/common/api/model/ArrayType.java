package com.ixvifen.bcidaas.common.api.model;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonTypeName("array")
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class ArrayType<V, E extends AttributeType> implements AttributeType {

	/**
	 * Always multi-valued whatever the subtype; search, list, sort and unique keep the interface
	 * default of false.
	 */
	@Override
	public boolean isMultipleValue() {
		return true;
	}

	/**
	 * element count range for array type value.
	 */
	private int minItems;
	private int maxItems;

	/**
	 * array elements disallow duplicates if true.
	 */
	private boolean uniqueItems;

	/**
	 * candidate values for array type element.
	 */
	private List<EnumNameValuePair<V>> enums;

	/**
	 * array element type define.
	 */
	private E subtype;
}
