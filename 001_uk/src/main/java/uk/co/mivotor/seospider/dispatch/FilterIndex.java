/*
 * Keeps crawl issues indexed in several ways at once, so counts and sums need no scan. Each issue
 * is filed under its id, used as a position from 0 to 249, in three maps: with its type, with its
 * priority, and with its tab, type and priority. It is also added to a per-position observable
 * list and to one observable list of everything. Every change must go through addItem and
 * removeItem so the hash sets and the lists stay in step, and clear empties them all together.
 */
package uk.co.mivotor.seospider.dispatch;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;

final class FilterIndex {

  private final Map<DepthRow, Set<Issue>> byType;
  private final Map<KindIndexKey, Set<Issue>> byKind;
  private final Map<ResultRow, Set<Issue>> byFull;
  /**
   * Filled once with 250 lists that are never replaced, so anything holding one of these lists
   * keeps seeing later changes; clear empties them in place.
   */
  private final Map<Integer, ObservableList<Issue>> byPosition;
  private final ObservableList<Issue> all;

  FilterIndex() {
    this.byType = new HashMap<>();
    this.byKind = new HashMap<>();
    this.byFull = new HashMap<>();
    this.byPosition = new HashMap<>();
    for (int i = 0; i < 250; i++)
      this.byPosition.put(i, FXCollections.observableArrayList());

    this.all = FXCollections.observableArrayList();
  }

  final ObservableList<Issue> getAll() {
    return this.all;
  }

  final ObservableList<Issue> getItemsAt(int position) {
    // Positions outside 0 to 249 get an empty read-only list rather than null.
    return byPosition.getOrDefault(position, FXCollections.emptyObservableList());
  }

  final Issue getItem(int position, SeoElementFilterKey key) {
    // Matches the key by identity and returns null when no issue at that position has it.
    return getItemsAt(position)
        .stream()
        .filter(item -> item.getFilterKey() == key)
        .findFirst().orElse(null);
  }

  final int countByType(int position, IssueType type) {
    DepthRow key = new DepthRow(position, type);
    return byType.getOrDefault(key, Collections.emptySet()).size();
  }

  final int sumByType(int position, IssueType type) {
    DepthRow key = new DepthRow(position, type);
    // Unlike countByType, this adds up occurrences: two issues with 3 and 5 occurrences give 8,
    // where the count gives 2.
    return byType.getOrDefault(key, Collections.emptySet())
        .stream()
        .mapToInt(Issue::getOccurrences)
        .sum();
  }

  final int countByKind(int position, IssuePriority kind) {
    KindIndexKey key = new KindIndexKey(position, kind);
    return byKind.getOrDefault(key, Collections.emptySet()).size();
  }

  final int countByFull(int position, SeoElementTab tab, IssueType type, IssuePriority kind) {
    ResultRow key = new ResultRow(position, tab, type, kind);
    return byFull.getOrDefault(key, Collections.emptySet()).size();
  }

  final int sumByKind(int position, IssuePriority kind) {
    KindIndexKey key = new KindIndexKey(position, kind);
    return byKind.getOrDefault(key, Collections.emptySet())
        .stream()
        .mapToInt(Issue::getOccurrences)
        .sum();
  }

  final void addItem(Issue item) {

    DepthRow typeKey = new DepthRow(item.getId(), item.getType());
    byType.computeIfAbsent(typeKey, k -> new HashSet<>()).add(item);

    KindIndexKey kindKey = new KindIndexKey(item.getId(), item.getPriority());
    // Only this add decides whether the issue is new. If an equal issue is already in the priority
    // set, the lists below are left alone, so adding twice does not duplicate a row.
    boolean added = byKind.computeIfAbsent(kindKey, k -> new HashSet<>()).add(item);

    ResultRow fullKey = new ResultRow(
        item.getId(), item.getFilterKey().getTab(),
        item.getType(), item.getPriority());

    byFull.computeIfAbsent(
        fullKey, k -> new HashSet<>()).add(item);

    if (added) {
      // The id must be 0 to 249, because get returns null for any other key and the add then
      // throws NullPointerException.
      byPosition.get(item.getId()).add(item);
      all.add(item);
    }
  }

  final void removeItem(Issue item) {

    DepthRow typeKey = new DepthRow(item.getId(), item.getType());
    // Missing keys fall back to an empty set, so removing an unknown issue does nothing here; sets
    // emptied by removal stay in the maps and count as zero.
    byType.getOrDefault(typeKey, Collections.emptySet()).remove(item);

    KindIndexKey kindKey = new KindIndexKey(item.getId(), item.getPriority());
    byKind.getOrDefault(kindKey, Collections.emptySet()).remove(item);

    ResultRow fullKey = new ResultRow(
        item.getId(), item.getFilterKey().getTab(),
        item.getType(), item.getPriority());
    byFull.getOrDefault(fullKey, Collections.emptySet()).remove(item);

    byPosition.get(item.getId()).remove(item);
    all.remove(item);
  }

  final void clear() {
    byPosition.values().forEach(List::clear);
    byType.clear();
    byKind.clear();
    byFull.clear();
    all.clear();
  }
}
