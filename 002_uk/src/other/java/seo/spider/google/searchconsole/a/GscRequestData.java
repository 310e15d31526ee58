/*
 * Holds the parameters of one Search Analytics query: date range, site, optional row cap, device,
 * country, result type and a query filter, all fixed at construction. Two mutable counters, the
 * start row and the number of results fetched so far, are updated between pages, so the same
 * object can drive repeated paged requests. Equality, hash code and the string form cover every
 * field, counters included, so an instance's hash changes as paging advances.
 */
package seo.spider.google.searchconsole.a;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;

import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;

public final class GscRequestData {

	private final String mStartDate, mEndDate, mSiteUrl;
	/**
	 * When true, mMaxResults caps the total rows fetched across all pages; when false, the cap is
	 * ignored.
	 */
	private final boolean mLimitMaxResults;
	private final int mMaxResults;
	private final DeviceType mDevice;
	private final Iso31661Alpha3CountryCode mCountry;
	private final ResultsType mType;
	private final FilterOperator mFilterOperator;
	private final String mFilterString;

	/**
	 * Offset of the first row for the next request; it starts at 0 and is moved forward after each
	 * page that does not finish the fetch.
	 */
	private int mStartRow = 0;
	/**
	 * Running total of rows already received, used with mMaxResults to size the final page when
	 * the cap is on.
	 */
	private int mResultsFetched = 0;

	public GscRequestData(String pStartDate, String pEndDate, String pSiteUrl, boolean pLimitMaxResults,
	                      int pMaxResults, DeviceType pDevice, Iso31661Alpha3CountryCode pCountry,
	                      ResultsType pType,
	                      FilterOperator pFilterOperator, String pFilterString) {
		this.mStartDate = pStartDate;
		this.mEndDate = pEndDate;
		this.mSiteUrl = pSiteUrl;
		this.mLimitMaxResults = pLimitMaxResults;
		this.mMaxResults = pMaxResults;
		this.mDevice = pDevice;
		this.mCountry = pCountry;
		this.mType = pType;
		this.mFilterOperator = pFilterOperator;
		this.mFilterString = pFilterString;
	}

	public final FilterOperator getFilterOperator() {
		return this.mFilterOperator;
	}

	public final String getFilterString() {
		return this.mFilterString;
	}

	public final String getStartDate() {
		return this.mStartDate;
	}

	public final String getEndDate() {
		return this.mEndDate;
	}

	public final String getSiteUrl() {
		return this.mSiteUrl;
	}

	public final boolean isLimitMaxResults() {
		return this.mLimitMaxResults;
	}

	public final int getMaxResults() {
		return this.mMaxResults;
	}

	public final DeviceType getDevice() {
		return this.mDevice;
	}

	public final Iso31661Alpha3CountryCode getCountry() {
		return this.mCountry;
	}

	public final ResultsType getType() {
		return this.mType;
	}

	public final int getStartRow() {
		return this.mStartRow;
	}

	/**
	 * Must be set before each follow-on request, because the request handler reads it to build the
	 * query's start row.
	 */
	public final void setStartRow(int pStartRow) {
		this.mStartRow = pStartRow;
	}

	public final int getResultsFetched() {
		return this.mResultsFetched;
	}

	public final void setResultsFetched(int pResultsFetched) {
		this.mResultsFetched = pResultsFetched;
	}

	@Override
	public final boolean equals(Object pObj) {
		if (this == pObj) {
			return true;
		}
		if (pObj == null || this.getClass() != pObj.getClass()) {
			return false;
		}
		GscRequestData other = (GscRequestData) pObj;

		// The mutable counters are compared too, so two requests with identical settings stop
		// being equal once one has advanced a page.
		return new EqualsBuilder().append(this.mLimitMaxResults, other.mLimitMaxResults).append(this.mMaxResults,
				other.mMaxResults).append(this.mStartRow,
				other.mStartRow).append(
				this.mResultsFetched, other.mResultsFetched).append(this.mStartDate, other.mStartDate).append(
				this.mEndDate,
				other.mEndDate).append(this.mSiteUrl, other.mSiteUrl).append(this.mDevice,
				other.mDevice).append(
				this.mCountry, other.mCountry).append(this.mType, other.mType).append(this.mFilterOperator,
				other.mFilterOperator).append(this.mFilterString, other.mFilterString).isEquals();
	}

	@Override
	public final int hashCode() {
		// Hashes the same fields that equals compares, which keeps the two consistent; because the
		// counters change, an instance stored in a hash-based collection may not be found after
		// paging.
		return new HashCodeBuilder(17, 37).append(this.mStartDate).append(this.mEndDate).append(
				this.mSiteUrl).append(
				this.mLimitMaxResults).append(this.mMaxResults).append(this.mDevice).append(
				this.mCountry).append(this.mType).append(this.mFilterOperator).append(this.mFilterString).append(
				this.mStartRow).append(this.mResultsFetched).toHashCode();
	}

	@Override
	public final String toString() {
		return new uk.co.mivotor.utils.R.id406866189("GSCServiceRequestData", this).id1986286646("mStartDate",
				this.mStartDate).id1986286646("mEndDate",
				this.mEndDate).id1986286646("mSiteUrl", this.mSiteUrl).id1986286646(
				"mLimitMaxResults",
				this.mLimitMaxResults).id1986286646("mMaxResults",
				this.mMaxResults).id1986286646("mDevice",
				this.mDevice).id1986286646("mCountry",
				this.mCountry).id1986286646("mType",
				this.mType).id1986286646("mFilterOperator",
				this.mFilterOperator).id1986286646("mFilterString",
				this.mFilterString).id1986286646("mStartRow",
				this.mStartRow).id1986286646("mResultsFetched", this.mResultsFetched).toString();
	}

}
