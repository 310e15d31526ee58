package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Fields of SpiderResults which can be Serialized by Java's built-in Serializable interface
 */
class SerializableSpiderResults implements Serializable
{
    //region Constants
    /**
     * Required for the Serializable interface
     */
    private static final long serialVersionUID = 1;
    //endregion Constants

    //region Fields
    /**
     * The number of internal URLs that are blocked by robots.txt.
     */
    int mInternalBlockedByRobotsTxt;

    /**
     * The number of external URLs that are blocked by robots.txt.
     */
    int mExternalBlockedByRobotsTxt;

    /**
     * The current progress of the crawl analysis, as (0-1).
     */
    double mCrawlAnalysisProgress;
    //endregion Fields

    //region Helper Methods for Serializable
    /**
     * Customize the serialization process, since we include some deprecated fields
     * that should be discarded
     *
     * @param stream The stream to read from
     *
     * @throws IOException            If the stream fails to be read
     * @throws ClassNotFoundException If the object to be deserialized doesn't match
     *                                This may indicate the version is not compatible with the current code
     */
    private void readObject(final ObjectInputStream stream)
            throws IOException, ClassNotFoundException
    {
        final uk.co.mivotor.utils.N.id142006137 fields;
        final boolean crawlAnalysisHasHappened;

        fields = new uk.co.mivotor.utils.N.id142006137(stream);

        // Missing fields default to zero, so older streams without these fields still load.
        this.mInternalBlockedByRobotsTxt = fields
                .id1986286646("mInternalBlockedByRobotsTxt", 0);
        this.mExternalBlockedByRobotsTxt = fields
                .id1986286646("mExternalBlockedByRobotsTxt", 0);

        this.mCrawlAnalysisProgress = fields.id1986286646("mCrawlAnalysisProgress", 0D);
        // Streams that carry the older boolean flag get full progress of 1 when that flag is set.
        // Any stored progress value is overridden.
        if (crawlAnalysisHasHappened = fields.id1986286646("mCrawlAnalysisHasHappened", false))
        {
            this.mCrawlAnalysisProgress = 1D;
        }
    }
    //endregion Helper Methods for Serializable
}
