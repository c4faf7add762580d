/*
 * Carries four boolean switches for filtering the extended attribute fields of an object
 * definition. By default both inclusion flags are off and both exclusion flags are on.
 */
package com.ixvifen.bcidaas.common.api.object;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 对象定义属性扩展字段过滤器
 * 【可以过滤一些不需要用到的属性】
 */
@ApiModel(value = "ObjectAttributeFilter", description = "对象属性过滤")
public class ObjectAttributeFilter implements Serializable {

    /**
     * Inclusion flags default to false, so a caller must turn single-value or multi-value
     * attributes on explicitly.
     */
    @ApiModelProperty("包含单值属性")
    private boolean includingSingleAttributes = false;

    @ApiModelProperty("包含多值属性")
    private boolean includingMultiAttributes = false;

    /**
     * Exclusion flags default to true, the opposite sense of the inclusion flags, so a caller sets
     * one to false to stop excluding that kind of attribute.
     */
    @ApiModelProperty("排除图标属性")
    private boolean excludingIconAttributes = true;

    @ApiModelProperty("排除文件属性")
    private boolean excludingFileAttributes = true;

    public boolean isIncludingSingleAttributes() {
        return this.includingSingleAttributes;
    }

    public boolean isIncludingMultiAttributes() {
        return this.includingMultiAttributes;
    }

    public boolean isExcludingIconAttributes() {
        return this.excludingIconAttributes;
    }

    public boolean isExcludingFileAttributes() {
        return this.excludingFileAttributes;
    }

    public void setIncludingSingleAttributes(final boolean includingSingleAttributes) {
        this.includingSingleAttributes = includingSingleAttributes;
    }

    public void setIncludingMultiAttributes(final boolean includingMultiAttributes) {
        this.includingMultiAttributes = includingMultiAttributes;
    }

    public void setExcludingIconAttributes(final boolean excludingIconAttributes) {
        this.excludingIconAttributes = excludingIconAttributes;
    }

    public void setExcludingFileAttributes(final boolean excludingFileAttributes) {
        this.excludingFileAttributes = excludingFileAttributes;
    }

    /**
     * Reports all four flags in declaration order, read through their getters.
     */
    @Override
    public String toString() {
        return "ObjectAttributeFilter(includingSingleAttributes=" + this.isIncludingSingleAttributes() + ", includingMultiAttributes=" + this.isIncludingMultiAttributes() + ", excludingIconAttributes=" + this.isExcludingIconAttributes() + ", excludingFileAttributes=" + this.isExcludingFileAttributes() + ")";
    }
}
