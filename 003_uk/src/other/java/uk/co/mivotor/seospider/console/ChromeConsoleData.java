/*
 * Collects console messages, inspector issues and console API calls gathered for one crawled page
 * as ConsoleItem objects, dropping any whose message contains the blocked-by-client network error.
 * Each add method converts its protocol event through a converter class and appends it to one
 * shared list. mergeDuplicates then sorts the list and folds equal items into one, summing their
 * counts, and must run after all adds because it leaves the list unmodifiable. Per-level counts
 * sum item counts rather than counting items, and toBytes and fromBytes move the whole object
 * through Gson JSON and compressed bytes for storage.
 */
package uk.co.mivotor.seospider.console;

import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.spider.TrackerUrls;

import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;
import uk.co.mivotor.cdt.protocol.types.log.LogEntry;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.utils.R;

/**
 * All console data for a crawled page
 */
public class ChromeConsoleData {

  private static final String BLOCKED_BY_CLIENT_MESSAGE = "net::ERR_BLOCKED_BY_CLIENT";

  /**
   * Shared sentinel for no data; toBytes, fromBytes and the store compare against it by identity,
   * so fromBytes returns this instance rather than a fresh empty one.
   */
  public static final ChromeConsoleData EMPTY = new ChromeConsoleData();

  @SerializedName("items")
  private List<ConsoleItem> items = new ArrayList<>();

  public ChromeConsoleData() {
  }

  public ChromeConsoleData(ChromeConsoleData copy) {
    // Deep copy: each item is rebuilt through ConsoleItem's copy constructor rather than shared
    // with the source.
    for (ConsoleItem item : copy.items) {
      items.add(new ConsoleItem(item));
    }
  }

  /**
   * Converts {@code data} to encoded JSON bytes so they can be stored in the database.
   */
  public static ByteArray toBytes(ChromeConsoleData data) {
    ByteArray bytes = new ByteArray();
    // Only the EMPTY sentinel yields an empty ByteArray; any other instance, even one with no
    // items, is written as JSON.
    if (data != EMPTY) {
      Gson gson = new Gson();
      String json = gson.toJson(data);
      bytes = new ByteArray(R.TextUtils.compress(json));
    }
    return bytes;
  }

  /**
   * Restores data from encoded bytes.
   */
  public static ChromeConsoleData fromBytes(ByteArray bytes) {
    ChromeConsoleData data = ChromeConsoleData.EMPTY;
    String json;
    try {
      json = R.TextUtils.decompress(bytes.getBytes());
    } catch (IOException e) {
      // A decompression failure is treated like blank input, so the method returns EMPTY rather
      // than throwing.
      json = "";
    }
    if (!json.isBlank()) {
      Gson gson = new Gson();
      data = gson.fromJson(json, ChromeConsoleData.class);
    }
    return data;
  }

  /**
   * Gets the items in this collection sorted by level, then message.
   */
  public List<ConsoleItem> getSortedItems() {
    return items.stream()
        .sorted(ChromeConsoleData::compareItems)
        .toList();
  }

  /**
   * Gets the number of errors in this collection.
   */
  public int getErrorCount() {
    // Sums each error item's count, so an item merged from three duplicates adds 3, not 1.
    return items.stream()
        .filter(i -> i.getLevel() == ConsoleLevel.ERROR)
        .mapToInt(ConsoleItem::getCount)
        .sum();
  }

  /**
   * Gets the number of warnings in this collection.
   */
  public int getWarningCount() {
    return items.stream()
        .filter(i -> i.getLevel() == ConsoleLevel.WARNING)
        .mapToInt(ConsoleItem::getCount)
        .sum();
  }

  /**
   * Gets the number of information messages in this collection.
   */
  public int getInfoCount() {
    return items.stream()
        .filter(i -> i.getLevel() == ConsoleLevel.INFO)
        .mapToInt(ConsoleItem::getCount)
        .sum();
  }

  /**
   * Gets the number of debug messages in this collection.
   */
  public int getDebugCount() {
    return items.stream()
        .filter(i -> i.getLevel() == ConsoleLevel.DEBUG)
        .mapToInt(ConsoleItem::getCount)
        .sum();
  }

  /**
   * Gets the number of issues in this collection.
   */
  public int getIssueCount() {
    return items.stream()
        .filter(i -> i.getLevel() == ConsoleLevel.ISSUE)
        .mapToInt(ConsoleItem::getCount)
        .sum();
  }

  /**
   * Add a log entry
   */
  public void addLogEntry(LogEntry entry) {
    // Entries without a URL, or whose URL TrackerUrls classes as a tracker, are skipped before
    // conversion.
    if (entry.getUrl() != null && !TrackerUrls.isTrackerUrl(entry.getUrl())) {
      ConsoleItem item = LogEntryConverter.convert(entry);
      if (!isBlockedByClient(item)) {
        items.add(item);
      }
    }
  }

  /**
   * Add an issue
   */
  public void addIssue(InspectorIssue issue) {
    ConsoleItem item = InspectorIssueConverter.convert(issue);
    if (!isBlockedByClient(item)) {
      items.add(item);
    }
  }

  /**
   * Add an API call
   */
  public void addConsoleCall(ConsoleAPICalled consoleCall) {
    ConsoleItem item = ConsoleCallConverter.convert(consoleCall);
    // The converter can return null for a call it does not turn into an item; such calls are
    // dropped.
    if (item != null && !isBlockedByClient(item)) {
      items.add(item);
    }
  }

  /**
   * Merges duplicate items together, adding up their counts.
   */
  public void mergeDuplicates() {
    // LinkedHashMap keeps the first of each group of equal items in sorted order; equality comes
    // from ConsoleItem's equals and hashCode.
    Map<ConsoleItem, ConsoleItem> uniqueItems = new LinkedHashMap<>();
    for (ConsoleItem item : getSortedItems()) {
      // On a repeat, the kept item is mutated in place: two equal items with counts 1 and 2 become
      // one item with count 3.
      uniqueItems.merge(item, item,
          (original, dup) -> {
            original.addCount(dup.getCount());
            return original;
          });
    }
    // List.copyOf returns an unmodifiable list, so all add calls must come before this one.
    items = List.copyOf(uniqueItems.values());
  }

  @Override
  public String toString() {
    return new R.StyledToStringBuilder("ChromeConsoleData", this)
        .appendInt("num errors", getErrorCount())
        .appendInt("num warnings", getWarningCount())
        .appendInt("num info ", getInfoCount())
        .appendInt("num issues ", getIssueCount())
        .appendField("\nItems", items)
        .toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ChromeConsoleData)) {
      return false;
    }
    ChromeConsoleData that = (ChromeConsoleData) o;
    return Objects.equal(items, that.items);
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(items)
        .toHashCode();
  }

  /**
   * Orders by level first and by message text within a level, using each type's natural compareTo.
   */
  private static int compareItems(ConsoleItem a, ConsoleItem b) {
    int result = a.getLevel().compareTo(b.getLevel());
    if (result == 0) {
      result = a.getMessage().compareTo(b.getMessage());
    }
    return result;
  }

  private static boolean isBlockedByClient(ConsoleItem item) {
    // A substring match, so the error code anywhere in the message excludes the item.
    return item.getMessage().contains(BLOCKED_BY_CLIENT_MESSAGE);
  }

}
