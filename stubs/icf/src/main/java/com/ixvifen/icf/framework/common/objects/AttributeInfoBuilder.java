// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.common.objects.AttributeInfo.Flags;

import java.util.EnumSet;
import java.util.Set;

public final class AttributeInfoBuilder {

    private String name;
    private Class<?> type;
    private final EnumSet<Flags> flags = EnumSet.noneOf(Flags.class);
    private String label;
    private String description;

    public AttributeInfoBuilder() {
        this(null, String.class);
    }

    public AttributeInfoBuilder(String name) {
        this(name, String.class);
    }

    public AttributeInfoBuilder(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public static AttributeInfo build(String name) {
        return new AttributeInfoBuilder(name).build();
    }

    public static AttributeInfo build(String name, Class<?> type) {
        return new AttributeInfoBuilder(name, type).build();
    }

    public static AttributeInfo build(String name, Class<?> type, Set<Flags> flags) {
        return new AttributeInfoBuilder(name, type).setFlags(flags).build();
    }

    public AttributeInfoBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public AttributeInfoBuilder setType(Class<?> type) {
        this.type = type;
        return this;
    }

    public AttributeInfoBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public AttributeInfoBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public AttributeInfoBuilder setFlags(Set<Flags> flags) {
        this.flags.clear();
        if (flags != null) {
            this.flags.addAll(flags);
        }
        return this;
    }

    public AttributeInfoBuilder setRequired(boolean value) {
        return flag(Flags.REQUIRED, value);
    }

    public AttributeInfoBuilder setMultiValued(boolean value) {
        return flag(Flags.MULTIVALUED, value);
    }

    public AttributeInfoBuilder setCreateable(boolean value) {
        return flag(Flags.NOT_CREATABLE, !value);
    }

    public AttributeInfoBuilder setUpdateable(boolean value) {
        return flag(Flags.NOT_UPDATEABLE, !value);
    }

    public AttributeInfoBuilder setReadable(boolean value) {
        return flag(Flags.NOT_READABLE, !value);
    }

    public AttributeInfoBuilder setReturnedByDefault(boolean value) {
        return flag(Flags.NOT_RETURNED_BY_DEFAULT, !value);
    }

    private AttributeInfoBuilder flag(Flags flag, boolean on) {
        if (on) {
            flags.add(flag);
        } else {
            flags.remove(flag);
        }
        return this;
    }

    public AttributeInfo build() {
        return new AttributeInfo(name, type, flags, label, description);
    }
}
