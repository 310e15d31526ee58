package uk.co.mivotor.seospider.g;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.h.id1986286646;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.db.id413753783;

public final class SimilarUrlsReader {

    /**
     * Returns empty SimilarUrls rather than null when the page has no stored entry.
     */
    public static SimilarUrls getSimilarUrls(final id995128248 data) {
        final id1986286646 entry = findEntry(data);
        if (entry != null) {
            final ByteArray bytes = (ByteArray) entry.id1986286646(id413753783.id406866189.id1986286646());
            return SimilarUrls.fromByteArray(bytes);
        }
        return new SimilarUrls();
    }

    /**
     * Returns -1 when no entry exists, so callers can tell "not stored" apart from a stored count
     * of zero.
     */
    public static int getCount(final id995128248 data) {
        final id1986286646 entry = findEntry(data);
        if (entry != null) {
            return (int) entry.id1986286646(id413753783.id142006137.id1986286646());
        }
        return -1;
    }

    public static int getIndex(final id995128248 data) {
        final id1986286646 entry = findEntry(data);
        if (entry != null) {
            return (int) entry.id1986286646(id413753783.id185793919.id1986286646());
        }
        return -1;
    }

    /**
     * The entry is looked up by the page's address.
     */
    private static id1986286646 findEntry(final id995128248 data) {
        return data.id1986286646()
                .id2017611188()
                .id896187477()
                .id142006137(data.id945878610());
    }
}
