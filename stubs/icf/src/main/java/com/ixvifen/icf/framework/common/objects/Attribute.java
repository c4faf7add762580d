// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * A named attribute with its values (null when it carries no value). Names compare ignoring case.
 */
public class Attribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final List<Object> value;

    public Attribute(String name, List<Object> value) {
        // Only null or empty names are refused in this stub; the library's Attribute also refuses
        // a name that is only whitespace, with IllegalArgumentException.
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Attribute name must not be blank.");
        }
        this.name = name;
        this.value = value == null ? null : Collections.unmodifiableList(new ArrayList<>(value));
    }

    public String getName() {
        return name;
    }

    public List<Object> getValue() {
        return value;
    }

    public boolean is(String otherName) {
        return name.equalsIgnoreCase(otherName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Attribute)) {
            return false;
        }
        Attribute other = (Attribute) o;
        return is(other.name) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return name.toLowerCase(Locale.ROOT).hashCode();
    }
}
