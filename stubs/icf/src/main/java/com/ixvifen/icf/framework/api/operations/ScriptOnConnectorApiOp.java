// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

/**
 * Running a script in the connector's environment. Not offered by this stand-in's facade (no caller runs scripts).
 */
public interface ScriptOnConnectorApiOp extends APIOperation {
}
