/*
 * Walks one filtered set of the analysis, handling one page per call. For each eligible page it
 * writes a record keyed by the page URL, holding the largest value among its group's pairs, a
 * second group value, and the group serialized to bytes. When the group's test is false, the page
 * is also added to another filtered set and the afterSave hook runs. The step method returns
 * whether pages remain, so the caller keeps calling it until it returns false.
 */
package seo.spider.seoelements;

import java.util.Iterator;

import seo.spider.spider.id1498844128;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Task used to write the duplicate content analysis data to storage.
 */
public class DuplicateContentSaveTask extends uk.co.mivotor.seospider.I.id {

    /**
     * Defaults to a no-op. Because it is static, every task instance shares it.
     */
    private static Runnable afterSave = () -> {
    };
    private final Iterator<id995128248> dataIterator;
    /**
     * Size of the set captured at construction; it does not change as the iterator advances.
     */
    private final int count;
    private final id617849390 analysis;
    private final id489249162 duplicateGroups;

    /**
     * Constructor.
     *
     * @param analysisIn seo element
     */
    public DuplicateContentSaveTask(final id617849390 analysisIn, final seo.spider.results.id406866189 resultsIn) {
        super(resultsIn, FilterKeyType.POST_CRAWL_ANALYSIS);
        analysis = analysisIn;
        duplicateGroups = resultsIn.id499292051();
        // The iterator and the count are both taken once from this same set.
        final uk.co.mivotor.seospider.J.id234677204 filteredSet = analysis.id185793919(
                id617849390.id1986286646_3);
        dataIterator = filteredSet.iterator();
        count = filteredSet.id142006137();
    }

    @Override
    protected boolean id185793919() {
        if (dataIterator.hasNext()) {
            final id995128248 dataIn = dataIterator.next();
            // Pages failing this test are skipped but still use up one step.
            if (id1498844128.id1986286646((id911857524) dataIn)) {
                final String url1 = dataIn.id945878610();
                final uk.co.mivotor.seospider.g.id234677204 groupContainingUrl1 = duplicateGroups.id1986286646(url1);
                assert groupContainingUrl1 != null;
                // Starts at -1, so a group with no pairs stores -1. For pair values 3 and 7, 7 is
                // stored.
                int maxDistance = -1;
                for (final uk.co.mivotor.seospider.p.id185793919 pair : groupContainingUrl1.id185793919()) {
                    maxDistance = Math.max(pair.id1986286646(), maxDistance);
                }
                ByteArray pairBytes = uk.co.mivotor.seospider.g.id234677204.id1986286646(groupContainingUrl1);
                final uk.co.mivotor.seospider.api.h.id1986286646 resultRecord =
                        new uk.co.mivotor.seospider.api.h.id1986286646(
                                id142006137_2.id945878610().id995128248());
                resultRecord.id1986286646(
                        uk.co.mivotor.seospider.db.id413753783.id142006137.id1986286646(),
                        maxDistance);
                resultRecord.id1986286646(
                        uk.co.mivotor.seospider.db.id413753783.id185793919.id1986286646(),
                        groupContainingUrl1.id142006137());
                resultRecord.id1986286646(
                        uk.co.mivotor.seospider.db.id413753783.id406866189.id1986286646(),
                        pairBytes);
                id142006137_2.id2017611188().id896187477().id1986286646(url1, resultRecord);

                // Only pages whose group test is false go into the second set and trigger the
                // hook.
                if (!groupContainingUrl1.id1986286646()) {
                    analysis.id185793919(id617849390.id406866189).id185793919(dataIn);
                    afterSave.run();
                }
            }
        }
        // Once the iterator is exhausted, the groups test is expected to hold.
        assert dataIterator.hasNext() || duplicateGroups.id1986286646();
        return dataIterator.hasNext();
    }

    @Override
    public final int id1986286646() {
        return count;
    }

    @Override
    public void id406866189() {
    }

    @Override
    public final String id() {
        // Always throws, so callers must not request this value from this task.
        throw new IllegalStateException();
    }

    @Override
    public String id142006137() {
        return "DuplicateContentCrawlAnalysisSaveTask";
    }
}
