/*
 * Holds, as a serializable data object, the settings that govern one object attribute, split into
 * nested groups for value options, validation rules, usage flags, display modes and a handler
 * reference. The outer class ties a category name to one instance of each group, and
 * ValidateStrategy in turn nests ValidatorInfo, AllowedInputCharacter, CharacterLength,
 * NumberInterval and TimeInterval. Each class is a plain bean with an implicit no-argument
 * constructor, getters, setters and a toString, and holds no logic, so no call order is required
 * and any group may stay null. None overrides equals or hashCode, so two instances with the same
 * values are still unequal. No class declares serialVersionUID, so Java serialization derives one
 * from each class's shape and changing a field breaks reading previously serialized instances.
 */
package com.ixvifen.bcidaas.common.api.object;

import com.ixvifen.bcidaas.common.api.object.enums.AttributeDisplayGroup;
import com.ixvifen.bcidaas.common.api.object.enums.AttributeDisplayMode;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 对象属性策略
 *
 */
@ApiModel(value = "ObjectAttributeStrategy", description = "对象属性策略")
public class ObjectAttributeStrategy implements Serializable {

    /**
     * Stored as given; nothing in this class checks it against a known list, and it is null until
     * set.
     */
    @ApiModelProperty(value = "所属对象类别")
    private String objectCategoryName;

    /**
     * Every group field starts null and its getter returns the field directly without building a
     * default instance, so callers must handle a missing group.
     */
    @ApiModelProperty(value = "属性值策略")
    private AttributeValueStrategy attributeValueStrategy;

    /**
     * Entry point to all value constraints; the nested length, number, time and character objects
     * are reached only through this instance.
     */
    @ApiModelProperty(value = "属性校验策略")
    private ValidateStrategy validateStrategy;

    /**
     * Usage flags: console search, encrypted storage, export, import and the masking rule.
     */
    @ApiModelProperty(value = "属性校验策略")
    private ApplyStrategy applyStrategy;

    /**
     * Display settings for console, self-service and registration pages, plus ordering and masked
     * display.
     */
    @ApiModelProperty(value = "展示策略设置")
    private DisplayStrategy displayStrategy;

    /**
     * Names a processor by identifier and passes it one parameter string.
     */
    @ApiModelProperty(value = "处理器设置")
    private HandlerStrategy handlerStrategy;

    public String getObjectCategoryName() {
        return this.objectCategoryName;
    }

    public ObjectAttributeStrategy.AttributeValueStrategy getAttributeValueStrategy() {
        return this.attributeValueStrategy;
    }

    public ObjectAttributeStrategy.ValidateStrategy getValidateStrategy() {
        return this.validateStrategy;
    }

    public ObjectAttributeStrategy.ApplyStrategy getApplyStrategy() {
        return this.applyStrategy;
    }

    public ObjectAttributeStrategy.DisplayStrategy getDisplayStrategy() {
        return this.displayStrategy;
    }

    public ObjectAttributeStrategy.HandlerStrategy getHandlerStrategy() {
        return this.handlerStrategy;
    }

    public void setObjectCategoryName(final String objectCategoryName) {
        this.objectCategoryName = objectCategoryName;
    }

    public void setAttributeValueStrategy(final ObjectAttributeStrategy.AttributeValueStrategy attributeValueStrategy) {
        this.attributeValueStrategy = attributeValueStrategy;
    }

    public void setValidateStrategy(final ObjectAttributeStrategy.ValidateStrategy validateStrategy) {
        this.validateStrategy = validateStrategy;
    }

    public void setApplyStrategy(final ObjectAttributeStrategy.ApplyStrategy applyStrategy) {
        this.applyStrategy = applyStrategy;
    }

    public void setDisplayStrategy(final ObjectAttributeStrategy.DisplayStrategy displayStrategy) {
        this.displayStrategy = displayStrategy;
    }

