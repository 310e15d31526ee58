package uk.co.mivotor.seospider.db;

import java.util.HashSet;
import java.util.Set;

/**
 * Decodes sets of integers from byte arrays.
 */
public final class BitSetCodec
{
    /**
     * Decodes the specified bytes into a set of integers.
     *
     * @param input
     *          The encoded bytes
     * @return the decoded integers
     */
    public static Set<Integer> decode(final byte[] input)
    {
        // Each decoded integer is kept unchanged (identity mapping) and collected into a new
        // HashSet.
        return SetDecoder.decodeSet(input, 32, i -> i, HashSet::newHashSet);
    }
}
