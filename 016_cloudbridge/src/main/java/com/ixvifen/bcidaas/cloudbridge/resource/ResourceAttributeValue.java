/*
 * Serializable bean pairing a value type and multi-valued switch with a string value list; the
 * constructor and both add methods append to that list, while setValues swaps in a fresh copy.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Typed value list of one attribute or configuration property. The list is never null; setting
 * null clears it.
 */
@Data
@NoArgsConstructor
public class ResourceAttributeValue implements Serializable {

    private EnumResourceValueType type;

    private boolean multiValued;

    /**
     * Created here so that addValue works right after the no-args constructor.
     */
    private List<String> values = new ArrayList<>();

    public ResourceAttributeValue(EnumResourceValueType type, boolean multiValued, String... values) {
        this.type = type;
        this.multiValued = multiValued;
        addValues(values);
    }

    public void setValues(List<String> values) {
        // Copies into a new list, so later changes to the caller's list do not reach this object.
        this.values = new ArrayList<>();
        if (values != null) {
            this.values.addAll(values);
        }
    }

    public void addValue(String value) {
        this.values.add(value);
    }

    public void addValues(String... values) {
        if (values != null) {
            this.values.addAll(Arrays.asList(values));
        }
    }
}