    public void setHandlerStrategy(final ObjectAttributeStrategy.HandlerStrategy handlerStrategy) {
        this.handlerStrategy = handlerStrategy;
    }

    /**
     * Builds the text by calling each getter and concatenating, so nested groups print through
     * their own toString and an unset group prints as null; a strategy with only
     * objectCategoryName set to "user" prints objectCategoryName=user followed by five entries
     * reading =null.
     */
    @Override
    public String toString() {
        return "ObjectAttributeStrategy(objectCategoryName=" + this.getObjectCategoryName() + ", attributeValueStrategy=" + this.getAttributeValueStrategy() + ", validateStrategy=" + this.getValidateStrategy() + ", applyStrategy=" + this.getApplyStrategy() + ", displayStrategy=" + this.getDisplayStrategy() + ", handlerStrategy=" + this.getHandlerStrategy() + ")";
    }

    /**
     * Describes what values an attribute can hold: several values or a structured value, a fixed
     * option list, a default, and a dictionary link.
     */
    @ApiModel(value = "AttributeValueStrategy", description = "属性值策略")
    public static class AttributeValueStrategy implements Serializable {

        /**
         * All three flags start false, so a freshly built instance describes a single plain value
         * with its code not shown.
         */
        @ApiModelProperty(value = "是否多值")
        private boolean multiValue = false;

        @ApiModelProperty(value = "是否显示code")
        private boolean showCode = false;

        @ApiModelProperty(value = "是否复杂属性")
        private boolean complexValue = false;

        /**
         * Maps each stored value to its display name, defined for ENUM attributes per its
         * description. The setter keeps the caller's map reference and the getter hands back that
         * same reference, so a change made through either side is seen by the other.
         */
        @ApiModelProperty(value = "可选值对, Key为值, Value为值显示名, 只有ENUM型可定义")
        private Map<String, String> optionalValuePairs;

        /**
         * Kept as text whatever the attribute type; this class neither parses it nor checks it
         * against optionalValuePairs.
         */
        @ApiModelProperty(value = "默认值")
        private String defaultValue;

        /**
         * Identifier of the linked dictionary, held as a plain string.
         */
        @ApiModelProperty(value = "关联字典的ID")
        private String ddicId;

        public boolean isMultiValue() {
            return this.multiValue;
        }

        public boolean isShowCode() {
            return this.showCode;
        }

        public boolean isComplexValue() {
            return this.complexValue;
        }

        public Map<String, String> getOptionalValuePairs() {
            return this.optionalValuePairs;
        }

        public String getDefaultValue() {
            return this.defaultValue;
        }

        public String getDdicId() {
            return this.ddicId;
        }

        public void setMultiValue(final boolean multiValue) {
            this.multiValue = multiValue;
        }

        public void setShowCode(final boolean showCode) {
            this.showCode = showCode;
        }

        public void setComplexValue(final boolean complexValue) {
            this.complexValue = complexValue;
        }

        public void setOptionalValuePairs(final Map<String, String> optionalValuePairs) {
            this.optionalValuePairs = optionalValuePairs;
        }

        public void setDefaultValue(final String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public void setDdicId(final String ddicId) {
            this.ddicId = ddicId;
        }

        /**
         * Maps print through Map.toString, so optionalValuePairs with key A and value Alpha
         * appears as optionalValuePairs={A=Alpha}.
         */
        @Override
        public String toString() {
            return "ObjectAttributeStrategy.AttributeValueStrategy(multiValue=" + this.isMultiValue() + ", showCode=" + this.isShowCode() + ", complexValue=" + this.isComplexValue() + ", optionalValuePairs=" + this.getOptionalValuePairs() + ", defaultValue=" + this.getDefaultValue() + ", ddicId=" + this.getDdicId() + ")";
        }

    }

