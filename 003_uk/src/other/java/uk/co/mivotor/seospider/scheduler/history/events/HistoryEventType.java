/*
 * Four kinds of schedule history event. Gson reads and writes each one by its lowercase name, for
 * example START as "start".
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public enum HistoryEventType {
	@SerializedName("start")
	START,
	@SerializedName("finish")
	FINISH,
	@SerializedName("error")
	ERROR,
	@SerializedName("clear")
	CLEAR
}
