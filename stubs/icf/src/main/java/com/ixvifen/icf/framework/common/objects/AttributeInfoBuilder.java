// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.common.objects.AttributeInfo.Flags;

import java.util.EnumSet;

public final class AttributeInfoBuilder {

    private String name;
    private Class<?> type;
    private final EnumSet<Flags> flags = EnumSet.noneOf(Flags.class);

    /**
     * This stub stores the name and type unchecked; the library's builder refuses a blank name or
     * an unsupported attribute type here with IllegalArgumentException.
     */
    public AttributeInfoBuilder(String name, Class<?> type) {
        this.name = name;
        this.type = type;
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
        return new AttributeInfo(name, type, flags, null, null);
    }
}
