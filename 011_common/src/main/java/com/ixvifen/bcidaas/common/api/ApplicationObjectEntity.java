/*
 * Extends ObjectEntity with a native ID and a remote ID held in removeId, with Lombok generating
 * getters, setters and toString.
 */
package com.ixvifen.bcidaas.common.api;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@ApiModel(value = "ApplicationObjectEntity", description = "应用对象实体")
public class ApplicationObjectEntity extends ObjectEntity {
    @ApiModelProperty("本地ID")
    private String nativeId;
    @ApiModelProperty("远程ID")
    private String removeId;

}
