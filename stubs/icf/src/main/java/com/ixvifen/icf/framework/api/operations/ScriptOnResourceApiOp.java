// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api.operations;

/**
 * Running a script on the resource. Not offered by this stand-in's facade (no caller runs scripts).
 */
public interface ScriptOnResourceApiOp extends APIOperation {
}
