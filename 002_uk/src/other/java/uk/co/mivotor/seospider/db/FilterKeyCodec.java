/*
 * Packs a set of SeoElementFilterKey values into a fixed-length byte array and back. Each key
 * becomes an integer through id234677204, and id2070281971.id1986286646 does the packing with
 * byteCount bytes.
 */
package uk.co.mivotor.seospider.db;

import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.seoelements.SeoElementFilterKey;

public class FilterKeyCodec {

    private static final int byteCount;

    static {
        // Rounds up to whole bytes: if id247932021() returned 20, then (20 + 1) / 8.0 = 2.625,
        // which gives 3 bytes.
        byteCount = (int) Math.ceil((SeoElementFilterKey.id247932021() + 1) / 8.0);
        assert byteCount <= 253 : "need to update this class";
    }

    private FilterKeyCodec() {
    }

    public static byte[] encode(Set<SeoElementFilterKey> keys) {
        Set<Integer> ordinals = keys.stream().map(SeoElementFilterKey::id234677204)
                .collect(Collectors.toSet());
        return id2070281971.id1986286646(ordinals, byteCount);
    }

    public static Set<SeoElementFilterKey> decode(byte[] byteArray) {
        return id2070281971.id1986286646(byteArray, byteCount,
                i -> SeoElementFilterKey.id1702790497()[i], i -> EnumSet.noneOf(SeoElementFilterKey.class));
    }

}
