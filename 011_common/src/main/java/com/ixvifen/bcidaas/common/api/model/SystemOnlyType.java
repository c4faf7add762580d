package com.ixvifen.bcidaas.common.api.model;

/**
 *
 * 保留属性，不允许用户使用
 *
 */
public interface SystemOnlyType extends AttributeType {
}
