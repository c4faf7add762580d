/*
 * Application organization configuration with no members, extending the serializable ObjectConfig
 * base.
 */
package com.ixvifen.bcidaas.common.api;

public class ObjectConfig4ApplicationOrganization extends ObjectConfig {
}
