/*
 * Holds the parameters of one paged search analytics query: a fixed date range, site, row cap,
 * device, country, result type and query filter, plus two mutable counters for paging. The sender
 * reads the getters to build each API request. It uses startRow as the page offset and, when the
 * cap is on, maxResults minus resultsFetched as the row limit. The setters let whoever drives the
 * paging advance both counters between calls. Equality, hashing and the string form cover every
 * field, the counters included.
 */
package seo.spider.google.searchconsole.request;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;

import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;

public final class GscRequestData {
    private final String startDate;
    private final String endDate;
    private final String siteUrl;
    /**
     * When true, the sender caps each request's row limit at the rows still missing, maxResults
     * minus resultsFetched; when false, the sender does not read maxResults.
     */
    private final boolean limitMaxResults;
    private final int maxResults;
    private final DeviceType device;
    private final Iso31661Alpha3CountryCode country;
    private final ResultsType type;
    private final FilterOperator filterOperator;
    private final String filterString;
    /**
     * Row offset sent as the API's startRow; it starts at 0 and changes only through setStartRow,
     * so it has to be moved forward between pages or the same page is requested again.
     */
    private int startRow;
    /**
     * Count of rows already received, starting at 0; with maxResults 1000 and 600 fetched, the
     * next capped request asks for at most 400 rows.
     */
    private int resultsFetched;

    public GscRequestData(String startDate, String endDate, String siteUrl,
                          boolean limitMaxResults, int maxResults,
                          DeviceType device, Iso31661Alpha3CountryCode country,
                          ResultsType type, FilterOperator filterOperator, String filterString) {
        startRow = 0;
        resultsFetched = 0;
        this.startDate = startDate;
        this.endDate = endDate;
        this.siteUrl = siteUrl;
        this.limitMaxResults = limitMaxResults;
        this.maxResults = maxResults;
        this.device = device;
        this.country = country;
        this.type = type;
        this.filterOperator = filterOperator;
        this.filterString = filterString;
    }

    public final FilterOperator getFilterOperator() {
        return this.filterOperator;
    }

    public final String getFilterString() {
        return this.filterString;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final String getSiteUrl() {
        return this.siteUrl;
    }

    public final boolean isLimitMaxResults() {
        return this.limitMaxResults;
    }

    public final int getMaxResults() {
        return this.maxResults;
    }

    public final DeviceType getDevice() {
        return this.device;
    }

    public final Iso31661Alpha3CountryCode getCountry() {
        return this.country;
    }

    public final ResultsType getType() {
        return this.type;
    }

    public final int getStartRow() {
        return this.startRow;
    }

    public final void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public final int getResultsFetched() {
        return this.resultsFetched;
    }

    public final void setResultsFetched(int resultsFetched) {
        this.resultsFetched = resultsFetched;
    }

    /**
     * Compares all twelve fields, the two mutable counters included, so an instance advanced after
     * being put in a hash set or used as a map key is no longer found there.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            GscRequestData that = (GscRequestData) o;
            return (new EqualsBuilder())
                    .append(this.limitMaxResults, that.limitMaxResults)
                    .append(this.maxResults, that.maxResults)
                    .append(this.startRow, that.startRow)
                    .append(this.resultsFetched, that.resultsFetched)
                    .append(this.startDate, that.startDate)
                    .append(this.endDate, that.endDate)
                    .append(this.siteUrl, that.siteUrl).append(this.device, that.device)
                    .append(this.country, that.country).append(this.type, that.type)
                    .append(this.filterOperator, that.filterOperator)
                    .append(this.filterString, that.filterString).isEquals();
        } else {
            return false;
        }
    }

    /**
     * Hashes the same twelve fields as equals with seeds 17 and 37, keeping the two consistent; a
     * field added later has to go into both.
     */
    @Override
    public final int hashCode() {
        return (new HashCodeBuilder(17, 37))
                .append(this.startDate)
                .append(this.endDate)
                .append(this.siteUrl)
                .append(this.limitMaxResults)
                .append(this.maxResults).append(this.device)
                .append(this.country)
                .append(this.type)
                .append(this.filterOperator)
                .append(this.filterString)
                .append(this.startRow)
                .append(this.resultsFetched)
                .toHashCode();
    }

    /**
     * Labels the output with the prefixed field names seen in logs, such as the debug line written
     * when a request is queued for sending.
     */
    @Override
    public final String toString() {
        return (new uk.co.mivotor.utils.text.StyledToStringBuilder("GSCServiceRequestData", this))
                .appendField("mStartDate", this.startDate)
                .appendField("mEndDate", this.endDate)
                .appendField("mSiteUrl", this.siteUrl)
                .appendField("mLimitMaxResults", this.limitMaxResults)
                .appendField("mMaxResults", this.maxResults)
                .appendField("mDevice", this.device)
                .appendField("mCountry", this.country)
                .appendField("mType", this.type)
                .appendField("mFilterOperator", this.filterOperator)
                .appendField("mFilterString", this.filterString)
                .appendField("mStartRow", this.startRow)
                .appendField("mResultsFetched", this.resultsFetched).toString();
    }
}
