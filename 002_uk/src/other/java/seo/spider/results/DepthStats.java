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

import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id981921641;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * A class for tracking statistics on URLs by depth
 */
public class DepthStats
{
    //region Constants
    /**
     * The version to support in serialization situations
     */
    private static final int VERSION = 1;
    //endregion Constants

    //region Static Fields
    /**
     * The log for this class
     */
    private static final Logger LOG = LogManager.getLogger(DepthStats.class);

    /**
     * The maximum depth of histogram buckets to track, if the depth is larger,
     * we will bucket all of these the same.
     */
    private static int maxDepth = 10;
    //endregion Static Fields

    //region Fields
    /**
     * The counts for the depths
     */
    private Map<Category, List<Integer>> mDepthMap;
    //endregion Fields

    //region Constructor
    /**
     * Constructs a new DepthStats object
     */
    public DepthStats()
    {
        mDepthMap = new EnumMap<>(Category.class);
        reset();
    }
    //endregion Constructor

    /**
     * Gets the depths for the given category as an immutable list
     *
     * @param category The category to get it for
     *
     * @return The counts at each index
     */
    public final List<Integer> getDepths(final Category category)
    {
        return Collections.unmodifiableList(mDepthMap.get(category));
    }

    //region Modifier Methods
    /**
     * When a item is added, utilize their found depth to increment the counters for the data structure
     *
     * @param data The data to keep track of
     */
    public final void add(final uk.co.mivotor.seospider.data.id995128248 data)
    {
        if (shouldCount(data))
        {
            // Every category sees the same clamped depth; each category's own predicate decides
            // whether it counts the item, so one item can land in ALL and in one status category
            // at once. Depths at or beyond maxDepth share the last bucket, so with maxDepth 10 a
            // depth of 14 counts at index 10.
            Category.NO_RESPONSE.increment(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.SUCCESS.increment(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.REDIRECT.increment(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.CLIENT_ERROR.increment(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.SERVER_ERROR.increment(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.ALL.increment(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.BLOCKED_BY_ROBOTS.increment(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
        }
    }

    /**
     * Update the counters with the new depth, honoring the old depth if it was already set
     *
     * @param data     The data to count
     * @param newDepth The new depth
     * @param oldDepth The old depth
     */
    public final void update(final uk.co.mivotor.seospider.data.id995128248 data, final int oldDepth, final int newDepth)
    {
        if (shouldCount(data))
        {
            // The new depth is counted before the old one is taken away, so for a moment the item
            // is counted at both depths. A caller that reads the lists concurrently can see that
            // doubled count.
            Category.NO_RESPONSE.increment(data, mDepthMap, Math.min(newDepth, DepthStats.maxDepth));
            Category.SUCCESS.increment(data, mDepthMap, Math.min(newDepth, DepthStats.maxDepth));
            Category.REDIRECT.increment(data, mDepthMap, Math.min(newDepth, DepthStats.maxDepth));
            Category.CLIENT_ERROR.increment(data, mDepthMap, Math.min(newDepth, DepthStats.maxDepth));
            Category.SERVER_ERROR.increment(data, mDepthMap, Math.min(newDepth, DepthStats.maxDepth));
            Category.ALL.increment(data, mDepthMap, Math.min(newDepth, DepthStats.maxDepth));
            Category.BLOCKED_BY_ROBOTS.increment(data, mDepthMap, Math.min(newDepth, DepthStats.maxDepth));

            // The old depth is only subtracted when this check on oldDepth fails. The first time
            // an item is given a depth, it is therefore only added and nothing is decremented.
            if (!seo.spider.spider.id995128248.id1986286646(oldDepth))
            {
                Category.NO_RESPONSE.decrement(data, mDepthMap, Math.min(oldDepth, DepthStats.maxDepth));
                Category.SUCCESS.decrement(data, mDepthMap, Math.min(oldDepth, DepthStats.maxDepth));
                Category.REDIRECT.decrement(data, mDepthMap, Math.min(oldDepth, DepthStats.maxDepth));
                Category.CLIENT_ERROR.decrement(data, mDepthMap, Math.min(oldDepth, DepthStats.maxDepth));
                Category.SERVER_ERROR.decrement(data, mDepthMap, Math.min(oldDepth, DepthStats.maxDepth));
                Category.ALL.decrement(data, mDepthMap, Math.min(oldDepth, DepthStats.maxDepth));
                Category.BLOCKED_BY_ROBOTS.decrement(data, mDepthMap, Math.min(oldDepth, DepthStats.maxDepth));
            }
        }
    }

    /**
     * When a item is remove, utilize their found depth to decrement the counters for the data structure
     *
     * @param data The data to keep track of
     */
    public final void remove(final uk.co.mivotor.seospider.data.id995128248 data)
    {
        if (shouldCount(data))
        {
            // The depth must be the same one used when the item was added, or a different bucket
            // is decremented. A bucket can then go below zero, because decrement never checks for
            // that.
            Category.NO_RESPONSE.decrement(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.SUCCESS.decrement(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.REDIRECT.decrement(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.CLIENT_ERROR.decrement(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.SERVER_ERROR.decrement(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.ALL.decrement(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
            Category.BLOCKED_BY_ROBOTS.decrement(data, mDepthMap, Math.min(data.id995128248(), DepthStats.maxDepth));
        }
    }
    //endregion Modifier Methods

    //region Object Boilerplate
    /**
     * Equality check
     *
     * @param o The other object to check
     *
     * @return True if they are equal, false otherwise
     */
    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        else if (o instanceof DepthStats)
        {
            final DepthStats depthStats = (DepthStats) o;
            // Equality compares only the per-category count lists, so two stats with identical
            // buckets are equal whatever items produced them.
            return Objects.equals(mDepthMap, depthStats.mDepthMap);
        }
        else
        {
            return false;
        }
    }

    /**
     * Calculate a hashCode utilizing prime numbers and the hashcode
     * of the depth map
     *
     * @return The hashCode of this object
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(7691, 93827).append(mDepthMap).toHashCode();
    }

    /**
     * Convert this object to a readable string
     *
     * @return The string representation of this object
     */
    @Override
    public String toString()
    {
        return new uk.co.mivotor.utils.R.id406866189("DepthStats", this)
                .id1986286646("mDepthMap", mDepthMap).toString();
    }
    //endregion Object Boilerplate

    //region Serialization Methods
    /**
     * Writes this object to the output stream, including information for the version number
     *
     * @param depthStats   The depthstats to write
     * @param oos          The stream to write to
     *
     * @throws IOException If this object cannot be written
     */
    public static void write(final DepthStats depthStats, final ObjectOutputStream oos)
            throws IOException
    {
        // The version is written first because read rejects any other value before it reads the
        // map.
        oos.writeInt(VERSION);
        uk.co.mivotor.utils.N.id
                .id1986286646(
                        depthStats.mDepthMap,
                        oos,
                        uk.co.mivotor.utils.N.id499292051.id247932021(),
                        (numbers, stream) -> uk.co.mivotor.utils.N.id406866189
                                .id1986286646(
                                        numbers,
                                        stream,
                                        uk.co.mivotor.utils.N.id499292051.id234677204()
                                )
                );
    }

    /**
     * Read the depth stats from the given stream
     *
     * @param ois The stream to read from
     *
     * @return The DepthStats object read
     */
    public static DepthStats read(final ObjectInputStream ois)
    {
        try
        {
            final int version = ois.readInt();
            // Only the current version is accepted. Legacy streams have no version int and must go
            // through readLegacy.
            if (version == VERSION)
            {
                final DepthStats ret = new DepthStats();
                ret.mDepthMap = uk.co.mivotor.utils.N.id.id1986286646(
                        ois,
                        size -> new EnumMap<>(Category
                                .class),
                        uk.co.mivotor.utils.N.id499292051
                                .id1434253325(),
                        stream -> uk.co.mivotor.utils.N.id406866189
                                .id1986286646(
                                        stream,
                                        uk.co.mivotor.utils.N.id499292051.id()
                                )
                );
                return ret;
            }

            LOG.error("Unsupported version {}", version);
            throw new IOException("Unsupported version " + version);
        }
        catch (final Throwable e)
        {
            // Checked IO and class errors escape unchanged without read declaring them, and the
            // caller still gets the original exception type.
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads a legacy version of DepthStats
     *
     * @param input The stream to read from
     *
     * @return The DepthStats object
     * @throws IOException            On IO error, this should include EOF
     * @throws ClassNotFoundException If a serialized class cannot be found
     */
    public static DepthStats readLegacy(final ObjectInputStream input)
            throws IOException, ClassNotFoundException
    {
        final DepthStats ret = new DepthStats();
        final List<Integer> bucketed;

        // The legacy format holds a single bucket list. It is copied into ALL and SUCCESS so the
        // two lists are not shared, while the other categories keep the zeroed lists from the
        // constructor.
        bucketed = uk.co.mivotor.utils.N.id406866189.id1986286646(input, uk.co.mivotor.utils.N.id499292051.id());
        ret.mDepthMap.put(Category.ALL, new ArrayList<>(bucketed));
        ret.mDepthMap.put(Category.SUCCESS, new ArrayList<>(bucketed));
        return ret;
    }
    //endregion Serialization Methods

    /**
     * Reset all of the counters for this category
     */
    public final void reset()
    {
        // Clearing first means a category left out of init would have no list, and getDepths would
        // then fail for it.
        mDepthMap.clear();
        for (final Category category : Category.values())
        {
            category.init(mDepthMap);
        }
    }

    //region Static Methods
    /**
     * Checks whether or not to count the passed item in the depth statistics
     *
     * @param data The data point to check
     *
     * @return True if this should be counted
     * false otherwise
     */
    private static boolean shouldCount(final uk.co.mivotor.seospider.data.id995128248 data)
    {
        // Items that fail this test are skipped by add, update and remove alike, so the counts
        // stay balanced as long as the test gives the same answer on add and on remove.
        return !seo.spider.spider.id995128248.id1986286646(data)
               && data.id1970062486()
               && !(id981921641.id142006137((id911857524) data)
                    && !id1498844128.id1986286646((id911857524) data));
    }

    /**
     * Rethrows the given throwable without requiring it to be declared
     *
     * @param thrown The throwable to rethrow
     *
     * @return Never returns, declared so callers can use it in a throw statement
     *
     * @throws T Always
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
    //endregion Static Methods

    //region Static Methods
    /**
     * A function to create a new easy buckets list with zeros populated
     *
     * @param size Unused, the list always holds one bucket per tracked depth
     *
     * @return The created list
     */
    static List<Integer> newCounts(final int size)
    {
        // The list always has maxDepth + 1 slots, indexes 0 through maxDepth, so the clamped
        // Math.min index is always in range. With maxDepth 10 that is 11 buckets.
        return new ArrayList<>(Collections.nCopies(maxDepth + 1, 0));
    }
    //endregion Static Methods

    /**
     * An enum which allows clients to pick a category of results
     */
    public enum Category implements id558649308
    {
        //region Enum Values
        /**
         * Include all response codes
         */
        ALL(
                uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("response_code.all"),

                uk.co.mivotor.utils.q.id406866189.id1986286646(),
                builder -> builder.id1986286646
        ),

        /**
         * Only URLs blocked by robots.txt
         */
        BLOCKED_BY_ROBOTS(
                uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("response_code.blocked_by_robots"),
                id911857524::id1822181302,
                builder -> builder.id142006137
        ),

        /**
         * Only "no response" types
         */
        NO_RESPONSE(
                uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("response_code.no_response"),
                id981921641::id234677204,
                builder -> builder.id185793919
        ),

        /**
         * Only success results
         */
        SUCCESS(
                uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("response_code.success"),
                id981921641::id142006137,
                builder -> builder.id406866189
        ),

        /**
         * Only redirect results
         */
        REDIRECT(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("response_code.redirect"),
                id981921641::id185793919,
                builder -> builder.id
        ),

        /**
         * Only client errors
         */
        CLIENT_ERROR(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("response_code.client_error"),
                id981921641::id406866189,
                builder -> builder.id234677204
        ),

        /**
         * Only server errors
         */
        SERVER_ERROR(
                uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("response_code.server_error"),
                id981921641::id,
                builder -> builder.id1434253325
        );
        //endregion Enum Values

        //region Instance Fields
        /**
         * The name that a user will see in the UI
         */
        private final String mUserFacingName;

        /**
         * A predicate for whether or not a {@link uk.co.mivotor.seospider.data.id995128248} belongs in this
         * category
         */
        private final Predicate<uk.co.mivotor.seospider.data.id995128248> mShouldUpdate;

        /**
         * A function to extract the correct list of records to publish
         * (one of the seven delineations of the enum)
         */
        private final Function<id234677204, List<Integer>> mBuilderDataExtractor;
        //endregion Instance Fields

        //region Constructor
        /**
         * Constructs a new category with the given Response Code
         *
         * @param userFacingName       The name that the user will see in UI elements describing this
         * @param method               A predicate which will return true for urls this applies to
         * @param builderDataExtractor A function to extract bucketed depth counts
         */
        Category(
                final String userFacingName,
                final Predicate<uk.co.mivotor.seospider.data.id995128248> method,
                final Function<id234677204, List<Integer>> builderDataExtractor
        )
        {
            this.mUserFacingName = userFacingName;
            this.mShouldUpdate = method;
            this.mBuilderDataExtractor = builderDataExtractor;
        }
        //endregion Constructor

        /**
         * Gives us the name that the user will actually see
         *
         * @return The user-facing name of this filter
         */
        @Override
        public final String id1986286646()
        {
            return this.mUserFacingName;
        }

        /**
         * Gets the identifier of this category, which is its enum name
         *
         * @return The enum name of this category
         */
        @Override
        public final String id142006137()
        {
            return this.name();
        }

        /**
         * Initialize this category's counters
         *
         * @param countsMap The map of response code to category counts, which we will modify to
         *                  include the zeroes
         */
        final void init(final Map<Category, List<Integer>> countsMap)
        {
            countsMap.put(this, newCounts(maxDepth));
        }

        /**
         * Utilize the boolean from "shouldUpdate" to determine whether or not that data point should be
         * counted, then do an increment operation on the stored values
         *
         * @param data       The data point to check
         * @param countsMap  The map to access it from
         * @param depthIndex The depth to increment
         */
        final void increment(
                final uk.co.mivotor.seospider.data.id995128248 data,
                final Map<Category, List<Integer>> countsMap,
                final int depthIndex
        )
        {
            // The predicate is tested again on decrement, so if the item's status changes between
            // add and remove, the wrong category is decremented.
            if (this.mShouldUpdate.test(data))
            {
                final List<Integer> counts = countsMap.get(this);
                // A depth below zero is not clamped and would throw an IndexOutOfBoundsException.
                counts.set(depthIndex, counts.get(depthIndex) + 1);
            }
        }

        /**
         * Utilize the boolean from "shouldUpdate" to determine whether or not that data point should be
         * counted, then do a decrement operation on the stored values
         *
         * @param data       The data point to check
         * @param countsMap  The map to access it from
         * @param depthIndex The depth to decrement
         */
        final void decrement(
                final uk.co.mivotor.seospider.data.id995128248 data,
                final Map<Category, List<Integer>> countsMap,
                final int depthIndex
        )
        {
            if (this.mShouldUpdate.test(data))
            {
                final List<Integer> counts = countsMap.get(this);
                counts.set(depthIndex, counts.get(depthIndex) - 1);
            }
        }
    }
}
