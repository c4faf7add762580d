/*
 * Abstract serializable base for object configuration types, with no fields of its own.
 */
package com.ixvifen.bcidaas.common.api;

import java.io.Serializable;

import lombok.ToString;

@ToString
public abstract class ObjectConfig implements Serializable {
}
