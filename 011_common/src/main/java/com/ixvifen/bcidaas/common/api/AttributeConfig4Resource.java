/*
 * Resource attribute settings that add no fields; Lombok's toString omits inherited fields.
 */
package com.ixvifen.bcidaas.common.api;

import java.io.Serializable;

import lombok.ToString;

@ToString
public class AttributeConfig4Resource extends AttributeConfig implements Serializable {
}
