/*
 * Holds one attribute definition of an object: name, label, type, category, search field and
 * translations, plus its strategies. It answers from the general strategy whether a value must be
 * present, processed, validated or checked for uniqueness, and whether its JSON shape fits a
 * single-value or multi-value attribute. The predicates read only strategyForNormal, while
 * strategyForCategories is carried, compared and printed but not consulted here. compareTo orders
 * attributes by display order, and equals and hashCode share the same eight fields.
 */
package com.ixvifen.bcidaas.common.api.object;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.ixvifen.bcidaas.common.api.object.enums.AttributeCategory;
import com.ixvifen.bcidaas.common.api.object.enums.AttributeType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

@ApiModel(value = "ObjectAttribute", description = "对象属性")
public class ObjectAttribute implements Serializable, Comparable<ObjectAttribute> {

    /**
     * 属性定义名称
     */
    @ApiModelProperty("属性名")
    private String name;

    /**
     * 属性在界面的默认标签
     */
    @ApiModelProperty("显示标签")
    private String label;

    /**
     * 属性的描述
     */
    @ApiModelProperty("描述")
    private String description;

    /**
     * 属性类型
     */
    @ApiModelProperty(value = "属性类型")
    private AttributeType attributeType = AttributeType.STRING;

    /**
     * 通用属性策略，默认适用于所有对象类别
     */
    @ApiModelProperty("通用属性策略，默认适用于所有对象类别")
    private ObjectAttributeStrategy strategyForNormal;

    /**
     * 对象类别指定的属性策略
     */
    @ApiModelProperty("对象类别指定的属性策略")
    private List<ObjectAttributeStrategy> strategyForCategories;

    /**
     * Defaults to CUSTOM, so an attribute counts as a system attribute only once this is set to
     * SYSTEM.
     */
    @ApiModelProperty(value = "属性类别，分为系统属性和自定义属性")
    private AttributeCategory attributeCategory = AttributeCategory.CUSTOM;

    /**
     * 国际化配置
     */
    @ApiModelProperty(value = "国际化配置")
    private Map<String, Map<String, String>> i18n;

    /**
     * 属性用于查询/唯一性校验的扩展字段名称
     */
    @ApiModelProperty(value = "属性用于查询/唯一性校验的扩展字段名称")
    private String searchField;

    /**
     * The two annotations keep this derived flag out of both Jackson and fastjson output. Calling
     * equals on the constant means a null category yields false instead of throwing.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isSysAttr() {
        return AttributeCategory.SYSTEM.equals(this.attributeCategory);
    }

    /**
     * Walks strategyForNormal and its validate strategy without null checks, so both must be set
     * before this is called, and requiredValueIsEmpty carries the same precondition.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isRequired() {
        return this.getStrategyForNormal().getValidateStrategy().isRequired();
    }

    /**
     * Has the same precondition as isRequired: strategyForNormal and its validate strategy must be
     * set, and requiredToCheckUnique inherits it.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isUnique() {
        return this.getStrategyForNormal().getValidateStrategy().isUnique();
    }

    /**
     * True only for a required attribute whose value is null or "". Because StringUtils.isEmpty
     * treats " " as present, a required attribute given " " yields false.
     */
    public boolean requiredValueIsEmpty(String attrValue) {
        return isRequired() && StringUtils.isEmpty(attrValue);
    }

    /**
     * Null-safe at every level of the chain, so a missing strategy yields false rather than
     * throwing. It is true only when the handler strategy names a processorId that is not blank.
     */
    public boolean requiredToProcess() {
        return getStrategyForNormal() != null && getStrategyForNormal()
                .getHandlerStrategy() != null && !StringUtils.isBlank(this.getStrategyForNormal()
                .getHandlerStrategy()
                .getProcessorId());
    }

    /**
     * Needs a validator with a non-blank code and a non-empty value, so empty values skip
     * validation here and presence is left to requiredValueIsEmpty. Example: with a code set,
     * value "" gives false and value "a" gives true.
     */
    public boolean requiredToValidate(String attrValue) {
        return this.getStrategyForNormal() != null && this.getStrategyForNormal()
                .getValidateStrategy() != null && this.getStrategyForNormal()
                .getValidateStrategy()
                .getValidatorInfo() != null && !StringUtils.isBlank(this.getStrategyForNormal()
                .getValidateStrategy()
                .getValidatorInfo()
                .getValidatorCode()) && !StringUtils.isEmpty(attrValue);
    }

    /**
     * Empty values never trigger the uniqueness check, but isUnique runs first, so a missing
     * validate strategy throws even when the value is empty.
     */
    public boolean requiredToCheckUnique(String attrValue) {
        return isUnique() && StringUtils.isNotEmpty(attrValue);
    }

