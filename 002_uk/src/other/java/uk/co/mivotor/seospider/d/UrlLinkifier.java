/*
 * Turns plain text into HTML in which each http: or https: URL becomes an anchor, with the URL as
 * both href and text. A first pass queues the start, end and anchor markup of each URL in order of
 * start. A second pass copies the text with HTML escaping and swaps in an anchor wherever a queued
 * range begins.
 */
package uk.co.mivotor.seospider.d;

import com.google.common.escape.Escaper;
import com.google.common.html.HtmlEscapers;

import java.text.MessageFormat;
import java.util.Deque;
import java.util.LinkedList;

/**
 * Utility class for processing strings to find urls and
 * make them clickable (in html)
 */
public final class UrlLinkifier {
    private static final Escaper HTML_ESCAPER = HtmlEscapers.htmlEscaper();

    public static String linkify(final String message) {
        // Single quotes are removed first, and every index below refers to this stripped string.
        final String stripped = message.replace("'", "");

        final Deque<id406866189> ranges = new LinkedList<>();
        int searchFrom = nextUrlStart(stripped, 0);
        while (searchFrom != -1) {
            int start = searchFrom;
            searchFrom = nextUrlStart(stripped, searchFrom + 1);

            //find end index of range
            int end = start + 1;
            while (end < stripped.length()) {
                final char c = stripped.charAt(end);
                if (c == ' ' || c == '\'' || c == ',' || c == '"') {
                    break;
                }
                end++;
            }
            if (end == -1) {
                //disqualify this range!
                continue;
            }

            final String url = stripped.substring(start, end);
            final String anchor = MessageFormat.format("<a href=\"{0}\">{0}</a>", HTML_ESCAPER.escape(url));
            ranges.add(new id406866189(start, end, anchor));
        }

        final StringBuilder builder = new StringBuilder();
        id406866189 next = ranges.peekFirst();
        int index = 0;
        while (index < stripped.length()) {
            if (next != null && index == next.id1986286646) {
                builder.append(next.id185793919);
                ranges.pollFirst();
                // After a link is written, copying resumes at the range end. Ranges starting
                // before that point are dropped from the queue.
                index = next.id142006137;
                while (ranges.peekFirst() != null && ranges.peekFirst().id1986286646 < index) {
                    ranges.pollFirst();
                }
                next = ranges.peekFirst();
                continue;
            }
            builder.append(HTML_ESCAPER.escape(String.valueOf(stripped.charAt(index))));
            index++;
        }
        return builder.toString();
    }

    private static int nextUrlStart(final String message, final int from) {
        final int i1 = message.indexOf("http:", from);
        final int i2 = message.indexOf("https:", from);
        if (i1 == -1 || i2 == -1) {
            // When either scheme is absent, max returns the other index, or -1 when neither is
            // found.
            return Math.max(i1, i2);
        }
        return Math.min(i1, i2);
    }
}
