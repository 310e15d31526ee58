/*
 * Describes a response-codes selection: URLs, user agents, a content group and filter data on top
 * of the common ApiRequest fields. It is built from a UrlsRequestBuilder, duplicated through
 * copy(), and compared field by field in equals(); the URL list is the only field that can be
 * replaced after construction.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.config.ResponseCodesFilterData;

public final class UrlsRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {
   private List<String> mUrls;
   private final UserAgents mUserAgents;
   private final ContentGroup mContentGroup;
   private final ResponseCodesFilterData mResponseCodesFilterData;

   protected UrlsRequest(UrlsRequestBuilder builder) {
      super(builder);
      this.mUrls = builder.selection;
      this.mContentGroup = builder.contentGroup;
      this.mUserAgents = builder.userAgents;
      this.mResponseCodesFilterData = builder.filterData;
   }

   /**
    * Deep-copies the user agents and filter data but shares the URL list and content group with
    * the source; the source's user agents must be non-null since copy() is called on them.
    */
   private UrlsRequest(UrlsRequest other) {
      super(other);
      this.mUrls = other.mUrls;
      this.mContentGroup = other.mContentGroup;
      this.mUserAgents = other.mUserAgents.copy();
      this.mResponseCodesFilterData = new ResponseCodesFilterData(other.mResponseCodesFilterData);
   }

   @Override
   public final uk.co.mivotor.analyser.project.api.ApiRequest copy() {
      return new UrlsRequest(this);
   }

   public final Optional<String> getFirstUrl() {
      // Needs a non-null, non-empty list: getFirst() throws NoSuchElementException on an empty
      // one, and the Optional is empty only when the first element is null.
      return Optional.ofNullable(this.mUrls.getFirst());
   }

   public final List<String> getUrls() {
      return this.mUrls;
   }

   public final void setUrl(String url) {
      // Swaps in a new immutable one-element list instead of changing the old one, so a copy
      // sharing the previous list is unaffected; a null url throws from List.of.
      this.mUrls = List.of(url);
   }

   public final UserAgents getUserAgents() {
      return this.mUserAgents;
   }

   public final ContentGroup getContentGroup() {
      return this.mContentGroup;
   }

   public final ResponseCodesFilterData getResponseCodesFilterData() {
      return this.mResponseCodesFilterData;
   }

   public final int hashCode() {
      throw new UnsupportedOperationException();
   }

   public final boolean equals(Object obj) {
      boolean result = false;
      boolean isEqual;
      if (this == obj) {
         isEqual = true;
      } else {
         if (obj instanceof UrlsRequest) {
            UrlsRequest other = (UrlsRequest)obj;
            isEqual = super.equals(other) && Objects.equals(this.mUrls, other.mUrls) && Objects.equals(this.mUserAgents, other.mUserAgents) && Objects.equals(this.mContentGroup, other.mContentGroup) && Objects.equals(this.mResponseCodesFilterData, other.mResponseCodesFilterData);
            result = isEqual;
            return result;
         }

         isEqual = false;
      }

      result = isEqual;
      return result;
   }

   public final String toString() {
      return "UrlsRequest [" + super.toString() + ", mUrls=" + this.mUrls + ", mUserAgents=" + this.mUserAgents + ", mContentGroup=" + this.mContentGroup + ", mResponseCodesFilterData=" + this.mResponseCodesFilterData + "]";
   }
}
