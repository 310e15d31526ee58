/*
 * Lists the kinds of schedule history event; each constant is written to JSON as its lowercase
 * name.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.annotations.SerializedName;

public enum EventType {
    
    @SerializedName("start") START,
    @SerializedName("finish") FINISH,
    @SerializedName("error") ERROR,
    @SerializedName("warning") WARNING,
    @SerializedName("clear") CLEAR;

}
