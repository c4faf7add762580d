/*
 * Icon attribute settings; adds no parameters and keeps the base validation.
 */
package com.ixvifen.bcidaas.common.api;

import lombok.ToString;

import java.io.Serializable;

@ToString
public class AttributeConfig4Icon extends AttributeConfig
        implements Serializable {

}
