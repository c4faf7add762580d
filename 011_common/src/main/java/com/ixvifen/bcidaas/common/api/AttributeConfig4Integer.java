/*
 * Integer attribute settings on top of AttributeConfig, with a lower bound that defaults to 0 and
 * an upper bound that defaults to 2048.
 */
package com.ixvifen.bcidaas.common.api;

import com.ixvifen.bcidaas.common.api.annotations.ConfigParameter;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AttributeConfig4Integer extends AttributeConfig implements Serializable {

    @ConfigParameter(help = "最小值")
    private Integer minValue = 0;

    @ConfigParameter(help = "最大值")
    private Integer manValue = 2048;

}
