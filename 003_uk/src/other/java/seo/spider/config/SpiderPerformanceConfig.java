package seo.spider.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Config class to hold URL requests per second and limit URL requests per second options.
 */
public class SpiderPerformanceConfig implements Serializable
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;
    /**
     * Off by default, so requests are not rate limited unless this is enabled.
     */
    private boolean mLimitPerformance = false;
    /**
     * Default of two URL requests per second. It only takes effect while mLimitPerformance is
     * true.
     */
    private double mUrlRequestsPerSecond = 2.0;
    /**
     * Returns a default performance config.
     */
    public SpiderPerformanceConfig()
    {
    }
    
    /**
     * Copy constructor.
     *
     * @param copy the object to copy
     */
    public SpiderPerformanceConfig(SpiderPerformanceConfig copy)
    {
        mLimitPerformance = copy.mLimitPerformance;
        mUrlRequestsPerSecond = copy.mUrlRequestsPerSecond;
    }

    /**
     * @return whether performance is being limited by scheduling HTTP download requests.
     */
    public final boolean isLimitPerformance()
    {
        return mLimitPerformance;
    }

    /**
     * Sets whether performance is limited.
     * 
     * @param limitPerformance if true, the HTTP requests to download resources will be scheduled to a max {@link #getUrlRequestsPerSecond()} 
     * resource downloads per second. If false no scheduling limit will be applied.
     */
    public void setLimitPerformance(boolean limitPerformance)
    {
        this.mLimitPerformance = limitPerformance;
    }
    
    /**
     * Get URL Requests / second.
     * 
     * @return URL Requests / second
     */
    public final double getUrlRequestsPerSecond()
    {
        return mUrlRequestsPerSecond;
    }

    /**
     * Set URL Requests / second.
     * 
     * @param urlRequestsPerSecond URL Requests / second
     */
    public final void setUrlRequestsPerSecond(double urlRequestsPerSecond)
    {
        // The value is stored as given, with no check for zero, negative or NaN values.
        this.mUrlRequestsPerSecond = urlRequestsPerSecond;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        SpiderPerformanceConfig rhs = (SpiderPerformanceConfig) obj;
        return new EqualsBuilder().
            append(mLimitPerformance, rhs.mLimitPerformance).
            append(mUrlRequestsPerSecond, rhs.mUrlRequestsPerSecond).
            isEquals();
    }
    
    /**
     * The fields hashed match the fields compared in equals, so equal configs hash alike. Keep the
     * two in step when adding a field.
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).
            append(mLimitPerformance).
            append(mUrlRequestsPerSecond).
            toHashCode();
    }
    
    @Override
    public String toString()
    {
        return "SpiderPerformanceConfig [mLimitPerformance=" + mLimitPerformance + ", mUrlRequestsPerSecond=" + mUrlRequestsPerSecond + "]";
    }
}
