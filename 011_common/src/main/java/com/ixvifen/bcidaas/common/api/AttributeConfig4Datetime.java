/*
 * Datetime attribute settings: optional minimum and maximum bounds kept as text shaped like the
 * help examples, and a precision type. The type starts as DATE, meaning day precision, unless it
 * is set.
 */
package com.ixvifen.bcidaas.common.api;

import com.ixvifen.bcidaas.common.api.annotations.ConfigParameter;
import com.ixvifen.bcidaas.common.api.object.enums.DateFormat;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class AttributeConfig4Datetime extends AttributeConfig
        implements Serializable {

    @ConfigParameter(help = "最小值, 如: 1900-01-01 00:00:00")
    private String minValue;
    @ConfigParameter(help = "最大值, 如: 2999-12-31 24:00:00")
    private String maxValue;
    @ConfigParameter(
            help = "日期时间类型(可选:DATE-日期型, 即精确至日; DATETIME-日期时间型, 即精确至秒; TIMESTAMP-时间戳型, 即精确至毫秒; TIME型, 即精确至秒且无年月日")
    private DateFormat type = DateFormat.DATE;

}
