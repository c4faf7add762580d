/*
 * Holds the metadata of one object attribute: its name, label, type, category, i18n map, search
 * field, disabled flag, a general strategy and per-category strategies. The helper predicates read
 * only the general strategy (strategyForNormal) to decide whether a value is required, must be
 * unique, needs a processor, or needs a validator. checkValueType compares the shape of a JSON
 * value with the multi-value setting. compareTo sorts attributes by display order. isRequired,
 * isUnique and checkValueType dereference the strategy chain without null checks, so that chain
 * must be populated before they are called.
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

/**
 * The ObjectAttribute class defines meta information of an
 * object attribute
 *
 */
@ApiModel(value = "ObjectAttribute", description = "对象属性")
public class ObjectAttribute implements Serializable, Comparable<ObjectAttribute> {

    @ApiModelProperty(value = "属性名")
    private String name;

    @ApiModelProperty(value = "显示标签")
    private String label;

    @ApiModelProperty(value = "描述")
    private String description;

    /**
     * Together with the CUSTOM default below, a freshly created attribute is a custom string
     * attribute until the setters change it.
     */
    @ApiModelProperty(value = "属性类型")
    private AttributeType attributeType = AttributeType.STRING;

    @ApiModelProperty(value = "通用属性策略，默认适用于所有对象类别")
    private ObjectAttributeStrategy strategyForNormal;

    @ApiModelProperty(value = "对象类别指定的属性策略")
    private List<ObjectAttributeStrategy> strategyForCategories;

    @ApiModelProperty(value = "属性类别，分为系统属性和自定义属性")
    private AttributeCategory attributeCategory = AttributeCategory.CUSTOM;

    @ApiModelProperty(value = "国际化配置")
    private Map<String, Map<String, String>> i18n;

    @ApiModelProperty(value = "属性用于查询/唯一性校验的扩展字段名称")
    private String searchField;

    @ApiModelProperty(value = "是否禁用")
    private boolean disabled;

    /**
     * Both annotations keep this derived flag out of Jackson and fastjson output, so it is never
     * serialized as a property. A null category yields false, because equals is called on the
     * SYSTEM constant.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isSysAttr() {
        return AttributeCategory.SYSTEM.equals(this.attributeCategory);
    }

    /**
     * Reads the flag directly from the general strategy's validate strategy. A null at either
     * level throws, and requiredValueIsEmpty inherits that requirement.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isRequired() {
        return this.getStrategyForNormal().getValidateStrategy().isRequired();
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isUnique() {
        return this.getStrategyForNormal().getValidateStrategy().isUnique();
    }

    /**
     * Uses isEmpty, not isBlank: a required value of " " passes, and only null or "" reports as
     * missing.
     */
    public boolean requiredValueIsEmpty(String attrValue) {
        return this.isRequired() && StringUtils.isEmpty(attrValue);
    }

    /**
     * Returns false when the general strategy or its handler strategy is absent. Otherwise it
     * returns true only if the processor id has at least one non-whitespace character.
     */
    public boolean requiredToProcess() {
        if (null == this.getStrategyForNormal()
                || null == this.getStrategyForNormal().getHandlerStrategy()) {
            return false;
        }
        return !StringUtils.isBlank(this.getStrategyForNormal().getHandlerStrategy().getProcessorId());
    }

    /**
     * Each link in the chain is null-checked, so a partly configured strategy yields false. Even
     * with a validator code set, an empty value is never sent for validation; missing required
     * values are caught separately by requiredValueIsEmpty.
     */
    public boolean requiredToValidate(String attrValue) {
        if (null == this.getStrategyForNormal()
                || null == this.getStrategyForNormal().getValidateStrategy()
                || null == this.getStrategyForNormal().getValidateStrategy().getValidatorInfo()) {
            return false;
        }
        return !StringUtils.isBlank(this.getStrategyForNormal().getValidateStrategy().getValidatorInfo().getValidatorCode())
                && !StringUtils.isEmpty(attrValue);
    }

    /**
     * Same gate as requiredToValidate: an empty value is never checked for uniqueness, even when
     * the attribute is unique.
     */
    public boolean requiredToCheckUnique(String attrValue) {
        return this.isUnique() && StringUtils.isNotEmpty(attrValue);
    }

