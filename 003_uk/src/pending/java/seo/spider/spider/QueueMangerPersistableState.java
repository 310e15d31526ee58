/*
 * Serializable snapshot of a crawl queue held as maps keyed by URL string: waiting QueueURLs,
 * active and done SpiderURLs, plus mRootMap, whose values are looked up by the same URL strings.
 * readObject upgrades streams written before the maps existed by rebuilding any null map from its
 * legacy set and clearing that set. convertDoneUrls and convertWaitingUrls each drain one map,
 * converting and removing entries one at a time while forwarding progress, logging and checking
 * for cancellation after each. The active map is not converted here. The constructor is private,
 * so outside code obtains instances by deserializing.
 */
package seo.spider.spider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.results.DiffType;
import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.functional.WasCancelledChecker;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedLogger;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

public class QueueMangerPersistableState implements Serializable
{
    /**
     * Kept at 1L; changing it would make already written streams fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(QueueMangerPersistableState.class);
    private static final RateLimitedLogger RATE_LIMITED_LOG = new RateLimitedLogger(LOG, 5);

    // Legacy sets, moved into the maps when an older state is read
    private Set<QueueURL> mWaiting = new HashSet<>();
    private Set<SpiderURL> mActive = new HashSet<>();
    private Set<String> mDone = new HashSet<>();

    /**
     * Looked up by URL string: convertWaitingUrls passes each URL's value, null when absent, and
     * convertDoneUrls passes the whole map to its conversion helper.
     */
    private Map<String, String> mRootMap = new HashMap<>();
    /**
     * Keyed by QueueURL.mUrl, matching how readObject builds it from legacy entries.
     */
    private Map<String, QueueURL> mWaitingMap = new HashMap<>();
    /**
     * Keyed by each SpiderURL's id2101630207().
     */
    private Map<String, SpiderURL> mActiveMap = new HashMap<>();
    private Map<String, SpiderURL> mDoneMap = new HashMap<>();

    /**
     * Java deserialization runs neither the field initializers nor this class's constructor, so a
     * field absent from an older stream is null after defaultReadObject; each null map is rebuilt
     * here. Example: a stream holding only mWaiting with two QueueURLs ends with mWaitingMap
     * holding both, keyed by mUrl, and mWaiting empty.
     */
    private void readObject(java.io.ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        if (mWaitingMap == null)
        {
            mWaitingMap = new HashMap<>();
            // Two legacy entries with the same mUrl collapse into one; the one later in HashSet
            // iteration order wins.
            mWaiting.forEach(url -> mWaitingMap.put(url.mUrl, url));
            mWaiting.clear();
        }
        if (mActiveMap == null)
        {
            mActiveMap = new HashMap<>();
            mActive.forEach(url -> mActiveMap.put(url.id2101630207(), url));
            mActive.clear();
        }

        if (mDoneMap == null)
        {
            mDoneMap = new HashMap<>();
            // Legacy done entries store only URL strings, so each key gets a SpiderURL built from
            // its own URL string.
            mDone.forEach(doneUrl -> mDoneMap.put(doneUrl, new SpiderURL(doneUrl)));
            mDone.clear();
        }

        // Without this an older stream would leave mRootMap null and mRootMap.get in
        // convertWaitingUrls would throw; with an empty map every root lookup yields null.
        if (mRootMap == null)
        {
            mRootMap = new HashMap<>();
        }
    }

    private QueueMangerPersistableState()
    {
    }

