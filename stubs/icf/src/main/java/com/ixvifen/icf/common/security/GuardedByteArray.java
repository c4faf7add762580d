// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.common.security;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A secret byte array. The clear bytes are handed out only to an {@link Accessor}, as a copy that is wiped after
 * the call.
 */
public final class GuardedByteArray implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] bytes;

    public GuardedByteArray(byte[] clearBytes) {
        this.bytes = clearBytes == null ? new byte[0] : clearBytes.clone();
    }

    public void access(Accessor accessor) {
        byte[] copy = bytes.clone();
        try {
            accessor.access(copy);
        } finally {
            Arrays.fill(copy, (byte) 0);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GuardedByteArray && Arrays.equals(bytes, ((GuardedByteArray) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    public interface Accessor {
        void access(byte[] clearBytes);
    }
}