    /**
     * 检查值类型是否匹配。 <br/>
     *
     * @param attrValue 属性值
     * @param attrsJson 包含属性值的json对象
     * @param attrName  属性名称
     * @return {@code true}: 匹配，{@code false}: 不匹配
     */
    public boolean checkValueType(final String attrValue, JSONObject attrsJson, String attrName) {
        // 当attrValue为空时，跳过类型检查
        if (StringUtils.isEmpty(attrValue)) {
            return true;
        }
        // attrValue serves only as the empty gate above; the shape check reads attrsJson under
        // attrName instead.
        boolean isMultiValue = this.strategyForNormal
                .getAttributeValueStrategy()
                .isMultiValue();
        if (isMultiValue) {
            // For a multi-value attribute, any exception from reading the entry as an array means
            // a mismatch. A normal return, including one that yields null, counts as a match.
            try {
                attrsJson.getJSONArray(attrName);
            } catch (Exception e) {
                return false;
            }
        } else {
            // The single-value case is inverted. "abc" cannot be read as an array, so the catch
            // returns true. "[1,2]" reads successfully, so the check returns false.
            try {
                attrsJson.getJSONArray(attrName);
                return false;
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    /**
     * 排序属性 <br/>
     * 在展示时将按照此排序顺序进行排列；排列时使用通用属性策略的排序策略。 <br/>
     *
     * @param compareAttr 被比较的属性
     */
    @Override
    public int compareTo(final ObjectAttribute compareAttr) {
        // Attributes with no general strategy or no display strategy sort before those that have
        // one, and two such attributes compare equal. For example, this one lacks a display
        // strategy and the other has one, so the result is -1.
        if (null == this.getStrategyForNormal()) {
            return null == compareAttr.getStrategyForNormal()
                    || null == compareAttr.getStrategyForNormal().getDisplayStrategy() ? 0 : -1;
        }
        ObjectAttributeStrategy.DisplayStrategy displayStrategy = this.getStrategyForNormal()
                .getDisplayStrategy();
        if (null == displayStrategy) {
            return null == compareAttr.getStrategyForNormal()
                    || null == compareAttr.getStrategyForNormal().getDisplayStrategy() ? 0 : -1;
        }
        // This attribute has a display strategy and the other does not, so the result is 1. That
        // mirrors the -1 cases above and keeps the ordering antisymmetric.
        if (null == compareAttr.getStrategyForNormal()) {
            return 1;
        }
        ObjectAttributeStrategy.DisplayStrategy compareAttrDisplayStrategy = compareAttr
                .getStrategyForNormal()
                .getDisplayStrategy();
        if (null == compareAttrDisplayStrategy) {
            return 1;
        }
        int displayOrder = displayStrategy.getDisplayOrder();
        int compareOrder = compareAttrDisplayStrategy.getDisplayOrder();
        // Integer.compare avoids the overflow that subtracting the orders would cause, for example
        // Integer.MIN_VALUE minus 1. Two distinct attributes with equal orders return 0, so a
        // sorted set built on this ordering keeps only one of them.
        return Integer.compare(displayOrder, compareOrder);
    }

    /**
     * Compares eight fields and leaves out i18n and disabled, so attributes that differ only in
     * translations or in the disabled flag are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ObjectAttribute that = (ObjectAttribute) o;
        return Objects.equals(name, that.name)
                && Objects.equals(label, that.label)
                && Objects.equals(description, that.description)
                && attributeType == that.attributeType
                && Objects.equals(strategyForNormal, that.strategyForNormal)
                && Objects.equals(strategyForCategories, that.strategyForCategories)
                && attributeCategory == that.attributeCategory
                && Objects.equals(searchField, that.searchField);
    }

    /**
     * Hashes exactly the eight fields that equals compares, which keeps equal attributes in the
     * same hash bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                name,
                label,
                description,
                attributeType,
                strategyForNormal,
                strategyForCategories,
                attributeCategory,
                searchField
        );
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public AttributeType getAttributeType() {
        return attributeType;
    }

    public ObjectAttributeStrategy getStrategyForNormal() {
        return strategyForNormal;
    }

    public List<ObjectAttributeStrategy> getStrategyForCategories() {
        return strategyForCategories;
    }

    public AttributeCategory getAttributeCategory() {
        return attributeCategory;
    }

    public Map<String, Map<String, String>> getI18n() {
        return i18n;
    }

    public String getSearchField() {
        return searchField;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAttributeType(AttributeType attributeType) {
        this.attributeType = attributeType;
    }

    public void setStrategyForNormal(ObjectAttributeStrategy strategyForNormal) {
        this.strategyForNormal = strategyForNormal;
    }

    public void setStrategyForCategories(List<ObjectAttributeStrategy> strategyForCategories) {
        this.strategyForCategories = strategyForCategories;
    }

    public void setAttributeCategory(AttributeCategory attributeCategory) {
        this.attributeCategory = attributeCategory;
    }

    public void setI18n(Map<String, Map<String, String>> i18n) {
        this.i18n = i18n;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Unlike equals, prints all ten fields, including i18n and disabled.
     */
    @Override
    public String toString() {
        return "ObjectAttribute(name=" + this.getName() + ", label=" + this.getLabel() + ", description=" + this.getDescription() + ", attributeType=" + this.getAttributeType() + ", strategyForNormal=" + this.getStrategyForNormal() + ", strategyForCategories=" + this.getStrategyForCategories() + ", attributeCategory=" + this.getAttributeCategory() + ", i18n=" + this.getI18n() + ", searchField=" + this.getSearchField() + ", disabled=" + this.isDisabled() + ")";
    }
}
