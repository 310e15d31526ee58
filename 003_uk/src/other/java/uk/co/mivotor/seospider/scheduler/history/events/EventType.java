/*
 * Kinds of schedule history events. Each constant travels in JSON as its lowercase name, for
 * example START as "start".
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.annotations.SerializedName;

public enum EventType
{
    @SerializedName("start")
    START,
    @SerializedName("finish")
    FINISH,
    @SerializedName("error")
    ERROR,
    @SerializedName("warning")
    WARNING,
    @SerializedName("clear")
    CLEAR;
}