    /**
     * Collects the rules a value must meet: simple checks are flags, richer ones live in nested
     * objects that stay null until set.
     */
    @ApiModel(value = "ValidateStrategy", description = "属性校验策略")
    public static class ValidateStrategy implements Serializable {
        /**
         * The field is named isRequired but the accessors are isRequired() and setRequired(), so
         * JavaBeans introspection sees a property named required; isUnique works the same way and
         * becomes unique. toString still labels them isRequired and isUnique.
         */
        @ApiModelProperty(value = "是否必须")
        private boolean isRequired = false;

        @ApiModelProperty(value = "是否唯一")
        private boolean isUnique = false;

        /**
         * Has no initializer, but as a primitive boolean it starts false like the two flags above.
         */
        @ApiModelProperty(value = "合法年龄")
        private boolean consentAge;

        /**
         * Refers to a validator by code with its parameters; null until set.
         */
        @ApiModelProperty(value = "校验器参数")
        private ObjectAttributeStrategy.ValidatorInfo validatorInfo;

        /**
         * Keys are regular expressions and values the message reported when one does not match,
         * described as allowed for STRING and DATETIME only. This class never compiles the
         * patterns, so a malformed expression is stored without any error here.
         */
        @ApiModelProperty(value = "正则表达式校验及消息对, Key为正则表达式, Value为出错消息, 只有STRING/DATETIME可定义")
        private Map<String, String> regexPairs;

        @ApiModelProperty(value = "允许输入的字符")
        private ObjectAttributeStrategy.AllowedInputCharacter allowedInputCharacter;

        /**
         * Length limits; see CharacterLength for how unset limits are represented.
         */
        @ApiModelProperty(value = "字符长度")
        private ObjectAttributeStrategy.CharacterLength characterLength;

        /**
         * Numeric range, held as whole-number bounds.
         */
        @ApiModelProperty(value = "数字范围")
        private ObjectAttributeStrategy.NumberInterval numberInterval;

        /**
         * Date range, exchanged as day-only text.
         */
        @ApiModelProperty(value = "时间区间")
        private ObjectAttributeStrategy.TimeInterval timeInterval;

        public boolean isRequired() {
            return this.isRequired;
        }

        public boolean isUnique() {
            return this.isUnique;
        }

        public boolean isConsentAge() {
            return this.consentAge;
        }

        public ObjectAttributeStrategy.ValidatorInfo getValidatorInfo() {
            return this.validatorInfo;
        }

        public Map<String, String> getRegexPairs() {
            return this.regexPairs;
        }

        public ObjectAttributeStrategy.AllowedInputCharacter getAllowedInputCharacter() {
            return this.allowedInputCharacter;
        }

        public ObjectAttributeStrategy.CharacterLength getCharacterLength() {
            return this.characterLength;
        }

        public ObjectAttributeStrategy.NumberInterval getNumberInterval() {
            return this.numberInterval;
        }

        public ObjectAttributeStrategy.TimeInterval getTimeInterval() {
            return this.timeInterval;
        }

        public void setRequired(final boolean isRequired) {
            this.isRequired = isRequired;
        }

        public void setUnique(final boolean isUnique) {
            this.isUnique = isUnique;
        }

        public void setConsentAge(final boolean consentAge) {
            this.consentAge = consentAge;
        }

        public void setValidatorInfo(final ObjectAttributeStrategy.ValidatorInfo validatorInfo) {
            this.validatorInfo = validatorInfo;
        }

        public void setRegexPairs(final Map<String, String> regexPairs) {
            this.regexPairs = regexPairs;
        }

        public void setAllowedInputCharacter(final ObjectAttributeStrategy.AllowedInputCharacter allowedInputCharacter) {
            this.allowedInputCharacter = allowedInputCharacter;
        }

        public void setCharacterLength(final ObjectAttributeStrategy.CharacterLength characterLength) {
            this.characterLength = characterLength;
        }

        public void setNumberInterval(final ObjectAttributeStrategy.NumberInterval numberInterval) {
            this.numberInterval = numberInterval;
        }

