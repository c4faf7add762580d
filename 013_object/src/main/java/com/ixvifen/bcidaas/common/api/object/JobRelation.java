/*
 * Holds one job relation record, which links a user id to organization, position and title ids,
 * plus an integer relation type and creation and update timestamps. It extends ObjectEntity and
 * overrides that type's id accessors so they read and write this class's own id field. Both
 * timestamps use one millisecond-precision pattern for JSON and for Spring form binding. The
 * nested UserLookup keeps only the user, organization and relation type, for lightweight lookups.
 * Both classes print every field through their getters in toString.
 */
package com.ixvifen.bcidaas.common.api.object;

import com.ixvifen.bcidaas.common.api.ObjectEntity;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;

import org.springframework.format.annotation.DateTimeFormat;

@ApiModel(value = "JobRelation", description = "任职关系")
public class JobRelation extends ObjectEntity {

    @ApiModelProperty(value = "ID")
    private String id;

    @ApiModelProperty(value = "用户ID")
    private String userId;

    @ApiModelProperty(value = "组织ID")
    private String organizationId;

    @ApiModelProperty(value = "职位ID")
    private String positionId;

    @ApiModelProperty(value = "职务ID")
    private String titleId;

    /**
     * A primitive int, so it is never null: input that omits this property leaves it at 0.
     */
    @ApiModelProperty(value = "岗位类型")
    private int relationType;

    /**
     * The same pattern is given to Jackson and to Spring binding, so a value written in JSON can
     * be bound back from a request parameter. The pattern keeps three fraction digits, so any
     * precision finer than milliseconds is lost in the text form.
     */
    @ApiModelProperty(value = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp createdAt;

    @ApiModelProperty(value = "更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp updatedAt;


    /**
     * Overrides the base accessor so code that works with ObjectEntity sees the id stored in this
     * class.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getTitleId() {
        return titleId;
    }

    public int getRelationType() {
        return relationType;
    }

    public Timestamp getCreatedAt() {
        return createdAt;
    }

    public Timestamp getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    /**
     * Repeating the pattern on the setter makes Jackson parse incoming strings with the same
     * pattern it uses for output.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    public void setCreatedAt(Timestamp createdAt) {
        this.createdAt = createdAt;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    public void setUpdatedAt(Timestamp updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * A flat entry with no id or timestamps. It implements Serializable directly instead of
     * extending ObjectEntity, so it carries none of the base type's members.
     */
    @ApiModel(value = "UserLookup", description = "用户查表条目")
    public static class UserLookup implements Serializable {

        @ApiModelProperty(value = "用户ID")
        private String userId;

        @ApiModelProperty(value = "组织ID")
        private String organizationId;

        @ApiModelProperty(value = "岗位类型")
        private int relationType;

        public String getUserId() {
            return userId;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public int getRelationType() {
            return relationType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public void setRelationType(int relationType) {
            this.relationType = relationType;
        }

        @Override
        public String toString() {
            return "JobRelation.UserLookup(userId=" + this.getUserId() + ", organizationId=" + this.getOrganizationId() + ", relationType=" + this.getRelationType() + ")";
        }
    }

    /**
     * Reads through the getters, so unset references print as "null" and an unset relationType
     * prints as 0.
     */
    @Override
    public String toString() {
        return "JobRelation(id=" + this.getId() + ", userId=" + this.getUserId() + ", organizationId=" + this.getOrganizationId() + ", positionId=" + this.getPositionId() + ", titleId=" + this.getTitleId() + ", relationType=" + this.getRelationType() + ", createdAt=" + this.getCreatedAt() + ", updatedAt=" + this.getUpdatedAt() + ")";
    }
}
