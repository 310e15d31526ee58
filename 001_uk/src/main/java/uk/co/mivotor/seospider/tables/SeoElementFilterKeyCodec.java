/*
 * Encodes sets of SeoElementFilterKey as bitmap bytes and decodes them again through ByteSetCodec.
 * Each key's id is its bit position, and the byte count is derived from the number of keys.
 */
package uk.co.mivotor.seospider.tables;

import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.seoelements.SeoElementFilterKey;

public final class SeoElementFilterKeyCodec {

    /**
     * Enough bytes for ids 0 through count. With 20 keys this is ceil(21 / 8.0) = 3 bytes.
     */
    private static final int byteCount = (int) Math.ceil((SeoElementFilterKey.count() + 1) / 8.0);

    static {
        // Checked only when assertions are enabled; the byte count is stored in a single byte of
        // the encoding.
        assert byteCount <= 253 : "need to update this class";
    }

    private SeoElementFilterKeyCodec() {
        //no instantiation
    }

    //-----------------------------------------------------------------------

    public static byte[] toBytes(Set<SeoElementFilterKey> keys) {
        Set<Integer> ordinals = keys.stream().map(SeoElementFilterKey::getId).collect(Collectors.toSet());
        return ByteSetCodec.toBytes(ordinals, byteCount);
    }

    //-----------------------------------------------------------------------

    public static Set<SeoElementFilterKey> fromBytes(byte[] data) {
        // Decoding looks up getValues()[id], so each key's id must equal its position in getValues
        // for the round trip to hold. Results are collected into an EnumSet.
        return ByteSetCodec.fromBytes(data, byteCount,
            idx -> SeoElementFilterKey.getValues()[idx],
            idx -> EnumSet.noneOf(SeoElementFilterKey.class));
    }

}
