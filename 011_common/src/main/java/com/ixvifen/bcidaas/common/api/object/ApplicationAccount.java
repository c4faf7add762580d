package com.ixvifen.bcidaas.common.api.object;

import com.ixvifen.bcidaas.common.api.ApplicationObjectEntity;
import com.ixvifen.bcidaas.common.api.object.enums.LockedMode;
import com.fasterxml.jackson.annotation.JsonFormat;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 应用账号
 */
@Getter
@Setter
@ToString
@ApiModel(value = "ApplicationAccount", description = "应用账号")
@SuppressFBWarnings("EI_EXPOSE_REP")
public class ApplicationAccount extends ApplicationObjectEntity {

    /**
     * 账号名
     */
    @ApiModelProperty("账号名")
    private String username;

    /**
     * 名称
     */
    @ApiModelProperty(value = "名称")
    private String name;

    /**
     * 激活
     */
    @ApiModelProperty("激活")
    private Boolean activated;

    /**
     * 激活时间
     */
    @ApiModelProperty("激活时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp activatedAt;

    /**
     * 锁定
     */
    @ApiModelProperty("锁定")
    private Boolean locked;

    /**
     * 锁定时间
     */
    @ApiModelProperty("锁定时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp lockedAt;

    /**
     * 锁定模式
     */
    @ApiModelProperty("锁定模式")
    private Set<LockedMode> lockedModes;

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
     * 应用账号查表条目
     */
    @Getter
    @Setter
    @ToString
    @ApiModel(value = "ApplicationAccountLookup", description = "应用账号查表条目")
    public static class ApplicationAccountLookup implements Serializable {

        /**
         * 账号名
         */
        @ApiModelProperty("账号名")
        private String username;

        /**
         * 名称
         */
        @ApiModelProperty(value = "名称")
        private String name;

    }

}
