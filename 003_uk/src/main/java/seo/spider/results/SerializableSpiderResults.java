/*
 * Carries crawl analysis progress and the internal and external robots.txt blocked counts, and
 * restores them in a custom readObject that looks up each stored field by name with a default, so
 * a stream that lacks a field still loads, with 0 or 0.0 in its place.
 */
package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

/**
 * Serializable part of the spider results, read field by field with defaults.
 */
@SuppressWarnings("serial")
class SerializableSpiderResults implements Serializable {
    private static final long serialVersionUID = 1L;
    
    double mCrawlAnalysisProgress;
    int mInternalBlockedByRobotsTxt;
    int mExternalBlockedByRobotsTxt;
    
    @SuppressWarnings("HiddenField")
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ObjectFieldReader fields = new ObjectFieldReader(ois);
        mInternalBlockedByRobotsTxt = fields.getInt("mInternalBlockedByRobotsTxt", 0);
        mExternalBlockedByRobotsTxt = fields.getInt("mExternalBlockedByRobotsTxt", 0);
        mCrawlAnalysisProgress = fields.getDouble("mCrawlAnalysisProgress", 0.0);
        
        // mCrawlAnalysisHasHappened has no field in this class; a stored true overrides whatever
        // progress was read and forces it to 1.0, while false or absent leaves the read progress
        // as it is.
        boolean crawlAnalysisIsComplete = fields.getBoolean("mCrawlAnalysisHasHappened", false);
        
        if (crawlAnalysisIsComplete) {
            mCrawlAnalysisProgress = 1.0;
        }
    }
}
