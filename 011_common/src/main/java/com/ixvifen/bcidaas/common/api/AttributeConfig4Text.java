/*
 * Text attribute settings on top of AttributeConfig, with length bounds that default to 0 and
 * 2048, plus a list of restriction words that stays null until set.
 */
package com.ixvifen.bcidaas.common.api;

import com.ixvifen.bcidaas.common.api.annotations.ConfigParameter;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AttributeConfig4Text extends AttributeConfig implements Serializable {

    @ConfigParameter(help = "最少长度")
    private Integer minLength = 0;

    @ConfigParameter(help = "最大长度")
    private Integer maxLength = 2048;

    @ConfigParameter(help = "限制性词语")
    private List<String> restrictionWords;

}
