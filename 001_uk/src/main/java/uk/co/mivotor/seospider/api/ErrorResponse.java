/*
 * Gson-mapped error body whose JSON fields status, msg and stack fill the record's components.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

record ErrorResponse(@SerializedName("status") LoadStatus status,
                     @SerializedName("msg") String msg,
                     @SerializedName("stack") String stack) {
}
