/*
 * Collects Chrome console entries for a page from log entries, inspector issues and console API
 * calls into one items list. It skips any entry whose text contains the blocked-by-client error,
 * and stores the list as Gson JSON inside a ByteArray. The add overloads turn events into entries,
 * while the count methods and sortedItems only read the list.
 */
package uk.co.mivotor.seospider.d;

import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.id489249162;

import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;
import uk.co.mivotor.cdt.protocol.types.log.LogEntry;
import uk.co.mivotor.db.utils.ByteArray;

public class ChromeConsoleData {

    /**
     * A sentinel that toByteArray compares by identity, so only this instance is written as an
     * empty ByteArray; fromByteArray also returns it for unreadable or blank data.
     */
    public static final ChromeConsoleData EMPTY = new ChromeConsoleData();

    //blocked by client message to skip recording entries for
    private static final String BLOCKED_BY_CLIENT = "net::ERR_BLOCKED_BY_CLIENT";

    @SerializedName("items")
    private List<id990626564> items = new ArrayList<>();

    public ChromeConsoleData(final ChromeConsoleData consoleData) {
        consoleData.items.forEach(entry -> items.add(new id990626564(entry)));
    }

    public ChromeConsoleData() {
    }

    public static ByteArray toByteArray(final ChromeConsoleData consoleData) {
        if (consoleData == EMPTY) return new ByteArray();

        final String json = new Gson().toJson(consoleData);
        return new ByteArray(uk.co.mivotor.utils.R.id142006137.id1986286646(json));
    }

    public static ChromeConsoleData fromByteArray(final ByteArray bytes) {
        final String asJson;
        try {
            // An IOException from decoding is swallowed, so corrupt bytes load as EMPTY instead of
            // failing the load.
            asJson = uk.co.mivotor.utils.R.id142006137.id142006137(bytes.id1986286646());
        } catch (IOException ignore) {
            return EMPTY;
        }

        if (asJson.isBlank()) {
            return EMPTY;
        }

        return new Gson().fromJson(asJson, ChromeConsoleData.class);
    }

    public List<id990626564> sortedItems() {
        // Returns a new sorted list that toList makes unmodifiable, and leaves items in insertion
        // order.
        return items.stream().sorted(ChromeConsoleData::compare).toList();
    }

    public int errorCount() {
        // Each count scans the whole list for one level, so entries at UNDEF are counted by none
        // of these methods.
        return (int) items.stream().filter(i -> i.id1986286646() == ConsoleLevel.ERROR).count();
    }

    public int warningCount() {
        return (int) items.stream().filter(i -> i.id1986286646() == ConsoleLevel.WARNING).count();
    }

    public int infoCount() {
        return (int) items.stream().filter(i -> i.id1986286646() == ConsoleLevel.INFO).count();
    }

    public int debugCount() {
        return (int) items.stream().filter(i -> i.id1986286646() == ConsoleLevel.DEBUG).count();
    }

    public int issueCount() {
        return (int) items.stream().filter(i -> i.id1986286646() == ConsoleLevel.ISSUE).count();
    }

    public void add(final LogEntry logEntry) {
        // Before mapping, this drops entries with a null URL and entries for which the id489249162
        // check returns true.
        if (logEntry.getUrl() != null && !id489249162.id1986286646(logEntry.getUrl())) {
            final id990626564 entry = id575491747.id1986286646(logEntry);
            if (!isBlockedByClient(entry)) {
                items.add(entry);
            }
        }
    }

    public void add(final InspectorIssue inspectorIssue) {
        final id990626564 entry = InspectorIssueMapper.toConsoleEntry(inspectorIssue);
        if (!isBlockedByClient(entry)) {
            items.add(entry);
        }
    }

    public void add(final ConsoleAPICalled consoleAPICalled) {
        // The mapper may return null, and such events are skipped.
        final id990626564 entry = id1986286646.id1986286646(consoleAPICalled);
        if (entry != null && !isBlockedByClient(entry)) {
            items.add(entry);
        }
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("ChromeConsoleData", this)
                .id1986286646("num errors", errorCount())
                .id1986286646("num warnings", warningCount())
                .id1986286646("num info ", infoCount())
                .id1986286646("num issues ", issueCount())
                .id1986286646("\nItems", items)
                .toString();
    }

    /**
     * Equality and the hash code depend only on items, so two instances with the same entries in
     * the same order are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ChromeConsoleData)) return false;
        final ChromeConsoleData that = (ChromeConsoleData) o;
        return Objects.equal(items, that.items);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(items)
                .toHashCode();
    }

    private static int compare(final id990626564 a, final id990626564 b) {
        // Orders first by level in ConsoleLevel declaration order, then by entry text. For
        // example, an ERROR "b" sorts before a WARNING "a", and two ERRORs "a" and "b" sort by
        // their text.
        int result = a.id1986286646().compareTo(b.id1986286646());
        if (result == 0) {
            result = a.id142006137().compareTo(b.id142006137());
        }
        return result;
    }

    private static boolean isBlockedByClient(final id990626564 entry) {
        // This is a plain substring test, so the marker anywhere in the entry text excludes the
        // entry.
        return entry.id142006137().contains(BLOCKED_BY_CLIENT);
    }
}
