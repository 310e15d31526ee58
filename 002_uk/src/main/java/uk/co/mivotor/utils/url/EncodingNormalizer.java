/*
 * Normalises a URI path in three steps. splitPath splits the path on '/', removeDotSegments drops
 * "." and resolves each ".." against the nearest earlier non-empty segment, and joinPath rejoins
 * the result with a leading '/'. Text before the first '/' is lost, so "a/./b/../c" becomes "/c".
 */
package uk.co.mivotor.utils.url;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang3.StringUtils;

/** Removes "." and ".." segments from URI paths. */
final class EncodingNormalizer {

    /**
     * Example: "/a/./b/../c/" splits to [a, ., b, .., c, ""] and comes back as "/a/c/".
     */
    static String normalize(final String path) {
        final var segments = splitPath(path);
        removeDotSegments(segments);

        return joinPath(segments);
    }

    /**
     * Text before the first '/' is discarded; for example "/a//b/" gives ["a","","b",""].
     */
    private static List<String> splitPath(final String path) {
        final var segments = new ArrayList<String>();

        // For an empty path, last is -1, so the loop is skipped and only the trailing-empty step
        // runs; the result is [""], which joins to "/".
        final var last = path.length() - 1;
        var firstIndex = 0;

        // With no '/', indexOf gives -1, so parsing starts at index 0 and keeps the whole path.
        var lastIndex = StringUtils.indexOf(path, '/');
        firstIndex = ++lastIndex;

        while (lastIndex <= last) {
            // The search starts just past the previous '/', so two slashes in a row produce an
            // empty segment.
            lastIndex = StringUtils.indexOf(path, '/', lastIndex);
            if (lastIndex == -1) {
                segments.add(path.substring(firstIndex));
                break;
            }

            final var segment = path.substring(firstIndex, lastIndex);
            segments.add(segment);

            firstIndex = ++lastIndex;
        }

        // A trailing '/' leaves an empty final segment so that joinPath preserves it.
        if (lastIndex > last) {
            segments.add("");
        }

        return segments;
    }

    private static void removeDotSegments(final List<String> segments) {
        // "." segments are dropped first, so they never count as regular segments for a later
        // "..".
        segments.removeIf("."::equals);

        boolean seenRegularSegment = false;
        final ListIterator<String> iterator = segments.listIterator();

        while (iterator.hasNext()) {
            final var segment = iterator.next();

            if ("..".equals(segment)) {
                iterator.remove();
                // A leading ".." with no real segment before it is simply discarded, e.g. "/../a"
                // gives "/a".
                if (seenRegularSegment && iterator.hasPrevious()) {
                    // Empty segments between ".." and its parent are removed too, e.g. "/a//../b"
                    // gives "/b".
                    while (iterator.hasPrevious()) {
                        // Removal walks back with previous() and stops after the first non-empty
                        // segment; for example, [a, b, "", ..] becomes [a].
                        final boolean empty = iterator.previous().isEmpty();
                        iterator.remove();
                        if (!empty) {
                            break;
                        }
                    }
                }
            } else if (!segment.isEmpty()) {
                // Once set, this stays true, so a surplus ".." with nothing left before it is
                // dropped by the hasPrevious check; for example, "/a/../../b" gives "/b".
                seenRegularSegment = true;
            }
        }
    }

    private static String joinPath(final List<String> segments) {
        // The result always starts with '/', even for a relative input.
        return '/' + StringUtils.join(segments, '/');
    }
}
