package seo.spider.ui;

/**
 * A progress bar shown in the status bar
 */
final class StatusProgressBar extends uk.co.mivotor.utils.V.a.id695894389 {

	/**
	 * Create a new progress bar
	 */
	StatusProgressBar() {
		id406866189("status_bar_analysis_progress_label");
		id185793919("status-progress-label");
		id142006137("status-progress-bar");
		// Starts hidden; the overridden method below also hides the bar itself.
		id1986286646();
	}

	@Override
	public final void id1986286646() {
		// Hiding is left to the superclass first; setVisible(false) then hides the whole bar as
		// well.
		super.id1986286646();
		// also hide the bar
		setVisible(false);
	}
}
