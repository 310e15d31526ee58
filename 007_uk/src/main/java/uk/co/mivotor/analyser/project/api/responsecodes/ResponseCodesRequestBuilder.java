/*
 * Gathers the settings for a URL data comparison and builds a UrlDataComparisonRequest from them,
 * extending the shared ApiRequestBuilder whose self type is this class. Comparison type defaults
 * to matched and sort to SortData.DEFAULT; the URLs request, filter and columns stay null until
 * set.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;

public final class ResponseCodesRequestBuilder extends uk.co.mivotor.analyser.project.api.ApiRequestBuilder<ResponseCodesRequestBuilder> {
   UrlDataComparisonType comparisonType;
   UrlsRequest urlsRequest;
   RequestFactory filter;
   ColumnMetaDataList columns;
   SortData sortData;

   public ResponseCodesRequestBuilder() {
      this.comparisonType = UrlDataComparisonType.URL_DATA_COMPARISON_MATCHED;
      // This sets only the local field; the inherited sort keeps its own default until sortData()
      // is called.
      this.sortData = SortData.DEFAULT;
   }

   public final ResponseCodesRequestBuilder comparisonType(UrlDataComparisonType comparisonType) {
      this.comparisonType = comparisonType;
      return this;
   }

   public final ResponseCodesRequestBuilder urlsRequest(UrlsRequest urlsRequest) {
      this.urlsRequest = urlsRequest;
      return this;
   }

   public final ResponseCodesRequestBuilder filter(RequestFactory filter) {
      this.filter = filter;
      return this;
   }

   public final ResponseCodesRequestBuilder columns(ColumnMetaDataList columns) {
      this.columns = columns;
      return this;
   }

   public final ResponseCodesRequestBuilder sortData(SortData sortData) {
      this.sortData = sortData;
      // The request's own sort too, which the tabs' exports name.
      super.sortData(sortData);
      return this;
   }

   @Override
   protected final ResponseCodesRequestBuilder self() {
      return this;
   }

   public final UrlDataComparisonRequest build() {
      return new UrlDataComparisonRequest(this);
   }
}
