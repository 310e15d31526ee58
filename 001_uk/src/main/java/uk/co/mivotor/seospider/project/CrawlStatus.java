/*
 * The saved state of a crawl, with a translated label for display.
 */
package uk.co.mivotor.seospider.project;

import java.util.Arrays;

import uk.co.mivotor.seospider.i18n.Messages;

public enum CrawlStatus {

	RUNNING("crawlsdialog.status.running"),
	PAUSED("crawlsdialog.status.paused"),
	FINISHED("crawlsdialog.status.finished"),
	INTERRUPTED("crawlsdialog.status.interrupted"),
	// Used when the status name read from disk doesn't match any of the others.
	UNKNOWN("crawlsdialog.status.unknown");

	private final String label;

	CrawlStatus(String label) {
		this.label = label;
	}

	/**
	 * An unmatched or null name gives UNKNOWN rather than throwing.
	 */
	public static CrawlStatus fromName(String name) {
		return Arrays.stream(CrawlStatus.values())
		             .filter(status -> status.name().equals(name))
		             .findFirst()
		             .orElse(UNKNOWN);
	}

	/**
	 * A crawl saved as RUNNING that has no live process was cut off, so (RUNNING, false) gives
	 * INTERRUPTED, while (PAUSED, false) stays PAUSED.
	 */
	public final CrawlStatus adjustForLiveness(boolean isLive) {
		if (this == RUNNING && !isLive) {
			return INTERRUPTED;
		} else {
			return this;
		}
	}
	public final String getDisplayName() {
		return Messages.translate(label);
	}

}
