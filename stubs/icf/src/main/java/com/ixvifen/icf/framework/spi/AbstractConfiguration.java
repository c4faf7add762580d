// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.spi;

/**
 * Base of configuration beans.
 */
public abstract class AbstractConfiguration implements Configuration {
}
