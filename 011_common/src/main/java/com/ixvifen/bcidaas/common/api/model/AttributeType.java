/*
 * Polymorphic base for extended attribute types. Jackson writes and reads a "type" property
 * holding each implementation's registered name. Every capability flag defaults to false, so an
 * implementation opts in by overriding it.
 */
package com.ixvifen.bcidaas.common.api.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * 拓展属性类型
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface AttributeType {

    /**
     *  是否支持模糊搜索，如果start_with，end_with，contain， notContain等，目前只有string类型支持
     */
    @JsonIgnore
    default boolean isSearchSupported() {
        // JsonIgnore keeps these derived flags out of the JSON, so they are never read back from
        // input.
        return false;
    }

    /**
     *  是否支持等值查询，即equal，notEqual，目前只有string类型支持
     */
    @JsonIgnore
    default boolean isListSupported() {
        return false;
    }

    /**
     *  是否支持排序
     */
    @JsonIgnore
    default boolean isSortSupported() {
        return false;
    }

    /**
     * 是否支持唯一
     */
    @JsonIgnore
    default boolean isUniqueSupported() {
        return false;
    }

    /**
     *  是否支持多值， 目前只有列表支持
     */
    @JsonIgnore
    default boolean isMultipleValue() {
        return false;
    }
}
