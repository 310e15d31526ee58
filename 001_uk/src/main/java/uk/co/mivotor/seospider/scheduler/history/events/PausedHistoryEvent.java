/*
 * Records that a run was paused, with a flag telling whether post-crawl actions had completed. The
 * flag is written to JSON under the key completedPostCrawlActions.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class PausedHistoryEvent extends HistoryEvent {

	@SerializedName("completedPostCrawlActions")
	private final boolean completedPostCrawlActions;

	public PausedHistoryEvent(long timestamp, String uuid, String pid, boolean completedPostCrawlActions) {
		super(HistoryEventType.PAUSED, timestamp, uuid, pid);
		this.completedPostCrawlActions = completedPostCrawlActions;
	}

	public final boolean getCompletedPostCrawlActions() {
		return completedPostCrawlActions;
	}

	/**
	 * A JSON object without the flag parses as false, because Gson leaves the boolean field at its
	 * default.
	 */
	public static PausedHistoryEvent parse(String json) {
		Gson g = new Gson();
		return g.fromJson(json, PausedHistoryEvent.class);
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("PausedHistoryEvent", this)
				.appendSuper(super.toString())
				.append("mCompletedPostCrawlActions", completedPostCrawlActions)
				.toString();
	}
}