        public void setTimeInterval(final ObjectAttributeStrategy.TimeInterval timeInterval) {
            this.timeInterval = timeInterval;
        }

        /**
         * Prints the bean-style getter values in field order, nesting each sub-object's own
         * toString output.
         */
        @Override
        public String toString() {
            return "ObjectAttributeStrategy.ValidateStrategy(isRequired=" + this.isRequired() + ", isUnique=" + this.isUnique() + ", consentAge=" + this.isConsentAge() + ", validatorInfo=" + this.getValidatorInfo() + ", regexPairs=" + this.getRegexPairs() + ", allowedInputCharacter=" + this.getAllowedInputCharacter() + ", characterLength=" + this.getCharacterLength() + ", numberInterval=" + this.getNumberInterval() + ", timeInterval=" + this.getTimeInterval() + ")";
        }

    }

    /**
     * Links an attribute to a processor by identifier; this class does not parse or check the
     * parameter string.
     */
    @ApiModel(value = "HandlerStrategy", description = "属性处理策略")
    public static class HandlerStrategy implements Serializable {

        @ApiModelProperty(value = "处理器唯一标识")
        private String processorId;

        /**
         * One free-form string, so several settings must be packed into it by whoever writes it.
         */
        @ApiModelProperty(value = "处理器参数")
        private String param;

        public String getProcessorId() {
            return this.processorId;
        }

        public String getParam() {
            return this.param;
        }

        public void setProcessorId(final String processorId) {
            this.processorId = processorId;
        }

        public void setParam(final String param) {
            this.param = param;
        }

        @Override
        public String toString() {
            return "ObjectAttributeStrategy.HandlerStrategy(processorId=" + this.getProcessorId() + ", param=" + this.getParam() + ")";
        }

    }

    /**
     * Flags for how the attribute is used beyond plain storage, plus the masking rule.
     */
    @ApiModel(value = "ApplyStrategy", description = "属性使用策略")
    public static class ApplyStrategy implements Serializable {

        /**
         * Described as allowed only for STRING attributes; the setter stores the flag as given
         * whatever the attribute type.
         */
        @ApiModelProperty(value = "是否用于管理台查询，只允许STRING类型设置查询")
        private boolean forMgtSearch = false;

        /**
         * Same STRING-only description as forMgtSearch; the flag is stored as given.
         */
        @ApiModelProperty(value = "是否存储加密，只允许STRING类型设置加密")
        private boolean encryptStore = false;

        /**
         * Export and import both default false, so they stay off until explicitly enabled.
         */
        @ApiModelProperty(value = "允许导出")
        private boolean allowExport = false;

        @ApiModelProperty(value = "允许导入")
        private boolean allowImport = false;

        /**
         * Null until set, in which case none of the three masking rules is selected.
         */
        @ApiModelProperty(value = "脱敏规则")
        private DesensitizationType desensitizationType;

        public boolean isForMgtSearch() {
            return this.forMgtSearch;
        }

        public boolean isEncryptStore() {
            return this.encryptStore;
        }

        public boolean isAllowExport() {
            return this.allowExport;
        }

        public boolean isAllowImport() {
            return this.allowImport;
        }

        public DesensitizationType getDesensitizationType() {
            return this.desensitizationType;
        }

        public void setForMgtSearch(final boolean forMgtSearch) {
            this.forMgtSearch = forMgtSearch;
        }

        public void setEncryptStore(final boolean encryptStore) {
            this.encryptStore = encryptStore;
        }

        public void setAllowExport(final boolean allowExport) {
            this.allowExport = allowExport;
        }

        public void setAllowImport(final boolean allowImport) {
            this.allowImport = allowImport;
        }

        public void setDesensitizationType(final DesensitizationType desensitizationType) {
            this.desensitizationType = desensitizationType;
        }

