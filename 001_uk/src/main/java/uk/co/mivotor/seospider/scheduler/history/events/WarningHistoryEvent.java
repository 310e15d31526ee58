/*
 * Records a warning raised during a run, with its text stored in JSON under the key message.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class WarningHistoryEvent extends HistoryEvent {

	@SerializedName("message")
	private final String message;

	public WarningHistoryEvent(long timestamp, String uuid, String pid, String message) {
		super(HistoryEventType.WARNING, timestamp, uuid, pid);
		// A null message becomes the translated default text. This applies only to events built
		// here, not to ones read by parse, which Gson fills without calling the constructor.
		this.message = Objects.requireNonNullElse(message,
				Messages.translate("scheduling.history.column.message.default"));
	}

	public final String getMessage() {
		return message;
	}

	public static WarningHistoryEvent parse(String json) {
		Gson g = new Gson();
		return g.fromJson(json, WarningHistoryEvent.class);
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("WarningHistoryEvent", this)
				.appendSuper(super.toString())
				.append((Object) message)
				.toString();
	}
}
