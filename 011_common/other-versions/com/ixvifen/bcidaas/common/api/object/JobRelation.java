/*
 * Holds one job relation, tying a user to an organization, position and title, with a relation
 * type and creation and update timestamps. Lombok generates the accessors, toString and
 * no-argument constructor, and the nested UserLookup carries only the user, organization and
 * relation type.
 */
package com.ixvifen.bcidaas.common.api.object;

import com.ixvifen.bcidaas.common.api.ObjectEntity;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

@Getter
@Setter
@ToString
@NoArgsConstructor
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
    @ApiModelProperty(value = "岗位类型")
    private int relationType;
    @ApiModelProperty(value = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp createdAt;
    @ApiModelProperty(value = "更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp updatedAt;

    @ApiModel(value = "UserLookup", description = "用户查表条目")
    @Getter
    @Setter
    @ToString
    @NoArgsConstructor
    public static class UserLookup implements Serializable {
        @ApiModelProperty(value = "用户ID")
        private String userId;
        @ApiModelProperty(value = "组织ID")
        private String organizationId;
        @ApiModelProperty(value = "岗位类型")
        private int relationType;
    }
}
