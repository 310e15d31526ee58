package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.ResponseChecks;
import seo.spider.spider.UnlimitedValues;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Tracks counts of crawled URLs per crawl depth, with one list of counts for each {@link Category}.
 * Depths greater than MAX_DEPTH are counted at the last index of each list.
 */
public class DepthStats {
    
    private static final Logger log = LogManager.getLogger(DepthStats.class);
    private static final int VERSION = 1;
    
    /**
     * Each count list has MAX_DEPTH + 1 entries, indexes 0 to MAX_DEPTH. With 10, a URL at depth
     * 14 is counted at index 10 together with depth-10 URLs.
     */
    private static int MAX_DEPTH = 10;
    
    /**
     * Counts for each category, each list indexed by depth.
     */
    private Map<Category, List<Integer>> depthMap;
    
    // - public interface -
    public DepthStats() {
        // EnumMap iterates in declaration order, so write and toString always list ALL first.
        depthMap = new EnumMap<Category, List<Integer>>(Category.class);
        reset();
    }
    
    public final List<Integer> getCounts(Category statType) {
        // This is a live read-only view, so later record calls show through it. It throws
        // NullPointerException when the map holds no list for the category, which can happen after
        // read.
        return Collections.unmodifiableList(depthMap.get(statType));
    }
    
    /**
     * Counts the given url in all relevant categories.
     * @param toCount the url to count
     */
    public final void record(AbstractLink toCount) {
        // Links failing shouldCount are ignored here, so unrecord must see the same link state and
        // depth for the counts to cancel out.
        if (shouldCount(toCount)) {
            // Depths over MAX_DEPTH are tracked by the final index in the lists.
            applyToCategories(Category::increment, toCount, Math.min(toCount.getCrawlDepth(), MAX_DEPTH));
        }
    }
    
    /**
     * Takes old and new depth and records a valid url in all relevant categories.
     * The url is also added to the new depth category.
     * @param cacheableData the {@code AbstractCacheableData} to count.
     * @param oldDepth the {@code int} to remove from it's old depth.
     * @param newDepth the {@code int} to add to it's new depth.
     */
    public final void recordWithDepth(AbstractLink cacheableData, int oldDepth, int newDepth) {
        // The increment runs before the decrement, so equal old and new depths leave the count
        // unchanged.
        if (shouldCount(cacheableData)) {
            // Depths over MAX_DEPTH are tracked by the final index in the lists.
            applyToCategories(Category::increment, cacheableData, Math.min(newDepth, MAX_DEPTH));
            // An unlimited old depth has no slot to take from, so only the increment applies.
            if (!UnlimitedValues.isUnlimited(oldDepth)) {
                applyToCategories(Category::decrement, cacheableData, Math.min(oldDepth, MAX_DEPTH));
            }
        }
    }
    