        @Override
        public String toString() {
            return "ObjectAttributeStrategy.ApplyStrategy(forMgtSearch=" + this.isForMgtSearch() + ", encryptStore=" + this.isEncryptStore() + ", allowExport=" + this.isAllowExport() + ", allowImport=" + this.isAllowImport() + ", desensitizationType=" + this.getDesensitizationType() + ")";
        }

        /**
         * As a Java enum, each constant serializes by its name, so renaming a constant changes the
         * value written out and breaks reading values stored under the old name.
         */
        public enum DesensitizationType {
            /**
             * 全脱敏
             */
            ALL,
            /**
             * 半脱敏
             */
            PART,
            /**
             * 采用系统默认脱敏规则
             */
            DEFAULT
        }

    }

    /**
     * Controls where and how the attribute appears in the management console, self-service pages,
     * registration page and result lists.
     */
    @ApiModel(value = "DisplayStrategy", description = "属性显示策略")
    public static class DisplayStrategy implements Serializable {

        /**
         * Defaults false, so an attribute stays out of console result columns until enabled.
         */
        @ApiModelProperty(value = "是否显示在管理台搜索结果列中, 只允许STRING/BOOLEAN/INTEGER/DOUBLE/DATETIME/ENUM/DDIC类型")
        private boolean showInList = false;

        /**
         * The add, view and self-service modes start as AttributeDisplayMode.DEFAULT, so those
         * three getters return a mode unless a caller sets null.
         */
        @ApiModelProperty(value = "管理台新增页显示模式, 只允许STRING/BOOLEAN/INTEGER/DOUBLE/DATETIME/ENUM/DDIC类型")
        private AttributeDisplayMode mgmtAddMode = AttributeDisplayMode.DEFAULT;

        @ApiModelProperty(value = "管理台详情页显示模式，包括编辑页, 只允许STRING/BOOLEAN/INTEGER/DOUBLE/DATETIME/ENUM/DDIC类型")
        private AttributeDisplayMode mgmtViewMode = AttributeDisplayMode.DEFAULT;

        @ApiModelProperty(value = "自服务详情页显示模式, 只允许STRING/BOOLEAN/INTEGER/DOUBLE/DATETIME/ENUM/DDIC类型")
        private AttributeDisplayMode selfViewMode = AttributeDisplayMode.DEFAULT;

        /**
         * Explicitly null, unlike the three modes above, so code reading the registration mode
         * must handle a missing value.
         */
        @ApiModelProperty(value = "注册页显示模式, 只允许STRING/BOOLEAN/INTEGER/DOUBLE/DATETIME/ENUM/DDIC类型")
        private AttributeDisplayMode registerViewMode = null;

        /**
         * Null by default, and per its description an attribute with no group is shown in no form
         * at all.
         */
        @ApiModelProperty(value = "显示分组, 不指定时则在任何表单中均不显示")
        private AttributeDisplayGroup displayGroup;

        /**
         * Primitive int, so it can never be null; attributes never given an order all share 0 and
         * tie with each other.
         */
        @ApiModelProperty("在表单、列表中的显示顺序")
        private int displayOrder = 0;

        /**
         * Named isDesensitized with accessors isDesensitized() and setDesensitized(), so the bean
         * property is desensitized. It only switches masked display on or off; ApplyStrategy's
         * desensitizationType holds the masking rule.
         */
        @ApiModelProperty(value = "是否脱敏展示")
        private boolean isDesensitized = false;

        public boolean isShowInList() {
            return this.showInList;
        }

        public AttributeDisplayMode getMgmtAddMode() {
            return this.mgmtAddMode;
        }

        public AttributeDisplayMode getMgmtViewMode() {
            return this.mgmtViewMode;
        }

        public AttributeDisplayMode getSelfViewMode() {
            return this.selfViewMode;
        }

        public AttributeDisplayMode getRegisterViewMode() {
            return this.registerViewMode;
        }

