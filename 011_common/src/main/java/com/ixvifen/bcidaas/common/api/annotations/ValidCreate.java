package com.ixvifen.bcidaas.common.api.annotations;

/**
 * 带有@Vaild注解时在添加时进行数据校验
 */
public interface ValidCreate {
}
