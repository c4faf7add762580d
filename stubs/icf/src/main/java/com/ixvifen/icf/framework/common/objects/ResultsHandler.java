// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

/**
 * Receives the objects of a search; returning false stops the search.
 */
public interface ResultsHandler {

    boolean handle(ConnectorObject connectorObject);
}
