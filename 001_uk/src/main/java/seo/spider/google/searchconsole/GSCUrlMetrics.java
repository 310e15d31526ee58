/*
 * Immutable holder for one URL's clicks, click-through rate, impressions and average position,
 * with a toString for logging.
 */
package seo.spider.google.searchconsole;

import java.io.Serializable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public class GSCUrlMetrics implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Each MetricKey key repeats its field name, so renaming a field leaves the key as it was
     * unless it is edited too.
     */
    @MetricKey(key="mClicks")
    private final int mClicks;
    @MetricKey(key="mClickThroughRate")
    private final double mClickThroughRate;
    @MetricKey(key="mImpressions")
    private final int mImpressions;
    @MetricKey(key="mPosition")
    private final double mPosition;

    /**
     * Stores the values as given with no range checks, so negative counts or any rate pass through
     * unchanged.
     */
    public GSCUrlMetrics( final int clicks, final double clickThroughRate, final int impressions, final double position )
    {
        this.mClicks = clicks;
        this.mClickThroughRate = clickThroughRate;
        this.mImpressions = impressions;
        this.mPosition = position;
    }
    
    @Override
    public String toString()
    {
        return "GSCUrlMetrics [mClicks=" + mClicks + ", mClickThroughRate=" + mClickThroughRate + ", mImpressions=" + mImpressions + ", mPosition=" + mPosition + "]";
    }
}
