/*
 * Extends ApiRequest with the settings of a comparison table. These are the comparison type plus a
 * donor URLs request, its RequestFactory, column list and default sort, all read from the same
 * ResponseCodesRequestBuilder after the base class has read it.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Objects;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;

public final class UrlDataComparisonRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {

	private UrlDataComparisonType urlDataComparisonType;

	private UrlsRequest donorRequest;

	private RequestFactory donorSettings;

	private ColumnMetaDataList donorColumnMetaDataList;

	private SortData donorDefaultSort;

	/**
	 * Protected in a final class, so in practice only code in this package can call it.
	 */
	protected UrlDataComparisonRequest(final ResponseCodesRequestBuilder pBuilder) {
		super(pBuilder);

		urlDataComparisonType = pBuilder.comparisonType;
		donorRequest = pBuilder.urlsRequest;
		donorSettings = pBuilder.filter;
		donorColumnMetaDataList = pBuilder.columns;
		donorDefaultSort = pBuilder.sortData;
	}

	public final UrlDataComparisonType getUrlDataComparisonType() {
		return urlDataComparisonType;
	}

	public final UrlsRequest getDonorRequest() {
		return donorRequest;
	}

	public final RequestFactory getDonorSettings() {
		return donorSettings;
	}

	public final ColumnMetaDataList getDonorColumnMetaDataList() {
		return donorColumnMetaDataList;
	}

	public final SortData getDonorDefaultSort() {
		return donorDefaultSort;
	}

	@Override
	public final int hashCode() {
		// Always throws, so putting one of these in a hash-based set or using it as a map key
		// fails at runtime.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(final Object pOtherObject) {
		if (this == pOtherObject) {
			return true;
		}

		if (!(pOtherObject instanceof UrlDataComparisonRequest)) {
			return false;
		}

		final UrlDataComparisonRequest lOtherRequest = (UrlDataComparisonRequest) pOtherObject;
		// Equality covers the base fields, the comparison type, the donor request and the donor
		// columns. Requests that differ only in donor settings or default sort compare equal.
		return super.equals(lOtherRequest) &&
			Objects.equals(urlDataComparisonType, lOtherRequest.urlDataComparisonType) &&
			Objects.equals(donorRequest, lOtherRequest.donorRequest) &&
			Objects.equals(donorColumnMetaDataList, lOtherRequest.donorColumnMetaDataList);
	}

	@Override
	public final String toString() {
		// Lists every field except donorSettings.
		return "UrlDataComparisonRequest [" + super.toString() + ", mUrlDataComparisonType=" + urlDataComparisonType +
			", mDonorRequest=" + donorRequest + ", mDonorColumnMetaDataList=" + donorColumnMetaDataList +
			", mDonorDefaultSort=" + donorDefaultSort + "]";
	}

}
