/*
 * Serializable context data exposed as an API model: a map from key to item, plus the time the
 * data was last updated. Each item describes one parameter by its declared type, its value,
 * default and current value, its required, readonly and encrypted flags, an options map and help
 * text. Lombok builds getters, setters, toString and both constructors for the outer class and for
 * the item class.
 */
package com.ixvifen.bcidaas.common.api;

import com.fasterxml.jackson.annotation.JsonFormat;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "ContextKeyValueData", description = "上下文数据")
@SuppressFBWarnings("EI_EXPOSE_REP")
public class ContextKeyValueData implements Serializable {

    @ApiModelProperty(value = "上下文映射")
    private Map<String, ContextKeyValueItem> items;

    /**
     * Jackson writes this field, and Spring binding parses it, as year-month-day
     * hours:minutes:seconds.milliseconds.
     */
    @ApiModelProperty(value = "更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
    private Timestamp updatedAt;

    @Getter
    @Setter
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor
    @ApiModel(value = "ContextKeyValueItem", description = "上下文条目")
    public static class ContextKeyValueItem implements Serializable {

        /**
         * These are the kinds an item can declare; whatever the kind, value, defaultValue and
         * currentValue are all held as plain strings.
         */
        public enum TYPE {
            STRING,
            INTEGER,
            LONG,
            FLOAT,
            BOOLEAN,
            DATE,
            DATETIME,
            ENUM
        }

        public enum P {
            type,
            value,
            defaultValue,
            existValue,
            isEncrypted,
            options,
            help,
        }

        /**
         * The no-argument constructor leaves this as STRING, while the all-argument constructor
         * takes whatever it is passed.
         */
        @ApiModelProperty(value = "参数类型")
        private TYPE type = TYPE.STRING;

        @ApiModelProperty(value = "参数值")
        private String value;

        @ApiModelProperty(value = "默认值")
        private String defaultValue;

        @ApiModelProperty(value = "当前值")
        private String currentValue;

        /**
         * The required, readonly and encrypted flags all start false.
         */
        @ApiModelProperty(value = "是否必需")
        private boolean required = false;

        @ApiModelProperty(value = "是否只读")
        private boolean readonly = false;

        @ApiModelProperty(value = "是否加密")
        private boolean encrypted = false;

        @ApiModelProperty(value = "选项")
        private Map<String, String> options;

        @ApiModelProperty(value = "帮助")
        private String help;

    }

}
