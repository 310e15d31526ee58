package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.utils.Serializer;

/**
 * Class used to group the PageSpeed Insights API configuration together.
 * 
 *
 */
public class SpiderPageSpeedConfig implements Serializable
{

    /** Serial version UID */
    private static final long serialVersionUID = 1L;
    
    /** Default metrics which are selected initially in the config and will be enabled if PageSpeed Insights are turned on. */
    private static final Collection<PageSpeedMetricsItem> defaultMetrics = Arrays.asList(
        PageSpeedMetricsItem.TOTAL_OPPORTUNITY_SAVINGS_BYTES,
        PageSpeedMetricsItem.TOTAL_OPPORTUNITY_SAVINGS_MS,
        PageSpeedMetricsItem.FIRST_CONTENTFUL_PAINT,
        PageSpeedMetricsItem.LARGEST_CONTENTFUL_PAINT,
        PageSpeedMetricsItem.PERFORMANCE_SCORE,
        PageSpeedMetricsItem.TOTAL_REQUESTS,
        PageSpeedMetricsItem.TOTAL_PAGE_SIZE,
        PageSpeedMetricsItem.HTML_SIZE,
        PageSpeedMetricsItem.HTML_COUNT,
        PageSpeedMetricsItem.IMAGE_SIZE,
        PageSpeedMetricsItem.IMAGE_COUNT,
        PageSpeedMetricsItem.CSS_SIZE,
        PageSpeedMetricsItem.CSS_COUNT,
        PageSpeedMetricsItem.JAVASCRIPT_SIZE,
        PageSpeedMetricsItem.JAVASCRIPT_COUNT,
        PageSpeedMetricsItem.FONT_SIZE,
        PageSpeedMetricsItem.FONT_COUNT,
        PageSpeedMetricsItem.MEDIA_SIZE,
        PageSpeedMetricsItem.MEDIA_COUNT,
        PageSpeedMetricsItem.OTHER_SIZE,
        PageSpeedMetricsItem.OTHER_COUNT,
        PageSpeedMetricsItem.THIRD_PARTY_SIZE,
        PageSpeedMetricsItem.THIRD_PARTY_COUNT,
        PageSpeedMetricsItem.LOADING_EXPERIENCE_SCORE,
        PageSpeedMetricsItem.SPEED_INDEX,
        PageSpeedMetricsItem.TIME_TO_INTERACTIVE,
        PageSpeedMetricsItem.LOADING_EXPERIENCE_FIRST_CONTENTFUL_PAINT_TIME,
        PageSpeedMetricsItem.LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_TIME,
        PageSpeedMetricsItem.LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT,
        PageSpeedMetricsItem.TOTAL_BLOCKING_TIME,
        PageSpeedMetricsItem.CUMULATIVE_LAYOUT_SHIFT,
        PageSpeedMetricsItem.LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS,
        PageSpeedMetricsItem.TARGET_SIZE,
        PageSpeedMetricsItem.CONTENT_WIDTH,
        PageSpeedMetricsItem.FONT_DISPLAY_SIZE,
        PageSpeedMetricsItem.MINIFY_CSS_MS,
        PageSpeedMetricsItem.MINIFY_CSS_SIZE,
        PageSpeedMetricsItem.MINIFY_JAVASCRIPT_MS,
        PageSpeedMetricsItem.MINIFY_JAVASCRIPT_SIZE,
        PageSpeedMetricsItem.REMOVE_UNUSED_CSS_MS,
        PageSpeedMetricsItem.REMOVE_UNUSED_CSS_SIZE,
        PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_MS,
        PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_SIZE,
        PageSpeedMetricsItem.JS_EXECUTION_TIME,
        PageSpeedMetricsItem.JS_EXECUTION_TIME_CATEGORY,
        PageSpeedMetricsItem.MAIN_THREAD_WORK_MS,
        PageSpeedMetricsItem.MAIN_THREAD_WORK_CATEGORY,
        PageSpeedMetricsItem.NETWORK_PAYLOAD_SIZE,
        PageSpeedMetricsItem.USER_TIMINGS,
        PageSpeedMetricsItem.LAYOUT_SHIFT_CULPRITS,
        PageSpeedMetricsItem.NO_OF_REDIRECTS,
        PageSpeedMetricsItem.SERVER_RESPONDS_QUICKLY,
        PageSpeedMetricsItem.APPLIES_TEXT_COMPRESSION,
        PageSpeedMetricsItem.TOTAL_DOM_ELEMENTS,
        PageSpeedMetricsItem.FONT_DISPLAY_SAVINGS,
        PageSpeedMetricsItem.IMPROVE_IMAGE_DELIVERY_SAVINGS,
        PageSpeedMetricsItem.LEGACY_JAVASCRIPT_SAVINGS,
        PageSpeedMetricsItem.PRECONNECT_CANDIDATES_SAVINGS,
        PageSpeedMetricsItem.MAXIMUM_CRITICAL_PATH_LATENCY,
        PageSpeedMetricsItem.RENDER_BLOCKING_REQUESTS_SAVINGS,
        PageSpeedMetricsItem.USE_EFFICIENT_CACHE_LIFETIMES_SAVINGS,
        PageSpeedMetricsItem.OPTIMIZE_VIEWPORT_FOR_MOBILE,
        PageSpeedMetricsItem.LCP_REQUEST_DISCOVERY,
        PageSpeedMetricsItem.LCP_BREAKDOWN,
        PageSpeedMetricsItem.FORCED_REFLOW,
        PageSpeedMetricsItem.THIRD_PARTIES,
        PageSpeedMetricsItem.DUPLICATED_JAVASCRIPT
    );