        public AttributeDisplayGroup getDisplayGroup() {
            return this.displayGroup;
        }

        public int getDisplayOrder() {
            return this.displayOrder;
        }

        public boolean isDesensitized() {
            return this.isDesensitized;
        }

        public void setShowInList(final boolean showInList) {
            this.showInList = showInList;
        }

        public void setMgmtAddMode(final AttributeDisplayMode mgmtAddMode) {
            this.mgmtAddMode = mgmtAddMode;
        }

        public void setMgmtViewMode(final AttributeDisplayMode mgmtViewMode) {
            this.mgmtViewMode = mgmtViewMode;
        }

        public void setSelfViewMode(final AttributeDisplayMode selfViewMode) {
            this.selfViewMode = selfViewMode;
        }

        public void setRegisterViewMode(final AttributeDisplayMode registerViewMode) {
            this.registerViewMode = registerViewMode;
        }

        public void setDisplayGroup(final AttributeDisplayGroup displayGroup) {
            this.displayGroup = displayGroup;
        }

        public void setDisplayOrder(final int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public void setDesensitized(final boolean isDesensitized) {
            this.isDesensitized = isDesensitized;
        }

        /**
         * registerViewMode and displayGroup print as null when unset, while the three other modes
         * print DEFAULT.
         */
        @Override
        public String toString() {
            return "ObjectAttributeStrategy.DisplayStrategy(showInList=" + this.isShowInList() + ", mgmtAddMode=" + this.getMgmtAddMode() + ", mgmtViewMode=" + this.getMgmtViewMode() + ", selfViewMode=" + this.getSelfViewMode() + ", registerViewMode=" + this.getRegisterViewMode() + ", displayGroup=" + this.getDisplayGroup() + ", displayOrder=" + this.getDisplayOrder() + ", isDesensitized=" + this.isDesensitized() + ")";
        }

    }

    /**
     * Names a validator by code and carries its settings as string pairs; unlike the groups above
     * it has no ApiModel annotation.
     */
    public static class ValidatorInfo implements Serializable {

        @ApiModelProperty(value = "校验器唯一标识")
        private String validatorCode;

        /**
         * Stored as the caller's map reference with no copy, so later changes to that map show
         * through the getter.
         */
        @ApiModelProperty(value = "校验器参数")
        private Map<String, String> validatorParam;

        public String getValidatorCode() {
            return this.validatorCode;
        }

        public Map<String, String> getValidatorParam() {
            return this.validatorParam;
        }

        public void setValidatorCode(final String validatorCode) {
            this.validatorCode = validatorCode;
        }

        public void setValidatorParam(final Map<String, String> validatorParam) {
            this.validatorParam = validatorParam;
        }

        @Override
        public String toString() {
            return "ObjectAttributeStrategy.ValidatorInfo(validatorCode=" + this.getValidatorCode() + ", validatorParam=" + this.getValidatorParam() + ")";
        }

    }

    /**
     * Four character classes that may be typed into the value; all are primitive booleans starting
     * false, so a fresh instance marks none of them allowed.
     */
    public static class AllowedInputCharacter implements Serializable {

        @ApiModelProperty(value = "中文")
        private boolean chinese;

        @ApiModelProperty(value = "字母")
        private boolean letter;

        @ApiModelProperty(value = "数字")
        private boolean number;

        @ApiModelProperty(value = "特殊字符")
        private boolean specialCharacter;

        public boolean isChinese() {
            return this.chinese;
        }

        public boolean isLetter() {
            return this.letter;
        }

        public boolean isNumber() {
            return this.number;
        }

        public boolean isSpecialCharacter() {
            return this.specialCharacter;
        }

        public void setChinese(final boolean chinese) {
            this.chinese = chinese;
        }

        public void setLetter(final boolean letter) {
            this.letter = letter;
        }

        public void setNumber(final boolean number) {
            this.number = number;
        }

