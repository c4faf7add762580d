/*
 * Carries the settings of a tree query: the node to start from, a depth limit and whether that
 * starting node itself is included, with no validation in its getters or setters.
 */
package com.ixvifen.bcidaas.common.query;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 树型信息
 */
@ApiModel(value = "Treeable", description = "树型信息")
public class Treeable {

    // 父节点ID
    @ApiModelProperty(position = 1, value = "父节点ID")
    private String parentId;

    // 最大层级
    @ApiModelProperty(position = 2, value = "最大层级")
    private int maxLevel;

    // 包含父节点自已
    @ApiModelProperty(position = 3, value = "包含父节点自已")
    private boolean includingParentSelf = false;

    public String getParentId() {
        return parentId;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean isIncludingParentSelf() {
        return includingParentSelf;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }

    public void setMaxLevel(final int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setIncludingParentSelf(final boolean includingParentSelf) {
        this.includingParentSelf = includingParentSelf;
    }

    @Override
    public String toString() {
        // Prints all three fields; an unset parentId prints as "null", and maxLevel and
        // includingParentSelf show their defaults of 0 and false.
        return "Treeable(parentId=" + this.getParentId() + ", maxLevel=" + this.getMaxLevel() + ", includingParentSelf=" + this.isIncludingParentSelf() + ")";
    }
}
