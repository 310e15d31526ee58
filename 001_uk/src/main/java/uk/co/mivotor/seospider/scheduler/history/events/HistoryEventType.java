/*
 * Lists the kinds of history event. Each constant is written to JSON as the lowercase name given
 * in its SerializedName, for example PAUSED as "paused".
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.annotations.SerializedName;

public enum HistoryEventType {

	@SerializedName(value = "start")
	START,
	@SerializedName(value = "finish")
	FINISH,
	@SerializedName(value = "error")
	ERROR,
	@SerializedName(value = "warning")
	WARNING,
	@SerializedName(value = "paused")
	PAUSED,
	@SerializedName(value = "clear")
	CLEAR,
}
