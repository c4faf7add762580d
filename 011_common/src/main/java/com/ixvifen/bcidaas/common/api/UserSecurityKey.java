/*
 * Serializable API model that pairs a user's key string with the time it was last updated. Lombok
 * generates getters, setters and toString, and the implicit no-argument constructor leaves both
 * fields null.
 */
package com.ixvifen.bcidaas.common.api;

import com.fasterxml.jackson.annotation.JsonFormat;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

@Getter
@Setter
@ToString
@ApiModel(value = "UserSecurityKey", description = "用户密钥")
@SuppressFBWarnings("EI_EXPOSE_REP")
public class UserSecurityKey implements Serializable {

    @ApiModelProperty(value = "密钥")
    private String key;

    /**
     * Jackson and Spring format this field with millisecond precision, the same pattern
     * ContextKeyValueData uses.
     */
    @ApiModelProperty(value = "更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp updatedAt;
}
