/*
 * Holds one AtomicInteger per named table plus one per AI type, all starting at 0. The getters
 * hand out the same counter objects, so every holder of a getter's result updates one shared
 * count. The AI map is filled once in the constructor from the same call that the database manager
 * uses to build its AI tables. Nothing in this class increments the counters, and toString prints
 * their current values.
 */
package uk.co.mivotor.seospider.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SharedTableCounts
{
    /**
     * Every counter is final and never replaced, so a reference obtained once stays valid for the
     * life of this object.
     */
    private final AtomicInteger gaTableSize;
    private final AtomicInteger ga4TableSize;
    private final AtomicInteger gscTableSize;
    private final AtomicInteger urlInspectionTableSize;
    private final AtomicInteger mozscapeTableSize;
    private final AtomicInteger hrefsTableSize;
    private final AtomicInteger majesticTableSize;
    private final AtomicInteger secondaryScoreTableSize;
    private final AtomicInteger linkScoreTableSize;
    private final AtomicInteger nearDuplicateTableSize;
    private final AtomicInteger cosineSimilarityTableSize;
    private final AtomicInteger secondaryCosineTableSize;
    private final AtomicInteger waitingMapsTableSize;
    private final AtomicInteger languageErrorTableSize;
    private final AtomicInteger chromeConsoleDataTableSize;
    private final AtomicInteger axeCoreDataTableSize;
    /**
     * Keyed by AI type, written only in the constructor and read afterwards through
     * getAiTableSize.
     */
    private final Map<uk.co.mivotor.seospider.api.ai.id1491090013<?>, AtomicInteger> aiSharedTableCounts;

    public SharedTableCounts()
    {
        this.gaTableSize = new AtomicInteger();
        this.ga4TableSize = new AtomicInteger();
        this.gscTableSize = new AtomicInteger();
        this.urlInspectionTableSize = new AtomicInteger();
        this.mozscapeTableSize = new AtomicInteger();
        this.hrefsTableSize = new AtomicInteger();
        this.majesticTableSize = new AtomicInteger();
        this.secondaryScoreTableSize = new AtomicInteger();
        this.linkScoreTableSize = new AtomicInteger();
        this.nearDuplicateTableSize = new AtomicInteger();
        this.cosineSimilarityTableSize = new AtomicInteger();
        this.secondaryCosineTableSize = new AtomicInteger();
        this.waitingMapsTableSize = new AtomicInteger();
        this.languageErrorTableSize = new AtomicInteger();
        this.chromeConsoleDataTableSize = new AtomicInteger();
        this.axeCoreDataTableSize = new AtomicInteger();
        this.aiSharedTableCounts = new HashMap<>();

        // Each type yielded gets a fresh counter at 0. If the same type appeared twice, put would
        // keep only the second counter.
        uk.co.mivotor.seospider.api.ai.id896187477.id()
                .forEach(key -> this.aiSharedTableCounts.put(key, new AtomicInteger()));
    }

    /**
     * Returns the live counter, not a copy of its value. An incrementAndGet on the result changes
     * what every other holder and toString see.
     */
    public final AtomicInteger getGaTableSize()
    {
        return gaTableSize;
    }

    public final AtomicInteger getGa4TableSize()
    {
        return ga4TableSize;
    }

    public final AtomicInteger getGscTableSize()
    {
        return gscTableSize;
    }

    public final AtomicInteger getUrlInspectionTableSize()
    {
        return urlInspectionTableSize;
    }

    public final AtomicInteger getMozscapeTableSize()
    {
        return mozscapeTableSize;
    }

    public final AtomicInteger getHrefsTableSize()
    {
        return hrefsTableSize;
    }

    public final AtomicInteger getMajesticTableSize()
    {
        return majesticTableSize;
    }

    public final AtomicInteger getSecondaryScoreTableSize()
    {
        return secondaryScoreTableSize;
    }

    public final AtomicInteger getLinkScoreTableSize()
    {
        return linkScoreTableSize;
    }

    public final AtomicInteger getNearDuplicateTableSize()
    {
        return nearDuplicateTableSize;
    }

    public final AtomicInteger getCosineSimilarityTableSize()
    {
        return cosineSimilarityTableSize;
    }

    public final AtomicInteger getSecondaryCosineTableSize()
    {
        return secondaryCosineTableSize;
    }

    public final AtomicInteger getWaitingMapsTableSize()
    {
        return waitingMapsTableSize;
    }

    public final AtomicInteger getLanguageErrorTableSize()
    {
        return languageErrorTableSize;
    }

    public final AtomicInteger getChromeConsoleDataTableSize()
    {
        return chromeConsoleDataTableSize;
    }

    public final AtomicInteger getAxeCoreDataTableSize()
    {
        return axeCoreDataTableSize;
    }

    /**
     * Returns null for a type that the constructor did not put in the map, so a caller must pass a
     * type from that same set before dereferencing the result.
     */
    public final AtomicInteger getAiTableSize(final uk.co.mivotor.seospider.api.ai.id1491090013<?> aiAuditType)
    {
        return this.aiSharedTableCounts.get(aiAuditType);
    }

    @Override
    public final String toString()
    {
        // Each AtomicInteger prints its current value, and the counters are read one at a time. If
        // other threads update them meanwhile, the printed numbers can come from different
        // moments.
        return "SharedTableCounts [mGaTableSize=" + gaTableSize + ", mGa4TableSize=" + ga4TableSize
                + ", mGscTableSize=" + gscTableSize + ", mUrlInspectionTableSize="
                + urlInspectionTableSize + ", mMozscapeTableSize=" + mozscapeTableSize
                + ", mHrefsTableSize=" + hrefsTableSize + ", mMajesticTableSize=" + majesticTableSize
                + ", mLinkScoreTableSize=" + linkScoreTableSize + ", mNearDuplicateTableSize="
                + nearDuplicateTableSize + ", mCosineSimilarityTableSize=" + cosineSimilarityTableSize
                + ", mWaitingMapsTableSize=" + waitingMapsTableSize + ", mLanguageErrorTableSize="
                + languageErrorTableSize + ", mChromeConsoleDataTableSize=" + chromeConsoleDataTableSize
                + ", mAxeCoreDataTableSize=" + axeCoreDataTableSize + ", mAiSharedTableCounts"
                + this.aiSharedTableCounts + "]";
    }

}
