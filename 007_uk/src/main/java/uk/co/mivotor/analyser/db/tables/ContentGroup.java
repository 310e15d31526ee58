package uk.co.mivotor.analyser.db.tables;

import uk.co.mivotor.ui.a.Translations;

/**
 * The content groups a log line's content type falls into (see ContentGroupResolver). The id is
 * what the content_group_id column stores; ALL is the URLs filter's "every group" choice and is
 * never stored.
 */
public enum ContentGroup {
	/**
	 * Ids are persisted in content_group_id. Changing one remaps rows already stored, and a new
	 * group needs an unused id.
	 */
	ALL(0, "urls.filter.all"),
	HTML(1, "urls.filter.html"),
	JAVASCRIPT(2, "urls.filter.javascript"),
	CSS(3, "urls.filter.css"),
	IMAGES(4, "urls.filter.images"),
	PDF(5, "urls.filter.pdf"),
	FLASH(6, "urls.filter.flash"),
	OTHER(7, "urls.filter.other");

	private final int id;
	private final String labelKey;

	ContentGroup(final int id, final String labelKey) {
		this.id = id;
		this.labelKey = labelKey;
	}

	public final int getId() {
		return id;
	}

	public final String getLabel() {
		// Looked up on every call, so the label follows the current translations.
		return Translations.translate(labelKey);
	}
}