    /**
     * Runs once at class load. The check only fires when assertions are enabled, so in a normal
     * run a deprecated default would pass through silently and be removed only from deserialized
     * configs.
     */
    static
    {
        // the default metrics must not contain deprecated items
        defaultMetrics.forEach(metricsItem -> 
        {
            assert metricsItem.isAvailable() : String.format("Deprecated PageSpeed metric item %s in default config", metricsItem.name());
        });
    }
    
    /**  Boolean indicating whether the PageSpeed Insights API is being used */
    private boolean mEnabled = false;

    /** Set contains all the PageSpeed metrics items that the user has chosen to fetch from the PageSpeed Insights API. */
    private Set<PageSpeedMetricsItem> mMetrics;
    
    /** The strategy to use when analyzing the page. (Mobile / Desktop) */
    private PageSpeedStrategy mStrategy;
    
    /**
     * Returns a default pagespeed config.
     */
    SpiderPageSpeedConfig()
    {
        // A fresh mutable copy is made so that editing one config's metrics never touches the
        // shared default list, which Arrays.asList makes fixed-size.
        mMetrics = new HashSet<>(defaultMetrics);
        mStrategy = PageSpeedStrategy.MOBILE;
    }
    
    /**
     * Copy constructor.
     *
     * @param copy the object to copy
     */
    public SpiderPageSpeedConfig(SpiderPageSpeedConfig copy)
    {
        mEnabled = copy.mEnabled;
        // The set is copied rather than shared, so later setMetrics calls on either config stay
        // independent.
        mMetrics = new HashSet<>(copy.mMetrics);
        mStrategy = copy.mStrategy;
    }
    
    /**
     * @return a copied set containing the {@link PageSpeedMetricsItem PageSpeed metrics} that the user wants to extract from the page.
     */
    public final synchronized Set<PageSpeedMetricsItem> getMetrics()
    {
        // EnumSet.copyOf rejects an empty plain collection because it cannot tell the element
        // type, so the empty case returns an immutable empty set instead. Callers get a copy
        // either way and cannot change the stored set through it.
        return mMetrics.isEmpty() ? Set.of() : EnumSet.copyOf(mMetrics);
    }

    /**
     * @return a copied set containing the {@link PageSpeedMetricsItem PageSpeed metrics} from mMetrics with category != CRUX_METRICS
     */
    public final synchronized Set<PageSpeedMetricsItem> getNonCruxMetrics()
    {
        // This returns a new mutable HashSet, not an EnumSet, so iteration order is not enum
        // order, unlike getMetrics.
        return mMetrics
                .stream()
                .filter(metricsItem -> metricsItem.getCategory() != PageSpeedCategory.CRUX_METRICS)
                .collect(Collectors.toSet());
    }
    
    /**
     * Sets the list of metrics that will be fetched from the API.
     *
     * @param metrics the metrics
     */
    public final synchronized void setMetrics(List<PageSpeedMetricsItem> metrics)
    {
        // use a set to avoid duplicates
        this.mMetrics = new HashSet<>(metrics);
    }
    
    /**
     * Get current strategy
     * 
     * @return strategy
     */
    public final PageSpeedStrategy getStrategy()
    {
        // This accessor and setStrategy are not synchronized, unlike the metrics accessors, so a
        // strategy change is not ordered with metric reads by the same lock.
        return this.mStrategy;
    }
    
    /**
     * Set the strategy
     * 
     * @param strategy the strategy
     */
    public final void setStrategy(PageSpeedStrategy strategy)
    {
        this.mStrategy = strategy;
    }
    
    /**
     * Sets the value of enabled, indicating whether the pagespeed api and features are turned on.
     *
     * @param aValue the value
     */
    public final void setEnabled(boolean aValue)
    {
        mEnabled = aValue;
    }

    /**
     * Returns the value of enabled, indicating whether the pagespeed api and features are turned on.
     *
     * @return the value
     */
    public final boolean isEnabled()
    {
        return mEnabled;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        SpiderPageSpeedConfig rhs = (SpiderPageSpeedConfig) obj;
        // Metrics are compared as sets, so the order and duplicates in the list last passed to
        // setMetrics do not affect equality.
        return new EqualsBuilder().
            append(mEnabled, rhs.mEnabled).
            append(mMetrics, rhs.mMetrics).
            append(mStrategy, rhs.mStrategy).
            isEquals();
    }
    
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).
            append(mEnabled).
            append(mMetrics).
            append(mStrategy).
            toHashCode();
    }
    
    @Override
    public String toString()
    {
        return "SpiderPageSpeedConfig [mEnabled=" + mEnabled + ", mStrategy=" + mStrategy + ", mMetrics=" + mMetrics + "]";
    }

    /*************************************************************************/
    // I/O
    /*************************************************************************/

    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException 
    {
        Serializer.ObjectFieldReader reader = new Serializer.ObjectFieldReader(inputStream);

        // Each field falls back to the same default the package-private constructor uses when the
        // stream has no value for it. This keeps older saved configs readable.
        mEnabled = reader.readBoolean("mEnabled", false);
        mMetrics = reader.readObject("mMetrics", new HashSet<>(defaultMetrics));
        mStrategy = reader.readObject("mStrategy", PageSpeedStrategy.MOBILE);

        // Deprecated items are removed on every load, so a saved config never brings back a metric
        // that is no longer available. The list form exists because removeDeprecated takes a List.
        List<PageSpeedMetricsItem> metrics = new ArrayList<>(mMetrics);
        PageSpeedMetricsItem.removeDeprecated(metrics);
        mMetrics = new HashSet<>(metrics);
    }
}
