/*
 * Serializable base type holding only a String id, with Lombok generating the accessors and
 * toString, and Swagger describing the model.
 */
package com.ixvifen.bcidaas.common.api;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Base of the object entities: a String id.
 */
@Getter
@Setter
@ToString
@ApiModel(value = "ObjectEntity", description = "对象实体")
public class ObjectEntity implements Serializable {
    @ApiModelProperty("ID")
    private String id;
}
