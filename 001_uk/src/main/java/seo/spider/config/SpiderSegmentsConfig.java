/*
 * Keeps the user's list of segments, each a SegmentInfo with its own idx, name and query, and
 * serves lookups, a per-segment query cache and a revision counter that listeners can observe.
 * Only the list and the needsResegment flag are fields that Java serialization writes; the next-id
 * value, the query cache and the revision property are transient and rebuilt by readObject.
 * Callers read and edit the live list through getSegments or iteration, call deduplicateNames to
 * drop blank-query segments and rename clashing names, and call incrementRevision so that bound
 * JavaFX listeners see a change. getSegmentByIdx answers indexes 1 and 2 with the built-in all and
 * none segments instead of searching the list.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.Size;

import java.io.ObjectInputStream;
import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import lombok.NoArgsConstructor;
import lombok.SneakyThrows;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.utils.text.TextUtils2;

@NoArgsConstructor
@JsonClassDescription("Segments: named, coloured groups of crawled URLs, each picked out by its own query. " +
    SpiderSegmentsConfig.crawlNote)
public class SpiderSegmentsConfig implements Serializable, Iterable<SegmentInfo> {
    
    @Serial
    private static final long serialVersionUID = 1L;
    static final String crawlNote = "Segments are worked out as part of the crawl, " +
        "so configure them before starting one.";
    private static String segmentsDescription =
        "Segments: named, coloured groups of crawled URLs, each picked out by its own query. " +
            crawlNote;
    private static final String configDescription =
        "The user-configured segments, at most 250 of them. Applying a config replaces this " +
            "list wholesale rather than merging into it, so include every segment you want to " +
            "keep, each with its own idx and name.\n\n" +
            crawlNote + " Applying a config to a crawl that has already run renames its " +
            "segments but does not re-run their queries, so a query edited afterwards keeps " +
            "the URLs it matched before, and a segment given a new idx afterwards matches " +
            "nothing. Loading a crawl replaces this list with the segments that crawl was run " +
            "with.";
    private static final String maxSegmentsMessage = "at most 250 segments are supported";
    
    /**
     * Transient, so Java serialization does not write it and readObject resets it to 1; the copy
     * constructor carries it over, but equals and hashCode ignore it.
     */
    private transient int nextSegmentId = 1;
    
    // Query per segment, built on first request.
    private transient Map<SegmentInfo, Query<AbstractLink>> segmentQueryResults =
        new ConcurrentHashMap<>();
    
    // Revision counter, bumped by incrementRevision() so that listeners can react.
    private transient IntegerProperty revisionCounter = new SimpleIntegerProperty();
    
    // Runtime state: whether the crawl needs to be segmented again.
    @Persistence(mode = PersistenceMode.RUNTIME_STATE)
    @JsonProperty("needsResegment")
    private boolean mNeedsResegment;
    
    /**
     * The cap of 250 is enforced only when the config is validated; add and the other list
     * operations accept more. The list is final, so every edit, including deduplicateNames,
     * changes this same instance.
     */
    @Size(max = 250, message = maxSegmentsMessage)
    @JsonPropertyDescription(configDescription)
    @JsonProperty("segments")
    private final List<SegmentInfo> mSegments = new ArrayList<>();
    
    /**
     * The query cache is rekeyed by copies of its SegmentInfo keys, but the Query values are
     * shared with the source. The revision counter is not copied, so the copy starts at 0 with no
     * listeners.
     */
    public SpiderSegmentsConfig(final SpiderSegmentsConfig spiderSegmentsConfig) {
        this.nextSegmentId = spiderSegmentsConfig.nextSegmentId;
        this.mNeedsResegment = spiderSegmentsConfig.mNeedsResegment;
        spiderSegmentsConfig.segmentQueryResults.forEach((segmentInfo, query) ->
            this.segmentQueryResults.put(new SegmentInfo(segmentInfo), query));
        // Deep-copied: segments are mutable, so sharing them means one copy's mutation does
        // another's.
        spiderSegmentsConfig.mSegments.forEach(segmentInfo ->
            this.mSegments.add(new SegmentInfo(segmentInfo)));
    }
    
    public final boolean hasSegments() {
        return !mSegments.isEmpty();
    }
    
    public final int getNextSegmentId() {
        return nextSegmentId;
    }
    
    public final void setNextSegmentId(final int nextSegmentId) {
        this.nextSegmentId = nextSegmentId;
    }
    
    /**
     * The live segments config list.
     *
     * <p>Changes made to the returned list change this config.
     */
    public final List<SegmentInfo> getSegments() {
        return mSegments;
    }
    
    /**
     * Any other idx goes through findSegmentByIdx, and orElseThrow throws NoSuchElementException
     * when no configured segment has it; call findSegmentByIdx directly to handle a missing idx.
     */
    public final SegmentInfo getSegmentByIdx(final int segmentIdx) {
        // Indexes 1 and 2 map to the built-in segments.
        return switch (segmentIdx) {
            case 1 -> SegmentInfo.ALL_SEGMENT;
            case 2 -> SegmentInfo.NONE_SEGMENT;
            default -> this.findSegmentByIdx(segmentIdx).orElseThrow();
        };
    }
    
    /**
     * Linear scan in list order, so if several segments share an idx the first wins; indexes 1 and
     * 2 get no special handling here and match only a configured segment that carries them.
     */
    public final Optional<SegmentInfo> findSegmentByIdx(final int segmentIdx) {
        return mSegments.stream()
            .filter(segmentInfo -> segmentInfo.getIdx() == segmentIdx)
            .findFirst();
    }
    
    public final ReadOnlyIntegerProperty revisionProperty() {
        return revisionCounter;
    }
    
    /**
     * set on SimpleIntegerProperty notifies listeners attached through revisionProperty on the
     * calling thread, once per call.
     */
    public final void incrementRevision() {
        revisionCounter.set(revisionCounter.get() + 1);
    }
    
    public final boolean isNeedsResegment() {
        return mNeedsResegment;
    }
    
    public final void setNeedsResegment(final boolean needsResegment) {
        this.mNeedsResegment = needsResegment;
    }
    
    public final Query<AbstractLink> getQueryResults(
        final SegmentInfo segmentInfo,
        final Function<SegmentInfo, Query<AbstractLink>> queryBuilder
    ) {
        // computeIfAbsent runs queryBuilder only when no Query is cached for a key equal to
        // segmentInfo, then stores its result; a builder returning null leaves nothing cached, so
        // it runs again next time. Entries are dropped only when readObject replaces the map.
        return segmentQueryResults.computeIfAbsent(segmentInfo, queryBuilder);
    }
    
    public final void deduplicateNames() {
        // Drops segments with a blank query and renames any segment whose name is already taken.
        final List<SegmentInfo> configuredSegments = mSegments.stream()
            .filter(segmentInfo -> !segmentInfo.getQuery().isBlank())
            .toList();
        final Set<String> seenNames = new HashSet<>();
        for (final SegmentInfo configuredSegment : configuredSegments) {
            // The first segment with a given name keeps it and each later one is renamed. Example:
            // names A, B, A leave the first A and B alone, and the third A gets a name from
            // makeUniqueName, checked against every kept name, earlier renames included, because
            // those objects are already updated.
            if (!seenNames.add(configuredSegment.getName())) {
                configuredSegment.setName(makeUniqueName(configuredSegment.getName(),
                    configuredSegments));
            }
        }
        // Clearing and refilling keeps the same list instance, so lists obtained from getSegments
        // stay live and now hold only segments with a non-blank query.
        mSegments.clear();
        mSegments.addAll(configuredSegments);
    }
    
    public static String makeUniqueName(
        final String desiredName,
        final List<SegmentInfo> configuredSegments
    ) {
        // The taken-name list is built from every given segment, including the one being renamed;
        // the choice of the new name is left to TextUtils2.uniqueName.
        return TextUtils2.uniqueName(
            desiredName,
            configuredSegments.stream().map(SegmentInfo::getName).toList()
        );
    }
    
    @Override
    public Iterator<SegmentInfo> iterator() {
        return mSegments.iterator();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so a subclass instance can compare equal; the query cache and revision
        // counter are left out too, so configs with different caches are still equal.
        if (!(o instanceof final SpiderSegmentsConfig that)) {
            return false;
        }
        // nextSegmentId is not compared
        return mNeedsResegment == that.mNeedsResegment &&
            Objects.equals(mSegments, that.mSegments);
    }
    
    @Override
    public int hashCode() {
        // nextSegmentId is not included
        return new HashCodeBuilder(17, 37)
            .append(mNeedsResegment)
            .append(mSegments)
            .toHashCode();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Each segment goes on its own line, preceded by the platform line separator and its list
        // position; two segments give separator, "[0] " and the first, separator, "[1] " and the
        // second, and an empty list gives an empty string.
        for (int i = 0; i < mSegments.size(); i++) {
            sb.append(System.getProperty("line.separator"));
            sb.append("[")
                .append(i)
                .append("] ")
                .append(mSegments.get(i));
        }
        return sb.toString();
    }
    
    /**
     * SneakyThrows lets the IOException and ClassNotFoundException from defaultReadObject escape
     * without a throws clause.
     */
    @SneakyThrows
    private void readObject(final ObjectInputStream ois) {
        ois.defaultReadObject();
        
        // Deserialization does not run this class's field initializers, so the transient fields
        // arrive as 0 and null; without these lines getQueryResults and incrementRevision would
        // hit null.
        this.nextSegmentId = 1;
        this.segmentQueryResults = new ConcurrentHashMap<>();
        this.revisionCounter = new SimpleIntegerProperty();
    }
}
