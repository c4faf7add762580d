/*
 * Declares no fields or methods, so it carries no behavior.
 */
package com.ixvifen.bcidaas.bridge.api.exception;

public class AgentErrorUtil {

}