    /**
     * Converts each done SpiderURL through id1262627333.id2140107084 with mRootMap and the CRAWL
     * results, and returns one id2114019864 per distinct newDoneUrl.id2114019864() key; a later
     * entry whose key is already present adds nothing. Entries leave mDoneMap as they are
     * processed, so after a full run it is empty.
     */
    public final Map<String, uk.co.mivotor.seospider.data.id2114019864> convertDoneUrls(
        RateLimitedMessageForwarder<Progress> messageForwarder,
        seo.spider.results.id1392485746 crawlResults,
        WasCancelledChecker wasCancelledChecker)
    {
        Map<String, uk.co.mivotor.seospider.data.id2114019864> originalUrlMap = new HashMap<>();
        // The size is fixed before the loop because entries are removed during it; progress is i /
        // doneMapSize, for example the 250th of 1,000 gives 0.25. An empty map never enters the
        // loop, so the division is never by zero.
        int doneMapSize = mDoneMap.size();
        int index = 0;
        StopWatch timer = new StopWatch();
        timer.start();
        Iterator<Map.Entry<String, SpiderURL>> doneUrlIterator = mDoneMap.entrySet().iterator();
        LOG.info(() -> "Converting " + NumberFormat.DEV.format(doneMapSize) + " SpiderURLs to MemorySpiderUrls");
        seo.spider.results.id1401549451 results = crawlResults.id2140107084(DiffType.CRAWL);

        while (doneUrlIterator.hasNext())
        {
            Map.Entry<String, SpiderURL> doneUrlInfo = doneUrlIterator.next();
            uk.co.mivotor.seospider.data.id1644832754 newDoneUrl = id1262627333.id2140107084(doneUrlInfo.getValue(), mRootMap, results);
            if (!originalUrlMap.containsKey(newDoneUrl.id2114019864()))
            {
                uk.co.mivotor.seospider.data.id2114019864 originalUrl = results.id1542920584().id1893631463().id2140107084(newDoneUrl);
                originalUrl.id2140107084(results.id1542920584().id505784386());
                originalUrlMap.put(originalUrl.id2114019864(), originalUrl);
            }
            // Copied into an effectively final variable so the progress and log lambdas can
            // capture the current count.
            final int i = ++index;
            messageForwarder.forward(() -> new Progress((float) i / doneMapSize, "Converted completed URL " + NumberFormat.USER.format(i) +
                                                                                 " of " + NumberFormat.USER.format(doneMapSize)));
            RATE_LIMITED_LOG.info(() -> "Converted " + NumberFormat.DEV.format(i) + " of " + NumberFormat.DEV.format(doneMapSize) + " done URLS");
            // Removed through the iterator, the only way to change a HashMap while iterating it
            // without ConcurrentModificationException. check() comes after, so an entry already
            // converted is gone from mDoneMap before cancellation is tested.
            doneUrlIterator.remove();
            wasCancelledChecker.check();
        }
        LOG.info("Converted " + NumberFormat.DEV.format(index) + " SpiderURLs to MemorySpiderUrls in " + timer.getResult());
        messageForwarder.flush();
        return originalUrlMap;
    }

    /**
     * Drains mWaitingMap into a map grouped first by QueueURL.mLevel, then by URL key: two URLs at
     * level 2 and one at level 3 give {2 -> {a, b}, 3 -> {c}}. Each entry becomes a new
     * id1589972271 built from the QueueURL's fields and its mRootMap value, null when absent, and
     * gets spiderUrl.id2140107084(results) before it is stored.
     */
    public final Map<Integer, Map<String, uk.co.mivotor.seospider.data.id1589972271>> convertWaitingUrls(
        RateLimitedMessageForwarder<Progress> messageForwarder,
        uk.co.mivotor.seospider.storage.id2067479973 results,
        WasCancelledChecker wasCancelledChecker)
    {
        Map<Integer, Map<String, uk.co.mivotor.seospider.data.id1589972271>> urlMap = new HashMap<>();
        Iterator<Map.Entry<String, QueueURL>> queueUrlIterator = mWaitingMap.entrySet().iterator();
        int mapSize = mWaitingMap.size();
        int index = 0;

        while (queueUrlIterator.hasNext())
        {
            Map.Entry<String, QueueURL> queueUrlInfo = queueUrlIterator.next();
            // computeIfAbsent creates the inner map the first time a level appears and returns the
            // existing one on later entries.
            Map<String, uk.co.mivotor.seospider.data.id1589972271> levelMap = urlMap
                .computeIfAbsent(queueUrlInfo.getValue().mLevel, integer -> new HashMap<>());

            QueueURL queueUrl = queueUrlInfo.getValue();
            uk.co.mivotor.seospider.data.id1589972271 spiderUrl = new uk.co.mivotor.seospider.data.id1589972271(
                queueUrl.mUrl, mRootMap.get(queueUrl.mUrl), queueUrl.mLevel, queueUrl.mCrawlCount,
                queueUrl.mRedirectCount, queueUrl.mForceEscapedForm);
            spiderUrl.id2140107084(results);
            levelMap.put(queueUrlInfo.getKey(), spiderUrl);
            final int i = ++index;
            messageForwarder.forward(() -> new Progress((float) i / mapSize, "Converted waiting URL " + NumberFormat.USER.format(i) +
                    " of " + NumberFormat.USER.format(mapSize)));
            RATE_LIMITED_LOG.info(() -> "Converted " + NumberFormat.DEV.format(i) + " of " + NumberFormat.DEV.format(mapSize) + " waiting URLs");
            // Same iterator removal and cancellation order as in convertDoneUrls; here progress is
            // i / mapSize.
            queueUrlIterator.remove();
            wasCancelledChecker.check();
        }
        return urlMap;
    }

    /**
     * Prints every legacy set and map in full, so the string grows with the size of the queue.
     */
    @Override
    public String toString()
    {
        return "QueueMangerPersistableState [mWaiting=" + mWaiting + ", mActive=" + mActive + ", mDone=" + mDone + ", mRootMap=" + mRootMap +
               ", mWaitingMap=" + mWaitingMap + ", mActiveMap=" + mActiveMap + ", mDoneMap=" + mDoneMap + "]";
    }
}
