// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects.filter;

import com.ixvifen.icf.framework.common.objects.ConnectorObject;

/**
 * A condition on resource objects; connectors translate it into native queries, the framework can also apply it
 * to returned objects.
 */
public interface Filter {

    boolean accept(ConnectorObject obj);
}