        public void setSpecialCharacter(final boolean specialCharacter) {
            this.specialCharacter = specialCharacter;
        }

        @Override
        public String toString() {
            return "ObjectAttributeStrategy.AllowedInputCharacter(chinese=" + this.isChinese() + ", letter=" + this.isLetter() + ", number=" + this.isNumber() + ", specialCharacter=" + this.isSpecialCharacter() + ")";
        }

    }

    /**
     * Length limits kept as boxed Integer, so null marks a limit that was never set while 0 is a
     * real limit.
     */
    public static class CharacterLength implements Serializable {

        @ApiModelProperty(value = "最小长度")
        private Integer minLength;

        @ApiModelProperty(value = "最大长度")
        private Integer maxLength;

        /**
         * A separate field from maxLength; this class keeps the two independent and does not
         * compare them.
         */
        @ApiModelProperty(value = "允许最大长度")
        private Integer allowLength;

        public Integer getMinLength() {
            return this.minLength;
        }

        public Integer getMaxLength() {
            return this.maxLength;
        }

        public Integer getAllowLength() {
            return this.allowLength;
        }

        public void setMinLength(final Integer minLength) {
            this.minLength = minLength;
        }

        public void setMaxLength(final Integer maxLength) {
            this.maxLength = maxLength;
        }

        public void setAllowLength(final Integer allowLength) {
            this.allowLength = allowLength;
        }

        @Override
        public String toString() {
            return "ObjectAttributeStrategy.CharacterLength(minLength=" + this.getMinLength() + ", maxLength=" + this.getMaxLength() + ", allowLength=" + this.getAllowLength() + ")";
        }

    }

    /**
     * Bounds are Long, so only whole numbers fit, and either bound is null when unset.
     */
    public static class NumberInterval implements Serializable {

        @ApiModelProperty(value = "最小值")
        private Long min;

        @ApiModelProperty(value = "最大值")
        private Long max;

        public Long getMin() {
            return this.min;
        }

        public Long getMax() {
            return this.max;
        }

        public void setMin(final Long min) {
            this.min = min;
        }

        public void setMax(final Long max) {
            this.max = max;
        }

        @Override
        public String toString() {
            return "ObjectAttributeStrategy.NumberInterval(min=" + this.getMin() + ", max=" + this.getMax() + ")";
        }

    }

    public static class TimeInterval implements Serializable {

        /**
         * JsonFormat makes Jackson write and read this as year-month-day text with no time part,
         * and DateTimeFormat gives Spring's binding the same pattern; any time of day on the
         * stored Date is not written out.
         */
        @ApiModelProperty(value = "开始时间")
        @JsonFormat(pattern = "yyyy-MM-dd")
        @DateTimeFormat(pattern = "yyyy-MM-dd")
        private Date startTime;

        /**
         * Uses the same day-only pattern as startTime; this class does not check that it falls
         * after startTime.
         */
        @ApiModelProperty(value = "结束时间")
        @JsonFormat(pattern = "yyyy-MM-dd")
        @DateTimeFormat(pattern = "yyyy-MM-dd")
        private Date endTime;

        public Date getStartTime() {
            return this.startTime;
        }

        public Date getEndTime() {
            return this.endTime;
        }

        /**
         * The pattern is repeated on the setter so Jackson applies it when it deserializes through
         * the setter as well.
         */
        @JsonFormat(pattern = "yyyy-MM-dd")
        public void setStartTime(final Date startTime) {
            this.startTime = startTime;
        }

        @JsonFormat(pattern = "yyyy-MM-dd")
        public void setEndTime(final Date endTime) {
            this.endTime = endTime;
        }

        /**
         * Unlike JSON output, this uses Date.toString, so dates print in its default long form
         * with time and zone rather than the yyyy-MM-dd pattern.
         */
        @Override
        public String toString() {
            return "ObjectAttributeStrategy.TimeInterval(startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ")";
        }

    }


}
