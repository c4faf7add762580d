/*
 * Serializable holder of attribute values keyed by attribute name.
 */
package com.ixvifen.bcidaas.common.api.object;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@ApiModel(value = "ObjectAttributeValues", description = "对象属性值")
public class ObjectAttributeValues implements Serializable {
    /**
     * LinkedHashMap keeps insertion order. A new instance starts with an empty map, though the
     * setter can replace it.
     */
    private Map<String, Object> data = new LinkedHashMap<>();

}
