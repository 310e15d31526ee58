/*
 * Holds an API error's code and message as read by Gson, and counts it usable only when the code
 * is non-zero and the message is non-blank.
 */
package uk.co.mivotor.seospider.api.pagespeed.client;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

record ErrorDetail(@SerializedName( "code" )
               @MetricKey( key = "code" )
               int code,
         @SerializedName( "message" )
         @MetricKey( key = "message" )
         String message) {

   final boolean isValid() {
      return code != 0 && message != null && !message.isBlank();
   }
}
