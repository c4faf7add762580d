/*
 * Ties each object kind to its entity class, its configuration class and a multi-instance flag.
 * All three are fixed in the constructor and read back only through getters. The bounded wildcards
 * make the compiler reject a constant whose entity class is not an ObjectEntity, or whose config
 * class is not an ObjectConfig.
 */
package com.ixvifen.bcidaas.common.api.object.enums;

import com.ixvifen.bcidaas.common.api.ObjectConfig;
import com.ixvifen.bcidaas.common.api.ObjectConfig4ApplicationAccount;
import com.ixvifen.bcidaas.common.api.ObjectConfig4ApplicationOrganization;
import com.ixvifen.bcidaas.common.api.ObjectConfig4ApplicationResource;
import com.ixvifen.bcidaas.common.api.ObjectConfig4Organization;
import com.ixvifen.bcidaas.common.api.ObjectConfig4Resource;
import com.ixvifen.bcidaas.common.api.ObjectConfig4User;
import com.ixvifen.bcidaas.common.api.ObjectEntity;
import com.ixvifen.bcidaas.common.api.object.ApplicationAccount;
import com.ixvifen.bcidaas.common.api.object.ApplicationOrganization;
import com.ixvifen.bcidaas.common.api.object.ApplicationResource;
import com.ixvifen.bcidaas.common.api.object.Organization;
import com.ixvifen.bcidaas.common.api.object.Resource;
import com.ixvifen.bcidaas.common.api.object.User;

public enum ObjectType {
    /**
     * USR and APP_ACC pass false for allowMultiInstance; ORG, RSC, APP_ORG and APP_RSC pass true.
     */
    USR(User.class, ObjectConfig4User.class, false),
    ORG(Organization.class, ObjectConfig4Organization.class, true),
    RSC(Resource.class, ObjectConfig4Resource.class, true),

    APP_ACC(ApplicationAccount.class, ObjectConfig4ApplicationAccount.class, false),
    APP_ORG(ApplicationOrganization.class, ObjectConfig4ApplicationOrganization.class, true),
    APP_RSC(ApplicationResource.class, ObjectConfig4ApplicationResource.class, true),

    /**
     * The semicolon ends the constant list. A new kind goes above it and must supply all three
     * constructor arguments.
     */
    ;

    private final Class<? extends ObjectEntity> type;

    private final Class<? extends ObjectConfig> configType;

    private final boolean allowMultiInstance;

    ObjectType(Class<? extends ObjectEntity> type, Class<? extends ObjectConfig> configType, boolean allowMultiInstance) {
        this.type = type;
        this.configType = configType;
        this.allowMultiInstance = allowMultiInstance;
    }

    public Class<? extends ObjectEntity> getType() {
        return type;
    }

    public Class<? extends ObjectConfig> getConfigType() {
        return configType;
    }

    public boolean isAllowMultiInstance() {
        return allowMultiInstance;
    }
}
