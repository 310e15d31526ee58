/*
 * Holds a crawl analysis progress value and moves it to and from object streams. write emits a
 * version int and then the progress double. read expects that layout, but when the stream reports
 * no available bytes it reads a SerializableSpiderResults object instead and also hands that
 * object's two robots.txt-blocked values to the crawl results passed in.
 */
package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CrawlAnalysisProgress {
    private static final Logger LOGGER = LogManager.getLogger(CrawlAnalysisProgress.class);
    private static final int VERSION = 1;

    private double progress;

    public CrawlAnalysisProgress() {
        this.progress = 0;
    }

    public static void write(CrawlAnalysisProgress o, ObjectOutputStream out) throws IOException {
        out.writeInt(VERSION);
        out.writeDouble(o.progress);
    }

    @SneakyThrows
    public static CrawlAnalysisProgress read(id406866189 crawlResults, ObjectInputStream in) {
        var obj = new CrawlAnalysisProgress();
        // A zero count from available() selects the object path. A nonzero count means the
        // versioned layout, where any version other than 1 is logged and thrown as IOException;
        // @SneakyThrows lets it escape without a throws clause.
        if (in.available() != 0) {
            var version = in.readInt();
            if (version != VERSION) {
                LOGGER.error("Unsupported version {}", version);
                throw new IOException("Unsupported version " + version);
            }
            obj.progress = in.readDouble();
        } else {
            var deserializedObj = (SerializableSpiderResults) in.readObject();
            obj.progress = deserializedObj.mCrawlAnalysisProgress;
            crawlResults.id995128248().id896187477(deserializedObj.mInternalBlockedByRobotsTxt);
            crawlResults.id995128248().id945878610(deserializedObj.mExternalBlockedByRobotsTxt);
        }

        return obj;
    }

    public final boolean isStarted() {
        // Zero and negative values both count as not started.
        return progress > 0.0;
    }

    public final double getProgress() {
        return progress;
    }

    public final void setProgress(double progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "CrawlAnalysisProgress [, mCrawlAnalysisProgress=" + progress + "]";
    }
}
