/*
 * Wraps the top-level "error" object of a JSON error body, and is valid only when that object is
 * present and itself valid.
 */
package uk.co.mivotor.seospider.api.pagespeed.client;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

record ErrorResponse( @SerializedName( "error" )
              @MetricKey( key = "error" )
              ErrorDetail error ) {

   public final boolean isValid() {
      return error != null && error.isValid();
   }
}
