/*
 * Pairs each requester kind with a factory and an API row cost. createRequester applies the
 * factory to the stored cost and the caller's accessor, so every requester built from one constant
 * gets the same cost.
 */
package seo.spider.columndata;

import java.util.function.BiFunction;

import uk.co.mivotor.seospider.api.ahrefs.id1107735001;
import uk.co.mivotor.seospider.api.ahrefs.id1304219097;
import uk.co.mivotor.seospider.api.ahrefs.id1401549451;
import uk.co.mivotor.seospider.api.ahrefs.id1558377816;
import uk.co.mivotor.seospider.api.ahrefs.id1696527001;
import uk.co.mivotor.seospider.api.ahrefs.id505784386;

public enum RequesterType
{
    METRICS_EXTENDED(id1304219097::new, 2),
    AHREFS_RANK(id1401549451::new, 2),
    /**
     * PAGE_INFO has no requester: calling createRequester on it always throws
     * IllegalStateException, and its row cost is 0.
     */
    PAGE_INFO((aRowCost, aApiAccessor) -> { throw new IllegalStateException(); }, 0),
    DOMAIN_RATING(id1696527001::new, 1),
    POSITIONS_METRICS(id1558377816::new, 2),
    ;

    private final BiFunction<Integer, id1107735001, id505784386> mMetricsRequesterFactory;
    private final int mApiRowCost;

    private RequesterType(
            BiFunction<Integer, id1107735001, id505784386> aRequestor,
            int aApiRowCost)
    {
        mMetricsRequesterFactory = aRequestor;
        mApiRowCost = aApiRowCost;
    }

    public final id505784386 createRequester(id1107735001 aApiAccessor)
    {
        // For example, DOMAIN_RATING runs new id1696527001(1, aApiAccessor).
        return mMetricsRequesterFactory.apply(mApiRowCost, aApiAccessor);
    }

    public final int getApiRowCost()
    {
        return mApiRowCost;
    }
}
