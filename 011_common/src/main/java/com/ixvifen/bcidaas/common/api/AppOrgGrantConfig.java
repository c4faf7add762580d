/*
 * Holds one application's settings for automatically granting organizations: an on/off switch, an
 * all-or-custom scope with a selected organization list, and whether parent organizations are
 * included. It also keeps the last change and run timestamps and a version string, with accessors
 * from Lombok @Data.
 */
package com.ixvifen.bcidaas.common.api;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class AppOrgGrantConfig {

    /**
     * Property name constants; the two execute button entries have no field here.
     */
    public enum PROP {
        appId,
        appOrgAutoGrant,
        isIncludeParentOrg,
        orgScopes,
        lastChangeTime,
        lastExecuteStartTime,
        lastExecuteEndTime,
        executeAddBtn,
        executeDeleteBtn,
        version
    }

    public enum ORG_SCOPE {
        ALL,
        CUSTOM
    }

    @ApiModelProperty("应用ID")
    private String appId;
    @ApiModelProperty("机构自动授权开关")
    private Boolean appOrgAutoGrant;
    @ApiModelProperty("机构授权范围")
    private ORG_SCOPE orgScope;
    @ApiModelProperty("是否同步父机构")
    private Boolean isIncludeParentOrg;
    @ApiModelProperty("勾选的应用机构范围")
    private List<String> orgScopes;
    @ApiModelProperty("最近改变的时间")
    private Long lastChangeTime;
    @ApiModelProperty("最近一次执行开始的时间")
    private Long lastExecuteStartTime;
    @ApiModelProperty("最近一次执行结束的时间")
    private Long lastExecuteEndTime;
    @ApiModelProperty("应用机构配置版本号")
    private String version;

}
