package com.ixvifen.bcidaas.cloudbridge.resource;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceApi;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.Data;

/**
 * 资源配置属性类，用于描述资源属性的配置信息
 */
@Data
public class ResourceConfigurationProperty implements Serializable, Cloneable {

    /** 属性类型 */
    private EnumResourceValueType type;

    /** 属性值列表 */
    private List<String> values = new ArrayList<>();

    /** 配置是否为必填 */
    private boolean required;

    /** 是否支持多值属性 */
    private boolean multiValued;

    /** 是否为只读属性 */
    private boolean readOnly;

    /** 属性正则表达式 */
    private String regexp;

    /** 是否为敏感信息，例如密码 */
    private boolean sensitiveInfo;

    /** 用于显示名称的国际化键 */
    private String displayNameKey;

    /** 用于帮助信息的国际化键 */
    private String helpMessageKey;

    /** 用于组的国际化键 */
    private String groupKey;

    /** 显示名称 */
    private String displayName;

    /** 帮助信息 */
    private String helpMesssage;

    /** 组 */
    private String group;

    /** 支持的API操作 */
    private Set<EnumResourceApi> operations;

    /** 默认构造函数 */
    private ResourceConfigurationProperty() {

    }

    /**
     * 带类型的构造函数
     * @param type 属性类型
     */
    public ResourceConfigurationProperty(EnumResourceValueType type) {
        // The type is stored as given, and null is accepted.
        this.setType(type);
    }

    /**
     * 带类型和值列表的构造函数
     * @param type 属性类型
     * @param values 属性值列表
     */
    public ResourceConfigurationProperty(EnumResourceValueType type, List<String> values) {
        // The type is set before the values, so values follows the same rules as setValues.
        this.setType(type);
        this.setValues(values);
    }

    /**
     * 获取属性类型
     * @return 属性类型
     */
    public EnumResourceValueType getType() {
        return type;
    }

    /**
     * 设置属性类型
     * @param type 属性类型
     */
    public void setType(EnumResourceValueType type) {
        this.type = type;
    }

    /**
     * 获取属性值列表
     * @return 属性值列表
     */
    public List<String> getValues() {
        return values;
    }

    /**
     * 设置属性值列表
     * @param values 属性值列表
     */
    public void setValues(List<String> values) {
        if (values != null) {
            // The caller's list object itself is stored, not a copy, so later changes the caller
            // makes to that list show up here.
            this.values = values;
        } else {
            // Null does not remove the list; it empties the one currently held, so values stays
            // non-null.
            this.values.clear();
        }
    }

    /**
     * 添加属性值
     * @param value 属性值
     * @return 当前属性配置实例
     */
    public ResourceConfigurationProperty addValue(String value) {
        // This guard recreates the list if it was ever set to null, so add always has a list to
        // append to.
        if (this.values == null) {
            this.values = new ArrayList<>();
        }
        // Null and duplicate values are appended as given, with no check against regexp or
        // multiValued.
        this.values.add(value);
        return this;
    }

    /**
     * 添加多个属性值
     * @param values 属性值数组
     * @return 当前属性配置实例
     */
    public ResourceConfigurationProperty addValues(String... values) {
        // A null array adds nothing. Null elements inside a non-null array are appended as they
        // are.
        if (values != null) {
            for (String value : values) {
                this.values.add(value);
            }
        }
        return this;
    }

    /**
     * 判断属性是否为必填
     * @return true 表示必填，false 表示非必填
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * 设置属性是否为必填
     * @param required true 表示必填，false 表示非必填
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * 判断属性是否支持多值
     * @return true 表示支持多值，false 表示不支持
     */
    public boolean isMultiValued() {
        return multiValued;
    }

    /**
     * 设置属性是否支持多值
     * @param multiValued true 表示支持多值，false 表示不支持
     */
    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    /**
     * 判断属性是否为只读
     * @return true 表示只读，false 表示可写
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * 设置属性是否为只读
     * @param readOnly true 表示只读，false 表示可写
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * 获取属性的正则表达式
     * @return 正则表达式
     */
    public String getRegexp() {
        return regexp;
    }

    /**
     * 设置属性的正则表达式
     * @param regexp 正则表达式
     */
    public void setRegexp(String regexp) {
        this.regexp = regexp;
    }

    /**
     * 判断属性是否为敏感信息
     * @return true 表示敏感信息，false 表示非敏感信息
     */
    public boolean isSensitiveInfo() {
        return sensitiveInfo;
    }

    /**
     * 设置属性是否为敏感信息
     * @param sensitiveInfo true 表示敏感信息，false 表示非敏感信息
     */
    public void setSensitiveInfo(boolean sensitiveInfo) {
        this.sensitiveInfo = sensitiveInfo;
    }

    /**
     * 获取支持的API操作集合
     * @return API操作集合
     */
    public Set<EnumResourceApi> getOperations() {
        return operations;
    }

    /**
     * 设置支持的API操作集合
     * @param operations API操作集合
     */
    public void setOperations(Set<EnumResourceApi> operations) {
        // The set is stored by reference, and null is allowed. The field also starts as null.
        this.operations = operations;
    }

    /**
     * 获取显示名称的国际化键
     * @return 显示名称键
     */
    public String getDisplayNameKey() {
        return displayNameKey;
    }

    /**
     * 设置显示名称的国际化键
     * @param displayNameKey 显示名称键
     */
    public void setDisplayNameKey(String displayNameKey) {
        this.displayNameKey = displayNameKey;
    }

    /**
     * 获取帮助信息的国际化键
     * @return 帮助信息键
     */
    public String getHelpMessageKey() {
        return helpMessageKey;
    }

    /**
     * 设置帮助信息的国际化键
     * @param helpMessageKey 帮助信息键
     */
    public void setHelpMessageKey(String helpMessageKey) {
        this.helpMessageKey = helpMessageKey;
    }

    /**
     * 获取组的国际化键
     * @return 组键
     */
    public String getGroupKey() {
        return groupKey;
    }

    /**
     * 设置组的国际化键
     * @param groupKey 组键
     */
    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    /**
     * 获取显示名称
     * @return 显示名称
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 设置显示名称
     * @param displayName 显示名称
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 获取帮助信息
     * @return 帮助信息
     */
    public String getHelpMesssage() {
        return helpMesssage;
    }

    /**
     * 设置帮助信息
     * @param helpMesssage 帮助信息
     */
    public void setHelpMesssage(String helpMesssage) {
        this.helpMesssage = helpMesssage;
    }

    /**
     * 获取属性所属的组
     * @return 组名
     */
    public String getGroup() {
        return group;
    }

    /**
     * 设置属性所属的组
     * @param group 组名
     */
    public void setGroup(String group) {
        this.group = group;
    }
}
