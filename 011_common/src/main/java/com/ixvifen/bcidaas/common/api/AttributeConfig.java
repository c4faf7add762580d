/*
 * Serializable base for per-type attribute settings; validParameters does nothing unless
 * overridden.
 */
package com.ixvifen.bcidaas.common.api;

import lombok.ToString;

import java.io.Serializable;

@ToString
public abstract class AttributeConfig implements Serializable {

    /**
     * 验证字段配置参数
     */
    protected void validParameters() {

    }

}
