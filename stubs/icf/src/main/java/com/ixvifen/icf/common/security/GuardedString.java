// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.common.security;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A secret character string. The clear characters are handed out only to an {@link Accessor}, as a copy that is
 * wiped after the call.
 */
public final class GuardedString implements Serializable {

    private static final long serialVersionUID = 1L;

    private final char[] chars;

    public GuardedString(char[] clearChars) {
        this.chars = clearChars == null ? new char[0] : clearChars.clone();
    }

    public void access(Accessor accessor) {
        char[] copy = chars.clone();
        try {
            accessor.access(copy);
        } finally {
            Arrays.fill(copy, '\0');
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GuardedString && Arrays.equals(chars, ((GuardedString) o).chars);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(chars);
    }

    public interface Accessor {
        void access(char[] clearChars);
    }
}
