/*
 * Holds a crawl's post-crawl analysis progress as a single double and moves it through object
 * streams. write emits a version int and then the value, and read accepts either that form or a
 * legacy serialized results object. From the legacy object, read also copies the internal and
 * external robots.txt blocked counts into the session's stats.
 */
package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CrawlAnalysisProgress {
    private static final Logger logger = LogManager.getLogger(CrawlAnalysisProgress.class);
    private static final int VERSION = 1;
    private double crawlAnalysisProgress;

    public CrawlAnalysisProgress() {
        crawlAnalysisProgress = 0;
    }

    public static void write(CrawlAnalysisProgress cap, ObjectOutputStream oos) throws IOException {
        oos.writeInt(VERSION);
        oos.writeDouble(cap.crawlAnalysisProgress);
    }

    /**
     * Lets the checked IOException and ClassNotFoundException escape although the method declares
     * no throws clause.
     */
    @SneakyThrows
    public static CrawlAnalysisProgress read(CrawlSession crawlSession, ObjectInputStream in) {
        CrawlAnalysisProgress cap = new CrawlAnalysisProgress();
        // A zero count from available() is taken to mean that the next item is a serialized object
        // rather than the version int and value.
        if (in.available() == 0) {
            // legacy format: the progress is held in a serialized SerializableSpiderResults object
            SerializableSpiderResults results = (SerializableSpiderResults) in.readObject();
            cap.crawlAnalysisProgress = results.mCrawlAnalysisProgress;
            crawlSession.getStats().setInternalBlockedByRobotsTxt(results.mInternalBlockedByRobotsTxt);
            crawlSession.getStats().setExternalBlockedByRobotsTxt(results.mExternalBlockedByRobotsTxt);
        } else {
            int version = in.readInt();
            // Only version 1 is accepted; any other value is logged and fails the read.
            if (version != VERSION) {
                logger.error("Unsupported version {}", version);
                throw new IOException("Unsupported version " + version);
            }

            cap.crawlAnalysisProgress = in.readDouble();
        }
        return cap;
    }

    /**
     * A value of zero, the constructor's default, and any negative value both count as no
     * progress.
     */
    public final boolean hasProgress() {
        return crawlAnalysisProgress > 0;
    }

    public final double getCrawlAnalysisProgress() {
        return crawlAnalysisProgress;
    }

    public final void setCrawlAnalysisProgress(double progress) {
        crawlAnalysisProgress = progress;
    }

    @Override
    public String toString() {
        return "CrawlAnalysisProgress [" +
                ", mCrawlAnalysisProgress=" + crawlAnalysisProgress +
                "]";
    }
}
