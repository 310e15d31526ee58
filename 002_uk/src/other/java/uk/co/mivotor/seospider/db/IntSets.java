/*
 * Decodes a byte array into a new HashSet of Integers by handing id2070281971.id1986286646 the
 * bytes, 32, a boxing mapper and a presized set factory.
 */
package uk.co.mivotor.seospider.db;

import java.util.HashSet;
import java.util.Set;

public final class IntSets {
    public static Set<Integer> id1986286646(byte[] bArr) {
        return id2070281971.id1986286646(bArr, 32, i -> {
            return Integer.valueOf(i);
        }, HashSet::newHashSet);
    }
}
