// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import java.util.List;

public interface ConnectorInfoManager {

    List<ConnectorInfo> getConnectorInfos();

    /**
     * The connector of this key, or null.
     */
    ConnectorInfo findConnectorInfo(ConnectorKey key);
}
