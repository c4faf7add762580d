// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Schema description of one attribute.
 */
public final class AttributeInfo {

    public enum Flags {
        REQUIRED, MULTIVALUED, NOT_CREATABLE, NOT_UPDATEABLE, NOT_READABLE, NOT_RETURNED_BY_DEFAULT
    }

    private final String name;
    private final Class<?> type;
    private final Set<Flags> flags;
    private final String label;
    private final String description;

    /**
     * equals and hashCode are not overridden in this stub, so two infos compare by identity,
     * unlike the framework's AttributeInfo, which compares them by value.
     */
    public AttributeInfo(String name, Class<?> type, Set<Flags> flags, String label, String description) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Attribute name must not be blank.");
        }
        this.name = name;
        this.type = type == null ? String.class : type;
        this.flags = Collections.unmodifiableSet(flags == null || flags.isEmpty() ? EnumSet.noneOf(Flags.class) : EnumSet.copyOf(flags));
        this.label = label;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public Set<Flags> getFlags() {
        return flags;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRequired() {
        return flags.contains(Flags.REQUIRED);
    }
}
