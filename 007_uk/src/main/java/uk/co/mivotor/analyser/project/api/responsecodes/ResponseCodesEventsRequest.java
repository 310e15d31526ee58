/*
 * Carries a list of URLs on top of the common ApiRequest fields, taken from a
 * StringListRequestBuilder's values, with equality over both.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.List;
import java.util.Objects;

public final class ResponseCodesEventsRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {
   private List<String> mUrls;

   protected ResponseCodesEventsRequest(StringListRequestBuilder builder) {
      super(builder);
      // Keeps the builder's list reference, so later changes to that list show through getUrls().
      this.mUrls = builder.values;
   }

   public final List<String> getUrls() {
      return this.mUrls;
   }

   /**
    * Throws on every call, so instances cannot serve as keys in hash-based collections.
    */
   public final int hashCode() {
      throw new UnsupportedOperationException();
   }

   public final boolean equals(Object obj) {
      boolean result = false;
      boolean isEqual;
      if (this == obj) {
         isEqual = true;
      } else {
         if (obj instanceof ResponseCodesEventsRequest) {
            ResponseCodesEventsRequest other = (ResponseCodesEventsRequest)obj;
            isEqual = super.equals(other) && Objects.equals(this.mUrls, other.mUrls);
            result = isEqual;
            return result;
         }

         isEqual = false;
      }

      result = isEqual;
      return result;
   }

   public final String toString() {
      return "ResponseCodesEventsRequest [" + super.toString() + ", mUrls=" + this.mUrls + "]";
   }
}
