// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.framework.common.objects.ConnectorMessages;

/**
 * One connector of a loaded bundle. Display name and category are localized with the current locale.
 */
public interface ConnectorInfo {

    ConnectorKey getConnectorKey();

    String getConnectorDisplayNameKey();

    String getConnectorDisplayName();

    String getConnectorCategoryKey();

    String getConnectorCategory();

    ConnectorMessages getMessages();

    /**
     * A new configuration holding the defaults of a fresh configuration bean.
     */
    APIConfiguration createDefaultAPIConfiguration();
}
