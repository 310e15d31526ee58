/*
 * Converts sets of SeoElementFilterKey to fixed-length byte arrays and back. Each key is mapped to
 * its index, and the work is handed to BitSetCodec with a byte count large enough for every index.
 */
package uk.co.mivotor.seospider.db;

import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.seoelements.SeoElementFilterKey;

public class FilterKeySetCodec {

    private static final int byteCount;
    private static boolean assertionsDisabled = !FilterKeySetCodec.class.desiredAssertionStatus();

    static {
        // There is one bit for each index from 0 to maxIndex, rounded up to whole bytes. For
        // example, maxIndex 20 gives 21 bits, and ceil(21 / 8.0) = 3 bytes.
        byteCount = (int) Math.ceil((SeoElementFilterKey.maxIndex() + 1) / 8D);
        // This check runs only when assertions are enabled.
        if (!assertionsDisabled && byteCount > 253) {
            throw new AssertionError("need to update this class");
        }
    }

    private FilterKeySetCodec() {
    }

    public static byte[] encode(Set<SeoElementFilterKey> filterKeys) {
        Set filterFlags = filterKeys.stream()
                .map(SeoElementFilterKey::index)
                .collect(Collectors.toSet());
        return BitSetCodec.toBytes(filterFlags, byteCount);
    }

    public static Set<SeoElementFilterKey> decode(byte[] data) {
        // Each set bit is mapped back through indexedValues, and the result starts from an empty
        // EnumSet.
        return BitSetCodec.fromBytes(data, byteCount, i -> SeoElementFilterKey.indexedValues()[i], i -> EnumSet.noneOf(SeoElementFilterKey.class));
    }

}
