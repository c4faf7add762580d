/*
 * Holds one identity attribute's value type, its multi-valued and required flags, and its values
 * as a list of strings. Both public constructors and setValues copy incoming values into the
 * object's own list, while getValues hands out that list itself, so edits through it change this
 * object.
 */
package com.ixvifen.bcidaas.common.api.identity.object;

import com.ixvifen.bcidaas.common.api.identity.object.enums.IdentityValueType;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * @Description: 用户属性值对象
 */
@ApiModel(value = "IdentityAttributeValue")
public class IdentityAttributeValue implements Serializable {
    /*** 属性值类型*/
    private IdentityValueType type;
    /*** 属性是否为多值*/
    private boolean multiValued;
    /*** 属性是否是必须的*/
    private boolean required;
    /*** 属性值*/
    private List<String> values = new ArrayList<String>();

    private IdentityAttributeValue() {

    }

    /**
     * Wraps the varargs in a new ArrayList because Arrays.asList alone is fixed-size and addValue
     * would then fail.
     */
    public IdentityAttributeValue(IdentityValueType type, boolean multiValued, boolean required, String... values) {
        this();
        this.type = type;
        this.multiValued = multiValued;
        this.required = required;
        this.values = new ArrayList<String>(Arrays.asList(values));
    }

    /**
     * A null or empty list leaves the values empty rather than null.
     */
    public IdentityAttributeValue(IdentityValueType type, boolean multiValued, boolean required, List<String> values) {
        this();
        this.type = type;
        this.multiValued = multiValued;
        this.required = required;
        this.values = new ArrayList<String>();
        if (null != values && !values.isEmpty()) {
            this.values.addAll(values);
        }
    }

    public IdentityValueType getType() {
        return type;
    }

    public void setType(IdentityValueType type) {
        // Unlike the constructors, which take any type, the setter rejects null.
        if (null == type) {
            throw new IllegalArgumentException("'type' must be not null.");
        }
        this.type = type;
    }

    public boolean isMultiValued() {
        return multiValued;
    }

    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Clears before copying, so passing this object's own getValues() list leaves it empty.
     */
    public void setValues(List<String> values) {
        this.values.clear();
        if (null != values) {
            this.values.addAll(values);
        }
    }

    /**
     * Null is skipped; returns this for chaining, with no check against multiValued.
     */
    public IdentityAttributeValue addValue(String value) {
        if (null != value) {
            values.add(value);
        }
        return this;
    }

    public IdentityAttributeValue addValues(String... values) {
        // Only a null array is ignored; null elements inside it are added.
        if (null != values) {
            this.values.addAll(Arrays.asList(values));
        }
        return this;
    }

    @Override
    public String toString() {
        return "IdentityAttributeValue(type=" + getType() + ", multiValued=" + isMultiValued() + ", required="
                + isRequired() + ", values=" + getValues() + ")";
    }
}
