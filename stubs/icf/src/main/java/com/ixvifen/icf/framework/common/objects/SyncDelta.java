// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.common.objects.attributes.Uid;

/**
 * One change reported by a sync.
 */
public final class SyncDelta {

    private final SyncToken token;
    private final SyncDeltaType deltaType;
    private final Uid previousUid;
    private final ObjectClass objectClass;
    private final Uid uid;
    private final ConnectorObject object;

    /**
     * Stores arguments unchecked, unlike the framework class, which rejects missing ones; here
     * only SyncDeltaBuilder.build checks them.
     */
    SyncDelta(SyncToken token, SyncDeltaType deltaType, Uid previousUid, ObjectClass objectClass, Uid uid,
              ConnectorObject object) {
        this.token = token;
        this.deltaType = deltaType;
        this.previousUid = previousUid;
        this.objectClass = objectClass;
        this.uid = uid;
        this.object = object;
    }

    public SyncToken getToken() {
        return token;
    }

    public SyncDeltaType getDeltaType() {
        return deltaType;
    }

    public Uid getPreviousUid() {
        return previousUid;
    }

    public ObjectClass getObjectClass() {
        return objectClass;
    }

    public Uid getUid() {
        return uid;
    }

    public ConnectorObject getObject() {
        return object;
    }
}
