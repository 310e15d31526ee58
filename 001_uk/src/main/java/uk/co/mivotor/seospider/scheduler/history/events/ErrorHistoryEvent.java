/*
 * Records a failed run together with its reason text, which is stored in JSON under the key
 * reason.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class ErrorHistoryEvent extends HistoryEvent {

	@SerializedName("reason")
	private final String reason;

	public ErrorHistoryEvent(long timestamp, String uuid, String pid, String reason) {
		super(HistoryEventType.ERROR, timestamp, uuid, pid);
		// A null reason is replaced by the translated default message. Gson builds parsed objects
		// without calling this constructor, so the default is not applied to events read through
		// parse.
		this.reason = Objects.requireNonNullElse(reason,
				Messages.translate("scheduling.history.column.message.default"));
	}

	public final String getReason() {
		return reason;
	}

	public static ErrorHistoryEvent parse(String json) {
		Gson g = new Gson();
		return g.fromJson(json, ErrorHistoryEvent.class);
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("ErrorHistoryEvent", this)
				.appendSuper(super.toString())
				.append((Object) reason)
				.toString();
	}
}
