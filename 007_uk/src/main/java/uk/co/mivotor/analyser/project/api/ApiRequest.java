/*
 * Holds the parameters of one paged query: date range, bot verification display type, user agent,
 * start index, page size, sort order, search text and a projection callback. Instances come from a
 * subclass of ApiRequestBuilder, whose fields the protected constructor reads, or from the copy
 * constructor. Start index, page size, sort, search text and projection can still change
 * afterwards through setters. Equality covers every field but the projection, and hashing is
 * refused.
 */
package uk.co.mivotor.analyser.project.api;

import java.util.Objects;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.utils.utils.DateRange;

public class ApiRequest
{
    private uk.co.mivotor.utils.r.VoidCall projection;
    private DateRange dateRange;
    private BotVerificationDisplayType botVerificationDisplayType;
    private UserAgent userAgent;
    private int startIdx;
    private int maxResults;

    private SortData sortData;
    private String searchText;

    /**
     * Shares the builder's object references, so a DateRange or SortData handed to the builder is
     * the very object this request holds.
     */
    protected ApiRequest(final ApiRequestBuilder<?> builder)
    {
        this.dateRange = builder.dateRange;
        this.botVerificationDisplayType = builder.botVerificationDisplayType;
        this.userAgent = builder.userAgent;
        this.startIdx = builder.startIdx;
        this.maxResults = builder.maxResults;
        this.sortData = builder.sortData;
        this.searchText = builder.searchText;
        this.projection = builder.projection;
    }

    /**
     * Makes new DateRange and SortData objects, so changing those in the copy leaves the original
     * alone; the other references are shared. other.sortData must be non-null, because the
     * SortData copy constructor reads its fields.
     */
    public ApiRequest(final ApiRequest other)
    {
        this.dateRange = new DateRange(other.dateRange);
        this.botVerificationDisplayType = other.botVerificationDisplayType;
        this.userAgent = other.userAgent;
        this.startIdx = other.startIdx;
        this.maxResults = other.maxResults;
        this.sortData = new SortData(other.sortData);
        this.searchText = other.searchText;
        this.projection = other.projection;
    }

    /**
     * Always yields a plain ApiRequest, even when called on a subclass such as
     * CountriesApiRequest.
     */
    public ApiRequest copy()
    {
        return new ApiRequest(this);
    }

    public final DateRange getDateRange()
    {
        return this.dateRange;
    }

    public final BotVerificationDisplayType getBotVerificationDisplayType()
    {
        return this.botVerificationDisplayType;
    }

    public final UserAgent getUserAgent()
    {
        return this.userAgent;
    }

    public final int getStartIdx()
    {
        return this.startIdx;
    }

    public final void setStartIdx(final int value)
    {
        this.startIdx = value;
    }

    public final int getMaxResults()
    {
        return this.maxResults;
    }

    public final void setMaxResults(final int value)
    {
        this.maxResults = value;
    }

    public final SortData getSortData()
    {
        return this.sortData;
    }

    public final void setSortData(final SortData value)
    {
        this.sortData = value;
    }

    public final String getSearchText()
    {
        return this.searchText;
    }

    public final void setSearchText(final String value)
    {
        this.searchText = value;
    }

    public final uk.co.mivotor.utils.r.VoidCall getProjection()
    {
        return this.projection;
    }

    public final void setProjection(
            final uk.co.mivotor.utils.r.VoidCall projection)
    {
        this.projection = projection;
    }

    /**
     * Throws on every call, so a request cannot be a HashMap key or a HashSet element.
     */
    @Override
    public int hashCode()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof ApiRequest))
        {
            return false;
        }

        final ApiRequest other = (ApiRequest) obj;
        // The projection is left out, so two requests that differ only in their callback compare
        // equal.
        return Objects.equals(this.dateRange, other.dateRange) &&
                this.botVerificationDisplayType == other.botVerificationDisplayType &&
                this.startIdx == other.startIdx &&
                this.maxResults == other.maxResults &&
                Objects.equals(this.sortData, other.sortData) &&
                Objects.equals(this.searchText, other.searchText) &&
                Objects.equals(this.userAgent, other.userAgent);
    }

    @Override
    public String toString()
    {
        return "ApiRequest [mDateRange=" + this.dateRange +
                ", mBotVerificationDisplaytype=" + this.botVerificationDisplayType +
                ", mUserAgent=" + this.userAgent +
                ", mStartIdx=" + this.startIdx +
                ", mMaxResults=" + this.maxResults +
                ", mSortData=" + this.sortData +
                ", mSearchText=" + this.searchText +
                "]";
    }
}
