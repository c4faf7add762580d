/*
 * Holds one application's settings for automatically granting accounts: an on/off switch, an
 * all-or-custom user scope, and selected organization and user-group lists joined by a logical
 * operator. It also keeps the last change and run timestamps and a version string. Lombok @Data
 * generates the accessors, except the hand-written logical operator getter.
 */
package com.ixvifen.bcidaas.common.api;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class AppAccGrantConfig {

    /**
     * Property name constants; executeAddBtn and executeDeleteBtn have no matching field in this
     * class.
     */
    public enum PROP {
        appId,
        appAccAutoGrant,
        orgScopes,
        userGroup,
        lastChangeTime,
        lastExecuteStartTime,
        lastExecuteEndTime,
        executeAddBtn,
        executeDeleteBtn,
        version
    }

    public enum USER_SCOPE {
        ALL,
        CUSTOM
    }

    public enum LOGICAL_OPERATOR {
        AND,
        OR
    }

    @ApiModelProperty("应用ID")
    private String appId;
    @ApiModelProperty("账号自动授权开关")
    private Boolean appAccAutoGrant;
    @ApiModelProperty("用户授权范围")
    private USER_SCOPE userScope;
    @ApiModelProperty("勾选的应用机构范围")
    private List<String> orgScopes;
    @ApiModelProperty("勾选的用户组范围")
    private List<String> userGroup;
    @ApiModelProperty("最近改变的时间")
    private Long lastChangeTime;
    @ApiModelProperty("最近一次执行开始的时间")
    private Long lastExecuteStartTime;
    @ApiModelProperty("最近一次执行结束的时间")
    private Long lastExecuteEndTime;
    @ApiModelProperty("应用账号配置版本号")
    private String version;
    @ApiModelProperty("机构范围和用户组范围之间逻辑运算")
    private LOGICAL_OPERATOR logicalOperator;

    /**
     * 默认值
     */
    public LOGICAL_OPERATOR getLogicalOperator() {
        // A null operator reads as AND, so an unset value acts like an explicit AND.
        return this.logicalOperator != null ? this.logicalOperator : LOGICAL_OPERATOR.AND;
    }

}
