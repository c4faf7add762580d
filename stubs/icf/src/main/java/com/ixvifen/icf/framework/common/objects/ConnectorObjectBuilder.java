// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Builds a {@link ConnectorObject}; the object class defaults to ACCOUNT. A later attribute of the same name
 * replaces an earlier one.
 */
public final class ConnectorObjectBuilder {

    private ObjectClass objectClass = ObjectClass.ACCOUNT;
    private final Map<String, Attribute> attributes = new LinkedHashMap<>();

    public ConnectorObjectBuilder setObjectClass(ObjectClass objectClass) {
        this.objectClass = objectClass;
        return this;
    }

    public ConnectorObjectBuilder setUid(String uid) {
        return addAttribute(new Uid(uid));
    }

    public ConnectorObjectBuilder setUid(Uid uid) {
        return addAttribute(uid);
    }

    public ConnectorObjectBuilder setName(String name) {
        return addAttribute(new Name(name));
    }

    public ConnectorObjectBuilder setName(Name name) {
        return addAttribute(name);
    }

    public ConnectorObjectBuilder addAttribute(Attribute... attrs) {
        for (Attribute attr : attrs) {
            attributes.put(attr.getName().toLowerCase(Locale.ROOT), attr);
        }
        return this;
    }

    public ConnectorObject build() {
        return new ConnectorObject(objectClass, new LinkedHashSet<>(attributes.values()));
    }
}
