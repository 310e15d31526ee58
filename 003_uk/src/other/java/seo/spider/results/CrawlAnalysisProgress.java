package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The persisted progress through crawl analysis.
 */
public class CrawlAnalysisProgress
{
    /**
     * Not used by the shown methods.
     */
    private static final Logger logger = LogManager.getLogger(CrawlAnalysisProgress.class);

    /**
     * Written first by write and checked by read, which rejects any other value. A change to the
     * stream layout needs a new value here and a matching branch in read.
     */
    private static final int VERSION = 1;

    private double progress;

    /**
     * Write the object.
     *
     * @param analysisProgress the object to write
     * @param oos the output stream to write to
     * @throws IOException on error
     */
    public static void write(final CrawlAnalysisProgress analysisProgress, final ObjectOutputStream oos) throws IOException
    {
        oos.writeInt(VERSION);
        oos.writeDouble(analysisProgress.progress);
    }

    /**
     * Read the object.
     *
     * @param crawlResults the crawl results to read into.
     * @param ois the input stream to read from
     * @return the newly created object
     * @throws IOException on error
     */
    @SneakyThrows
    public static CrawlAnalysisProgress read(final CrawlResults2 crawlResults, final ObjectInputStream ois)
    {
        final CrawlAnalysisProgress result = new CrawlAnalysisProgress();
        // Zero available bytes is taken to mean the older layout, a single serialized
        // SerializableSpiderResults object, rather than the version int and double that write
        // produces.
        boolean ignoreIt = ois.available() == 0;
        if (!ignoreIt)
        {
            final int version = ois.readInt();
            if (version != VERSION)
            {
                logger.error("Unsupported version {}", version);
                throw new IOException("Unsupported version " + version);
            }
            result.progress = ois.readDouble();
        }
        else
        {
            // The older layout also carried the robots.txt blocked counts. Reading it copies them
            // into the spider stats of crawlResults.
            final SerializableSpiderResults old = (SerializableSpiderResults)ois.readObject();
            result.progress = old.mCrawlAnalysisProgress;
            crawlResults.getSpiderStats().setInternalBlockedByRobotsTxt(old.mInternalBlockedByRobotsTxt);
            crawlResults.getSpiderStats().setExternalBlockedByRobotsTxt(old.mExternalBlockedByRobotsTxt);
        }

        return result;
    }

    /**
     * Whether or not there is any progress
     *
     * @return result
     */
    public final boolean hasProgress()
    {
        // Zero or negative progress counts as none.
        return progress > 0d;
    }

    public final double getProgress()
    {
        return progress;
    }

    public final void setProgress(final double progress)
    {
        this.progress = progress;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return "CrawlAnalysisProgress [, mCrawlAnalysisProgress=" + progress + "]";
    }
}
