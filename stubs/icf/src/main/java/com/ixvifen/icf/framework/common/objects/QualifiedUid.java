// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.io.Serializable;
import java.util.Objects;

/**
 * A Uid together with its object class.
 */
public final class QualifiedUid implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ObjectClass objectClass;
    private final Uid uid;

    public QualifiedUid(ObjectClass objectClass, Uid uid) {
        this.objectClass = objectClass;
        this.uid = uid;
    }

    public ObjectClass getObjectClass() {
        return objectClass;
    }

    public Uid getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QualifiedUid && Objects.equals(objectClass, ((QualifiedUid) o).objectClass)
                && Objects.equals(uid, ((QualifiedUid) o).uid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(objectClass, uid);
    }
}