    /**
     * An empty value always passes. Otherwise the result rests only on whether
     * attrsJson.getJSONArray(attrName) throws, not on what it returns: for a multi-value attribute
     * a successful read passes, and for a single-value attribute a successful read fails while an
     * exception passes. strategyForNormal and its value strategy must be set, and attrsJson must
     * not be null when the value is non-empty.
     */
    public boolean checkValueType(final String attrValue, JSONObject attrsJson, String attrName) {
        if (StringUtils.isEmpty(attrValue)) {
            return true;
        }
        final boolean isMultiValue = this.strategyForNormal.getAttributeValueStrategy().isMultiValue();
        if (isMultiValue) {
            try {
                attrsJson.getJSONArray(attrName);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                attrsJson.getJSONArray(attrName);
                return false;
            } catch (Exception e) {
                return true;
            }
        }
    }

    /**
     * Ascending by the normal display strategy's displayOrder. If this attribute lacks a normal or
     * display strategy, it returns 0 when compareAttr lacks one too, else -1. Only after that does a
     * compareAttr lacking either return 1.
     */
    @Override
    public int compareTo(final ObjectAttribute compareAttr) {
        // Every branch dereferences compareAttr, so it must not be null.
        if(null == this.getStrategyForNormal()) {
            return null == compareAttr.getStrategyForNormal()
                    || null == compareAttr.getStrategyForNormal().getDisplayStrategy() ? 0 : -1;
        }
        final ObjectAttributeStrategy.DisplayStrategy displayStrategy = this.getStrategyForNormal()
                .getDisplayStrategy();
        if (null == displayStrategy) {
            return null == compareAttr.getStrategyForNormal()
                    || null == compareAttr.getStrategyForNormal().getDisplayStrategy() ? 0 : -1;
        }
        if (null == compareAttr.getStrategyForNormal()) {
            return 1;
        }
        final ObjectAttributeStrategy.DisplayStrategy compareAttrDisplayStrategy = compareAttr.getStrategyForNormal()
                .getDisplayStrategy();
        if (null == compareAttrDisplayStrategy) {
            return 1;
        }
        // Example: orders 3 and 5 give -1, so an ascending sort puts this attribute first. Equal
        // orders give 0 even when other fields differ, so a sorted set using this ordering keeps
        // only one of them.
        final int displayOrder = displayStrategy.getDisplayOrder();
        final int compareOrder = compareAttrDisplayStrategy.getDisplayOrder();
        return Integer.compare(displayOrder, compareOrder);
    }

    /**
     * Compares every field except i18n, so attributes that differ only in translations are equal.
     * The enum fields compare by identity.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ObjectAttribute that = (ObjectAttribute) o;
        return Objects.equals(name, that.name) && Objects.equals(label,
                that.label) && Objects.equals(description,
                that.description) && attributeType == that.attributeType && Objects.equals(
                strategyForNormal,
                that.strategyForNormal) && Objects.equals(strategyForCategories,
                that.strategyForCategories) && attributeCategory == that.attributeCategory && Objects.equals(
                searchField,
                that.searchField);
    }

    /**
     * Hashes exactly the fields equals compares, also leaving out i18n, so equal objects get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name,
                label,
                description,
                attributeType,
                strategyForNormal,
                strategyForCategories,
                attributeCategory,
                searchField);
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public AttributeType getAttributeType() {
        return this.attributeType;
    }

    public ObjectAttributeStrategy getStrategyForNormal() {
        return this.strategyForNormal;
    }

    public List<ObjectAttributeStrategy> getStrategyForCategories() {
        return this.strategyForCategories;
    }

    public AttributeCategory getAttributeCategory() {
        return this.attributeCategory;
    }

    public Map<String, Map<String, String>> getI18n() {
        return this.i18n;
    }

    public String getSearchField() {
        return this.searchField;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setAttributeType(final AttributeType attributeType) {
        this.attributeType = attributeType;
    }

    public void setStrategyForNormal(final ObjectAttributeStrategy strategyForNormal) {
        this.strategyForNormal = strategyForNormal;
    }

    public void setStrategyForCategories(final List<ObjectAttributeStrategy> strategyForCategories) {
        this.strategyForCategories = strategyForCategories;
    }

    public void setAttributeCategory(final AttributeCategory attributeCategory) {
        this.attributeCategory = attributeCategory;
    }

    public void setI18n(final Map<String, Map<String, String>> i18n) {
        this.i18n = i18n;
    }

    public void setSearchField(final String searchField) {
        this.searchField = searchField;
    }

    /**
     * Unlike equals, this text includes i18n.
     */
    @Override
    public String toString() {
        return "ObjectAttribute(name=" + this.getName() + ", label=" + this.getLabel() + ", description=" + this.getDescription() + ", attributeType=" + this.getAttributeType() + ", strategyForNormal=" + this.getStrategyForNormal() + ", strategyForCategories=" + this.getStrategyForCategories() + ", attributeCategory=" + this.getAttributeCategory() + ", i18n=" + this.getI18n() + ", searchField=" + this.getSearchField() + ")";
    }
}
