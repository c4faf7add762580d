package com.ixvifen.bcidaas.common.api.object;

import com.ixvifen.bcidaas.common.api.ApplicationObjectEntity;
import com.fasterxml.jackson.annotation.JsonFormat;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 应用机构
 */
@Getter
@Setter
@ToString
@ApiModel(value = "ApplicationOrganization", description = "应用机构")
@SuppressFBWarnings("EI_EXPOSE_REP")
public class ApplicationOrganization extends ApplicationObjectEntity {

    /**
     * 父机构ID
     */
    @ApiModelProperty("父机构ID")
    private String parentId;

    /**
     * 编码
     */
    @ApiModelProperty("编码")
    private String code;

    /**
     * 名称
     */
    @ApiModelProperty(value = "名称")
    private String name;

    /**
     * 全名
     */
    @ApiModelProperty("全名")
    private String fullName;

    /**
     * 序号
     */
    @ApiModelProperty("序号")
    private Integer sequence;

    /**
     * 显示路径
     */
    @ApiModelProperty("显示路径")
    private String displayPath;

    /**
     * 禁用
     */
    @ApiModelProperty("禁用")
    private Boolean disabled;

    /**
     * 禁用时间
     */
    @ApiModelProperty("禁用时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp disabledAt;

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp createdAt;

    /**
     * 更新时间
     */
    @ApiModelProperty("更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp updatedAt;

    /**
     * 应用机构查表条目
     */
    @Getter
    @Setter
    @ToString
    @ApiModel(value = "ApplicationOrganizationLookup", description = "应用机构查表条目")
    public static class ApplicationOrganizationLookup implements Serializable {

        /**
         * 编码
         */
        @ApiModelProperty("编码")
        private String code;

        /**
         * 名称
         */
        @ApiModelProperty(value = "名称")
        private String name;

        /**
         * 显示路径
         */
        @ApiModelProperty("显示路径")
        private String displayPath;

    }

    /**
     * 应用机构树
     */
    @Getter
    @Setter
    @ToString
    @ApiModel(value = "ApplicationOrganizationTree", description = "应用机构树")
    public static class ApplicationOrganizationTree implements Serializable {

        /**
         * ID
         */
        @ApiModelProperty("ID")
        private String id;

        /**
         * 父机构ID
         */
        @ApiModelProperty("父机构ID")
        private String parentId;

        /**
         * 编码
         */
        @ApiModelProperty("编码")
        private String code;

        /**
         * 名称
         */
        @ApiModelProperty(value = "名称")
        private String name;

        /**
         * 子应用机构列表
         */
        @ApiModelProperty("子应用机构列表")
        private List<ApplicationOrganizationTree> children;

        /**
         * 叶子节点
         */
        @ApiModelProperty("叶子节点")
        private Boolean leaf;

        /**
         * 层级
         */
        @ApiModelProperty("层级")
        private Integer level;

    }

}
