/*
 * Describes one Search Analytics query: the fixed date range, site, result cap, device, country,
 * search type and query filter, plus two mutable counters for paging. QueryRunner reads these
 * fields to build each API call, starting at startRow. When the cap is on, it asks only for the
 * rows still allowed by maxResults minus resultsFetched. equals, hashCode and toString cover every
 * field including the counters, so two instances are equal only when they are also at the same
 * paging position.
 */
package seo.spider.google.searchconsole.service;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;

import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class GscRequestData
{
  private final String startDate;
  private final String endDate;
  private final String siteUrl;
  /**
   * When false, QueryRunner ignores maxResults and each page asks for up to 25000 rows.
   */
  private final boolean limitMaxResults;
  /**
   * Total row cap across all pages. For example, 60000 with 50000 already fetched lets the next
   * page ask for 10000.
   */
  private final int maxResults;
  private final DeviceType device;
  private final Iso31661Alpha3CountryCode country;
  private final ResultsType type;
  private final FilterOperator filterOperator;
  private final String filterString;
  
  /**
   * Offset of the first row of the next page; it is 0 for a newly built request.
   */
  private int startRow = 0;
  /**
   * Rows gathered so far across pages. QueryRunner subtracts this from maxResults to size the next
   * page.
   */
  private int resultsFetched = 0;
  
  public GscRequestData(String startDate,
                        String endDate,
                        String siteUrl,
                        boolean limitMaxResults,
                        int maxResults,
                        DeviceType device,
                        Iso31661Alpha3CountryCode country,
                        ResultsType type,
                        FilterOperator filterOperatorType,
                        String filterString)
  {
    this.startDate = startDate;
    this.endDate = endDate;
    this.siteUrl = siteUrl;
    this.limitMaxResults = limitMaxResults;
    this.maxResults = maxResults;
    this.device = device;
    this.country = country;
    this.type = type;
    this.filterOperator = filterOperatorType;
    this.filterString = filterString;
  }

  // Used for filters
  public final FilterOperator getFilterOperator() { return filterOperator; }
  /**
   * QueryRunner adds a query filter only when the operator is not NONE and this string is not
   * empty.
   */
  public final String getFilterString() { return filterString; }
  
  public final String getStartDate()
  {
    return startDate;
  }

  public final String getEndDate()
  {
    return endDate;
  }

  public final String getSiteUrl()
  {
    return siteUrl;
  }

  public final boolean isLimitMaxResults()
  {
    return limitMaxResults;
  }

  public final int getMaxResults()
  {
    return maxResults;
  }

  public final DeviceType getDevice()
  {
    return device;
  }

  public final Iso31661Alpha3CountryCode getCountry()
  {
    return country;
  }

  public final ResultsType getType()
  {
    return type;
  }

  public final int getStartRow()
  {
    return startRow;
  }

  public final void setStartRow(int startRow)
  {
    this.startRow = startRow;
  }

  public final int getResultsFetched()
  {
    return resultsFetched;
  }

  public final void setResultsFetched(int resultsFetched)
  {
    this.resultsFetched = resultsFetched;
  }

  @Override
  public final boolean equals(final Object obj)
  {
    if (this == obj) return true;
    // Compares exact classes rather than using instanceof; since the class is final, no subclass
    // can reach this check.
    if (obj == null || getClass() != obj.getClass()) return false;
    final GscRequestData other;
    return new EqualsBuilder()
        .append(limitMaxResults, (other = (GscRequestData)obj).limitMaxResults)
        .append(maxResults, other.maxResults)
        .append(startRow, other.startRow)
        .append(resultsFetched, other.resultsFetched)
        .append(startDate, other.startDate)
        .append(endDate, other.endDate)
        .append(siteUrl, other.siteUrl)
        .append(device, other.device)
        .append(country, other.country)
        .append(type, other.type)
        .append(filterOperator, other.filterOperator)
        .append(filterString, other.filterString)
        .isEquals();
  }

  @Override
  public final int hashCode()
  {
    // Hashes the same twelve fields that equals compares, so equal objects always get the same
    // hash.
    return new HashCodeBuilder(17, 37)
        .append(startDate)
        .append(endDate)
        .append(siteUrl)
        .append(limitMaxResults)
        .append(maxResults)
        .append(device)
        .append(country)
        .append(type)
        .append(filterOperator)
        .append(filterString)
        .append(startRow)
        .append(resultsFetched)
        .toHashCode();
  }

  @Override
  public final String toString()
  {
    return new PrefixedToStringBuilder("GSCServiceRequestData", this)
        .append("mStartDate", startDate)
        .append("mEndDate", endDate)
        .append("mSiteUrl", siteUrl)
        .append("mLimitMaxResults", limitMaxResults)
        .append("mMaxResults", maxResults)
        .append("mDevice", device)
        .append("mCountry", country)
        .append("mType", type)
        .append("mFilterOperator", filterOperator)
        .append("mFilterString", filterString)
        .append("mStartRow", startRow)
        .append("mResultsFetched", resultsFetched)
        .toString();
  }
}
