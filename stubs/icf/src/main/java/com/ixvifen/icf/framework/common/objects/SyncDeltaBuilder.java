// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.common.objects.attributes.Uid;

/**
 * Builds a {@link SyncDelta}. Token, delta type and uid are required; an object is required unless the delta is a
 * DELETE. Setting the object also sets the uid and object class from it.
 */
public final class SyncDeltaBuilder {

    private SyncToken token;
    private SyncDeltaType deltaType;
    private ObjectClass objectClass;
    private Uid uid;
    private ConnectorObject object;

    public SyncDeltaBuilder setToken(SyncToken token) {
        this.token = token;
        return this;
    }

    public SyncDeltaBuilder setDeltaType(SyncDeltaType deltaType) {
        this.deltaType = deltaType;
        return this;
    }

    public SyncDeltaBuilder setObjectClass(ObjectClass objectClass) {
        this.objectClass = objectClass;
        return this;
    }

    public SyncDeltaBuilder setUid(Uid uid) {
        this.uid = uid;
        return this;
    }

    public SyncDeltaBuilder setObject(ConnectorObject object) {
        this.object = object;
        if (object != null) {
            this.uid = object.getUid();
            this.objectClass = object.getObjectClass();
        }
        return this;
    }

    public SyncDelta build() {
        if (token == null || deltaType == null || uid == null) {
            throw new IllegalStateException("SyncDelta needs a token, a delta type and a uid.");
        }
        if (object == null && deltaType != SyncDeltaType.DELETE) {
            throw new IllegalStateException("SyncDelta of type " + deltaType + " needs an object.");
        }
        return new SyncDelta(token, deltaType, null, objectClass, uid, object);
    }
}
