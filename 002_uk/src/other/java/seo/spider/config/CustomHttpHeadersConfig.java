package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.net.DefaultHttpHeaders;
import seo.spider.net.HttpHeader;

/**
 * Holds the custom HTTP headers added by the user, as well as any
 * overridden values of default HTTP headers.
 *
 */
public class CustomHttpHeadersConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    // starts with the default headers; headers are switched off rather than removed
    private final ArrayList<HttpHeader> mHttpHeaders = new ArrayList<>();

    /**
     * Instantiates a new Custom HTTP headers.
     */
    public CustomHttpHeadersConfig()
    {
        mHttpHeaders.addAll(DefaultHttpHeaders.getDefaultHeaders());
    }

    /**
     * Instantiates a new Custom HTTP headers.
     *
     * @param pOther the other
     */
    public CustomHttpHeadersConfig(CustomHttpHeadersConfig pOther)
    {
        // Each header is copied through the HttpHeader copy constructor, so edits to this config's
        // headers do not reach the source config's list entries.
        pOther.mHttpHeaders.forEach(header -> mHttpHeaders.add(new HttpHeader(header)));
    }

    /**
     * Gets HTTP headers.
     *
     * @return {@link List} of {@link HttpHeader}s representing each HTTP header
     */
    public final List<HttpHeader> getHttpHeaders()
    {
        // Returns the live backing list, not a copy; callers that add, remove or reorder entries
        // change this config, and so its equals and hashCode.
        return mHttpHeaders;
    }

    public final List<HttpHeader> getEnabledHttpHeaders()
    {
        // Filters on the per-header config's enabled flag, so headers switched off stay in
        // getHttpHeaders but never appear here. Returns a new list, so changing it leaves this
        // config as it was.
        return mHttpHeaders.stream().filter(httpHeader -> HttpHeader.getHeaderConfig(httpHeader).isEnabled()).collect(
                Collectors.toList());
    }

    @Override
    public boolean equals(Object pOther)
    {
        if(this == pOther)
        {
            return true;
        }
        if(pOther == null || getClass() != pOther.getClass())
        {
            return false;
        }

        CustomHttpHeadersConfig that = (CustomHttpHeadersConfig) pOther;

        // Compares the lists in order, so the same headers in a different order make two configs
        // unequal.
        return new EqualsBuilder()
                .append(mHttpHeaders, that.mHttpHeaders)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                .append(mHttpHeaders)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        String nl = System.getProperty("line.separator");
        return "CustomHttpHeadersConfig [mHttpHeaders=" + StringUtils.join(mHttpHeaders, nl) + "]";
    }
}
