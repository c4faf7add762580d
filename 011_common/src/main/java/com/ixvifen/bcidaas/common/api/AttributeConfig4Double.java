/*
 * Decimal attribute settings with defaults of minimum 0.0, maximum Double.MAX_VALUE and 4 decimal
 * places. The decimal count's annotation limits it to 0 through 9.
 */
package com.ixvifen.bcidaas.common.api;

import com.ixvifen.bcidaas.common.api.annotations.ConfigParameter;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class AttributeConfig4Double extends AttributeConfig
        implements Serializable {

    @ConfigParameter(help = "最小值")
    private Double minValue = 0.0D;
    @ConfigParameter(help = "最大值")
    private Double maxValue = Double.MAX_VALUE;
    @ConfigParameter(help = "最多小数位数", min = 0, max = 9)
    private Short maxDecimalPlaces = (short) 4;

}
