/*
 * Static helpers that convert between CDP Fetch header entries and other header forms. They find a
 * header by exact name-and-value match, build entries from a map, and fill a CrawlContext from a
 * list of entries.
 */
package seo.spider.spider.cdp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.cdt.protocol.types.fetch.HeaderEntry;

public final class HeaderEntries {
	
	private static boolean sameHeader(
            final HeaderEntry entryA,
            final HeaderEntry entryB) {
        // Case-sensitive on both name and value. For example, "Accept" and "accept" do not match,
        // and a null name or value on the first entry throws NullPointerException.
        return entryA.getName().equals(entryB.getName())
                && entryA.getValue().equals(entryB.getValue());
    }
	
	public static int indexOfHeader(
            final List<HeaderEntry> headers,
            final HeaderEntry header) {

        // Returns the first matching index, or -1 when the list is empty or nothing matches.
        int foundAt = -1;
        for (int idx = 0; idx < headers.size(); idx++) {
            if (sameHeader(headers.get(idx), header)) {
                foundAt = idx;
                break;
            }
        }

        return foundAt;
    }
	
	public static List<HeaderEntry> fromMap(final Map<String, Object> headers) {
        final List<HeaderEntry> entries = new ArrayList<>();
        for (final Map.Entry<String, Object> header : headers.entrySet()) {
            final HeaderEntry entry = new HeaderEntry();
            entry.setName(header.getKey());
            // Each value is converted with toString, so the map must not contain null values. A
            // value of 42 becomes "42".
            entry.setValue(header.getValue().toString());
            entries.add(entry);
        }
        return entries;
    }
	
	/**
	 * Entries are put into the CrawlContext in list order.
	 */
	public static seo.spider.spider.http.CrawlContext toHeaderMap(final List<HeaderEntry> headerEntries) {
        final seo.spider.spider.http.CrawlContext map = new seo.spider.spider.http.CrawlContext();
        for (final HeaderEntry entry : headerEntries) {
            map.put(entry.getName(), entry.getValue());
        }
        return map;
    }

}