    /**
     * Uncounts the given url in all relevant categories.
     * @param toUncount the url to uncount
     */
    public final void unrecord(AbstractLink toUncount) {
        if (shouldCount(toUncount)) {
            // Nothing stops counts at zero, so unrecord without a matching record leaves negative
            // counts.
            applyToCategories(Category::decrement, toUncount, Math.min(toUncount.getCrawlDepth(), MAX_DEPTH));
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean returnVal = false;
        if (this == obj) {
            returnVal = true;
        } else if (obj instanceof DepthStats) {
            DepthStats input = (DepthStats) obj;
            returnVal = Objects.equals(depthMap, input.depthMap);
        }
        return returnVal;
    }
    
    @Override
    public int hashCode() {
        // The hash uses only depthMap, as equals does, so equal instances hash alike.
        return new HashCodeBuilder(7691, 93827)
                .append(depthMap)
                .toHashCode();
    }
    
    @Override
    public String toString() {
        return new PrefixedToStringBuilder("DepthStats", this)
                .append("mDepthMap", depthMap)
                .toString();
    }
    
    public static void write(DepthStats depthStats, ObjectOutputStream out) throws IOException {
        // The stream holds the version int, then the map with object keys and integer lists; read
        // must consume the same layout.
        out.writeInt(VERSION);
        MapSerialiser.writeMap(depthStats.depthMap, out, Serialisers.objectSerialiser(),
                (list, objectOutputStream) -> ListSerialiser.writeList(list, objectOutputStream, Serialisers.integerSerialiser()));
    }
    
    public static DepthStats read(ObjectInputStream in) {
        try {
            int version;
            // Only streams written with this VERSION are read; any other version fails with
            // IOException.
            if ((version = in.readInt()) == VERSION) {
                DepthStats depthStats = new DepthStats();
                // This replaces the map filled by the constructor, so a category absent from the
                // stream has no list afterwards.
                depthStats.depthMap = MapSerialiser.readMapInto(in,
                        i -> new EnumMap<>(Category.class), Serialisers.objectUnserialiser(), (objectInputStream) -> ListSerialiser.readList(objectInputStream, Serialisers.integerUnserialiser()));
                return depthStats;
            } else {
                log.error("Unsupported version {}", version);
                throw new IOException("Unsupported version " + version);
            }
        } catch (Throwable e) {
            // Checked exceptions such as IOException propagate from read without being declared.
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Reads a legacy DepthStats from disk, returning a new equivalent DepthStats where ALL = SUCCESS.
     *
     * @param objectInputStream {@code ObjectInputStream} for reading the file from disk.
     * @return the equivalent DepthStats
     */
    public static DepthStats readLegacy(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        DepthStats depthStats = new DepthStats();
        
        // A legacy stream holds a single list. Separate copies go to ALL and SUCCESS so that a
        // later increment to one leaves the other alone; the other categories keep the zeros from
        // reset.
        List<Integer> statisticSetCounts = ListSerialiser.readList(objectInputStream, Serialisers.integerUnserialiser());
        depthStats.depthMap.put(Category.ALL, new ArrayList<>(statisticSetCounts));
        depthStats.depthMap.put(Category.SUCCESS, new ArrayList<>(statisticSetCounts));
        
        return depthStats;
    }
    
    
    /**
     * The lists are replaced, not zeroed in place, so views returned earlier by getCounts keep
     * showing the old counts.
     */
    public final void reset() {
        depthMap.clear();
        for (Category statType : Category.values()) {
            statType.initialize(depthMap);
        }
    }
    
    private static boolean shouldCount(AbstractLink url) {
        // Internal links that reach the status check must be PageRecord instances, or the cast
        // throws ClassCastException.
        return !UnlimitedValues.isUnlimited(url)
                && url.isInternal()
                // Either not a 2xx response, or a 2xx response with text content.
                && (!DataChecks.isStatus2xx((PageRecord) url) || ResponseChecks.isXmlContent((PageRecord) url));
    }
    
    private void applyToCategories(DepthCallback action, AbstractLink url, int depth) {
        // Every category is visited and each applies its own predicate, so one URL can count in
        // several lists, e.g. ALL and SUCCESS.
        for (Category category : Category.values()) {
            action.perform(category, url, depthMap, depth);
        }
    }
    
    /**
     * Creates a zero-filled list with one entry per depth (0 to MAX_DEPTH); the argument is not used.
     * @param numCols number of columns in the list
     * @return the created list
     */
    static List<Integer> newCounts(int numCols) {
        // With MAX_DEPTH 10 this gives 11 zeros. The ArrayList copy is needed because the nCopies
        // list cannot be set.
        return new ArrayList<>(Collections.nCopies(MAX_DEPTH + 1, 0));
    }
    
    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    /**
     * A Category of data to count during the crawl, having a unique function particular to it.
     */
    public enum Category implements SizeUnit {
        /**
         * ALL accepts every URL that passes shouldCount, so its list bounds the others at each
         * depth.
         */
        ALL(
                Messages.translate("response_code.all"),
                Predicates.alwaysTrue(),
                (IntListGroup lists) -> lists.pageIds
        ),
        
        BLOCKED_BY_ROBOTS(
                Messages.translate("response_code.blocked_by_robots"),
                PageRecord::isRobotsBlocked,
                (IntListGroup lists) -> lists.linkIds
        ),
        
        NO_RESPONSE(
                Messages.translate("response_code.no_response"),
                DataChecks::isUnindexableOk,
                (IntListGroup lists) -> lists.imageIds
        ),
        
        SUCCESS(
                Messages.translate("response_code.success"),
                DataChecks::isStatus2xx,
                (IntListGroup lists) -> lists.scriptIds
        ),
        
        REDIRECT(
                Messages.translate("response_code.redirect"),
                DataChecks::isStatus3xx,
                (IntListGroup lists) -> lists.headerIds
        ),
        
        CLIENT_ERROR(
                Messages.translate("response_code.client_error"),
                DataChecks::isStatus4xx,
                (IntListGroup lists) -> lists.titleIds
        ),
        
        SERVER_ERROR(
                Messages.translate("response_code.server_error"),
                DataChecks::isStatus5xx,
                (IntListGroup lists) -> lists.metaIds
        );
        
        
        private final String mUserFacingName;
        // Returns {@code true} if url should be counted into a specific category.
        private final Predicate<AbstractLink> mShouldUpdate;
        private final Function<IntListGroup, List<Integer>> mBuilderDataExtractor;
        
        Category(final String name,
                 final Predicate<AbstractLink> shouldUpdate,
                 final Function<IntListGroup, List<Integer>> builderDataExtractor) {
            mUserFacingName = name;
            mShouldUpdate = shouldUpdate;
            mBuilderDataExtractor = builderDataExtractor;
        }
        
        @Override
        public final String getLocalizedName() {
            return mUserFacingName;
        }
        
        @Override
        public final String getDevName() {
            return name();
        }
        
        final void initialize(Map<Category, List<Integer>> depthMap) {
            depthMap.put(this, DepthStats.newCounts(DepthStats.MAX_DEPTH + 1));
        }
        
        final void increment(final AbstractLink url,
                             Map<Category, List<Integer>> nodeMap,
                             final int depth) {
            // Callers clamp depth to at most MAX_DEPTH, but a negative depth would make set throw
            // IndexOutOfBoundsException.
            if (mShouldUpdate.test(url)) {
                final List<Integer> lengths = nodeMap.get(this);
                lengths.set(depth, lengths.get(depth) + 1);
            }
        }
        
        final void decrement(final AbstractLink url,
                             Map<Category, List<Integer>> nodeMap,
                             final int depth) {
            if (mShouldUpdate.test(url)) {
                final List<Integer> lengths = nodeMap.get(this);
                lengths.set(depth, lengths.get(depth) - 1);
            }
        }
    }
}
