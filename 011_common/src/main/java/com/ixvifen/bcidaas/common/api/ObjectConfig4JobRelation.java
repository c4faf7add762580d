/*
 * Declares an ObjectConfig subclass that adds no members and inherits all its behavior unchanged.
 */
package com.ixvifen.bcidaas.common.api;

public class ObjectConfig4JobRelation extends ObjectConfig {
}
