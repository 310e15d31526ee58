/*
 * Keeps SEO elements indexed in several ways, so counts and sums per crawl depth can be read
 * without scanning. add and remove update every map together. The per-depth observable lists and
 * allElements are the views that UI code can bind to. Whether an element is new is decided by the
 * set stored under its depth and id406866189 key, so repeated adds never put duplicates into the
 * observable lists.
 */
package uk.co.mivotor.seospider.N;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1426977862;
import uk.co.mivotor.seospider.O.a.id1986286646;

/**
 * Indexes SEO elements by depth and by several composite keys.
 */
final class ElementIndex {
    private final Map<id, Set<id1986286646>> elementsByPair =
            new HashMap<>();
    private final Map<id234677204, Set<id1986286646>> elementsByType =
            new HashMap<>();
    private final Map<id1434253325, Set<id1986286646>> elementsByFull =
            new HashMap<>();
    private final Map<Integer, ObservableList<id1986286646>> elementsByDepth =
            new HashMap<>();
    private final ObservableList<id1986286646> allElements = FXCollections.observableArrayList();

    /**
     * Creates one list for each depth from 0 to 255 up front. add and remove fetch these lists
     * with get, so an element's depth must fall in that range.
     */
    ElementIndex() {
        for (int depth = 0; depth < 256; depth++)
            elementsByDepth.put(depth, FXCollections.observableArrayList());
    }

    final ObservableList<id1986286646> getAllElements() {
        return allElements;
    }

    final ObservableList<id1986286646> getElementsAtDepth(int depth) {
        // Any depth outside 0 to 255 gets a shared empty list; no new bucket is created.
        return elementsByDepth.getOrDefault(depth, FXCollections.emptyObservableList());
    }

    final id1986286646 findElement(int crawlDepth, SeoElementFilterKey key) {
        // Scans the depth list in order and matches the key by reference, so an equal but distinct
        // key object is not found. Returns the first hit, or null.
        return getElementsAtDepth(crawlDepth).stream().filter(element -> (element.id142006137() == key)).findFirst().orElse(null);
    }

    final int countByPair(int crawlDepth, uk.co.mivotor.seospider.O.a.id234677204 seoElementType) {
        id pair = new id(crawlDepth, seoElementType);
        return elementsByPair.getOrDefault(pair, Collections.emptySet()).size();
    }

    final int sumByPair(int crawlDepth, uk.co.mivotor.seospider.O.a.id234677204 seoElementType) {
        id pair = new id(crawlDepth, seoElementType);
        // Sums id499292051 over the bucket, so a bucket holding elements worth 2 and 3 gives 5. An
        // unknown key yields the empty set and 0. sumByType works the same way.
        return elementsByPair.getOrDefault(pair, Collections.emptySet()).stream().mapToInt(id1986286646::id499292051).sum();
    }

    final int countByType(int crawlDepth, uk.co.mivotor.seospider.O.a.id406866189 seoType) {
        id234677204 typeKey = new id234677204(crawlDepth, seoType);
        return elementsByType.getOrDefault(typeKey, Collections.emptySet()).size();
    }

    final int countByFull(int crawlDepth, id1426977862 seoElement, uk.co.mivotor.seospider.O.a.id234677204 seoElementType, uk.co.mivotor.seospider.O.a.id406866189 seoType) {
        id1434253325 fullKey = new id1434253325(crawlDepth, seoElement, seoElementType, seoType);
        return elementsByFull.getOrDefault(fullKey, Collections.emptySet()).size();
    }

    final int sumByType(int crawlDepth, uk.co.mivotor.seospider.O.a.id406866189 seoType) {
        id234677204 typeKey = new id234677204(crawlDepth, seoType);
        return elementsByType.getOrDefault(typeKey, Collections.emptySet()).stream().mapToInt(id1986286646::id499292051).sum();
    }

    final void add(id1986286646 seoElement) {
        id pairKey = new id(seoElement.id1986286646(), seoElement.id185793919());
        elementsByPair.computeIfAbsent(pairKey, reason -> new HashSet<>()).add(seoElement);

        id234677204 typeKey = new id234677204(seoElement.id1986286646(), seoElement.id406866189());
        // Only this result controls the observable lists. If the element was already in this set,
        // it is not appended again to its depth list or to allElements.
        boolean addedElement = elementsByType.computeIfAbsent(typeKey, reason -> new HashSet<>()).add(seoElement);

        id1434253325 fullKey = new id1434253325(seoElement.id1986286646(), seoElement.id142006137().id185793919(), seoElement.id185793919(), seoElement.id406866189());
        elementsByFull.computeIfAbsent(fullKey, elements -> new HashSet<>()).add(seoElement);

        if (addedElement) {
            elementsByDepth.get(seoElement.id1986286646()).add(seoElement);
            allElements.add(seoElement);
        }
    }

    final void remove(id1986286646 seoElement) {
        id pairKey = new id(seoElement.id1986286646(), seoElement.id185793919());
        // For an unknown key, remove on the empty set just returns false. Sets that become empty
        // stay in the maps, and their counts read 0.
        elementsByPair.getOrDefault(pairKey, Collections.emptySet()).remove(seoElement);

        id234677204 typeKey = new id234677204(seoElement.id1986286646(), seoElement.id406866189());
        elementsByType.getOrDefault(typeKey, Collections.emptySet()).remove(seoElement);

        id1434253325 fullKey = new id1434253325(seoElement.id1986286646(), seoElement.id142006137().id185793919(), seoElement.id185793919(), seoElement.id406866189());
        elementsByFull.getOrDefault(fullKey, Collections.emptySet()).remove(seoElement);

        elementsByDepth.get(seoElement.id1986286646()).remove(seoElement);
        allElements.remove(seoElement);
    }

    final void clear() {
        // Clears the 256 depth lists in place instead of replacing them. Lists already returned by
        // getElementsAtDepth stay the same instances, so anything bound to them sees the change.
        elementsByDepth.values().forEach(List::clear);
        elementsByPair.clear();
        elementsByType.clear();
        elementsByFull.clear();
        allElements.clear();
    }
}
