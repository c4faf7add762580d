/*
 * Holds, as a plain mutable bean, what is known about one annotated field: its name, value and
 * annotation, its declared kind and class, and a separate kind, class and options for map keys and
 * map values. Every setter stores its argument by reference, except the element-type array, which
 * is copied. No setter validates its input, and the setters can be called in any order.
 */
package com.ixvifen.bcidaas.common.util;

import com.ixvifen.bcidaas.common.api.annotations.FieldParameter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Map;

/**
 *
 * 注解字段信息
 *
 */
@SuppressFBWarnings("EI_EXPOSE_REP")
public class FieldParameterAnnotation {
    /**
     * The value is any Object and is stored without any check against type or fieldType.
     */
    private String name;
    private Object value;
    private Annotation annotation;

    /**
     * Nothing here keeps type, typeClazz and multiValue consistent with each other, so callers
     * must set them together.
     */
    private FieldParameter.TYPE type;
    private Class<?> typeClazz;
    private boolean multiValue;

    private Class<?> fieldType;
    /**
     * Stays null until its setter runs, and is never null after that.
     */
    private Class<?>[] fieldElementTypes;

    /**
     * Only the map reference is stored, so later changes the caller makes to the map show through
     * here.
     */
    private Map<String, String> options;

    /**
     * Kind, class and options are kept separately for map keys and map values, in the same way as
     * type, typeClazz and options for the whole field.
     */
    private FieldParameter.TYPE mapKeyType;
    private FieldParameter.TYPE mapValType;
    private Class<?> mapKeyClazz;
    private Class<?> mapValClazz;
    private Map<String, String> keyOptions;
    private Map<String, String> valOptions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public FieldParameter.TYPE getType() {
        return type;
    }

    public void setType(FieldParameter.TYPE type) {
        this.type = type;
    }

    public Class<?> getTypeClazz() {
        return typeClazz;
    }

    public void setTypeClazz( Class<?> typeClazz) {
        this.typeClazz = typeClazz;
    }

    public boolean isMultiValue() {
        return multiValue;
    }

    public void setMultiValue(boolean multiValue) {
        this.multiValue = multiValue;
    }

    public Class<?> getFieldType() {
        return fieldType;
    }

    public void setFieldType(Class<?> fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Returns the stored array itself, so a caller can change its elements; only the setter makes
     * a copy.
     */
    public Class<?>[] getFieldElementTypes() {
        return fieldElementTypes;
    }

    /**
     * The incoming array is copied, so later edits to the caller's array do not reach this object.
     * Null becomes a zero-length array, so setFieldElementTypes(null) followed by toString()
     * prints fieldElementTypes=[].
     */
    public void setFieldElementTypes(Class<?>[] fieldElementTypes) {
        this.fieldElementTypes = fieldElementTypes != null ? Arrays.copyOf(fieldElementTypes, fieldElementTypes.length) : new Class[0];
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public FieldParameter.TYPE getMapKeyType() {
        return mapKeyType;
    }

    public void setMapKeyType(FieldParameter.TYPE mapKeyType) {
        this.mapKeyType = mapKeyType;
    }

    public FieldParameter.TYPE getMapValType() {
        return mapValType;
    }

    public void setMapValType(FieldParameter.TYPE mapValType) {
        this.mapValType = mapValType;
    }

    public Class<?> getMapKeyClazz() {
        return mapKeyClazz;
    }

    public void setMapKeyClazz(Class<?> mapKeyClazz) {
        this.mapKeyClazz = mapKeyClazz;
    }

    public Class<?> getMapValClazz() {
        return mapValClazz;
    }

    public void setMapValClazz(Class<?> mapValClazz) {
        this.mapValClazz = mapValClazz;
    }

    public Map<String, String> getKeyOptions() {
        return keyOptions;
    }

    public void setKeyOptions(Map<String, String> keyOptions) {
        this.keyOptions = keyOptions;
    }

    public Map<String, String> getValOptions() {
        return valOptions;
    }

    public void setValOptions(Map<String, String> valOptions) {
        this.valOptions = valOptions;
    }

    /**
     * Arrays.toString prints the element classes rather than the array's identity, and prints null
     * if the setter never ran.
     */
    @Override
    public String toString() {
        return "FieldParameterAnnotation{" +
                "name='" + name + '\'' +
                ", value=" + value +
                ", annotation=" + annotation +
                ", type=" + type +
                ", typeClazz=" + typeClazz +
                ", multiValue=" + multiValue +
                ", fieldType=" + fieldType +
                ", fieldElementTypes=" + Arrays.toString(fieldElementTypes) +
                ", options=" + options +
                ", mapKeyType=" + mapKeyType +
                ", mapValType=" + mapValType +
                ", mapKeyClazz=" + mapKeyClazz +
                ", mapValClazz=" + mapValClazz +
                ", keyOptions=" + keyOptions +
                ", valOptions=" + valOptions +
                '}';
    }
}
