// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Builds attributes; {@code __UID__} and {@code __NAME__} with one String value become {@link Uid} and
 * {@link Name}.
 */
public final class AttributeBuilder {

    private String name;

    private List<Object> value;

    public AttributeBuilder() {
    }

    public static Attribute build(String name, Object... args) {
        AttributeBuilder builder = new AttributeBuilder().setName(name);
        if (args != null) {
            builder.addValue(Arrays.asList(args));
        }
        return builder.build();
    }

    public static Attribute build(String name, Collection<?> values) {
        AttributeBuilder builder = new AttributeBuilder().setName(name);
        if (values != null) {
            builder.addValue(values);
        }
        return builder.build();
    }

    public AttributeBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Values of any type are added here; the framework's builder rejects value types it does not
     * support with an IllegalArgumentException.
     */
    public AttributeBuilder addValue(Collection<?> objs) {
        if (value == null) {
            value = new ArrayList<>();
        }
        if (objs != null) {
            value.addAll(objs);
        }
        return this;
    }

    public Attribute build() {
        if (value != null && value.size() == 1 && value.get(0) instanceof String) {
            if (Uid.NAME.equalsIgnoreCase(name)) {
                return new Uid((String) value.get(0));
            }
            if (Name.NAME.equalsIgnoreCase(name)) {
                return new Name((String) value.get(0));
            }
        }
        return new Attribute(name, value);
    }
}
