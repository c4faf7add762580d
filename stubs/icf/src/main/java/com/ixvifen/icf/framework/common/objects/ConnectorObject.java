// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A resource object: its class and attributes, among them {@link Uid} and {@link Name} (both required).
 */
public final class ConnectorObject {

    private final ObjectClass objectClass;
    private final Map<String, Attribute> attributeMap = new LinkedHashMap<>();

    public ConnectorObject(ObjectClass objectClass, Set<? extends Attribute> attributes) {
        if (objectClass == null) {
            throw new IllegalArgumentException("ObjectClass must not be null.");
        }
        this.objectClass = objectClass;
        // A null set fails here with a NullPointerException, where the framework throws an
        // IllegalArgumentException for a null or empty set.
        for (Attribute attribute : attributes) {
            Attribute value = attribute;
            if (attribute.is(Uid.NAME) && !(attribute instanceof Uid)) {
                value = new Uid(AttributeUtil.getAsStringValue(attribute));
            } else if (attribute.is(Name.NAME) && !(attribute instanceof Name)) {
                value = new Name(AttributeUtil.getAsStringValue(attribute));
            }
            attributeMap.put(attribute.getName().toLowerCase(Locale.ROOT), value);
        }
        if (!attributeMap.containsKey(Uid.NAME.toLowerCase(Locale.ROOT))) {
            throw new IllegalArgumentException("The Uid attribute is missing.");
        }
        if (!attributeMap.containsKey(Name.NAME.toLowerCase(Locale.ROOT))) {
            throw new IllegalArgumentException("The Name attribute is missing.");
        }
    }

    public ObjectClass getObjectClass() {
        return objectClass;
    }

    public Set<Attribute> getAttributes() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(attributeMap.values()));
    }

    public Attribute getAttributeByName(String name) {
        return name == null ? null : attributeMap.get(name.toLowerCase(Locale.ROOT));
    }

    public Uid getUid() {
        return (Uid) getAttributeByName(Uid.NAME);
    }

    public Name getName() {
        return (Name) getAttributeByName(Name.NAME);
    }
}
