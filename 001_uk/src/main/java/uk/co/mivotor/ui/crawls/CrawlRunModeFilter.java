package uk.co.mivotor.ui.crawls;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Run mode filters for crawls
 */
enum CrawlRunModeFilter
{
	/**
	 * ALL has no run mode and matches every value in matches, including UNKNOWN and null.
	 */
	ALL(null, "dialog.crawls.modefilter.all"),
	HEADLESS(RunMode.HEADLESS, "dialog.crawls.runasfilter.headless"),
	GUI(RunMode.GUI, "dialog.crawls.runasfilter.gui");

	private final RunMode runMode;

	private final String labelKey;

	CrawlRunModeFilter(RunMode runMode, String labelKey)
	{
		this.runMode = runMode;
		this.labelKey = labelKey;
	}

	/**
	 * Determine whether this filter matches the specified Run Mode.
	 * @param runMode the Run Mode to match with this filter
	 * @return true if this filter matches the specified run mode; false if not.
	 */
	final boolean matches( RunMode runMode )
	{
		if ( this == ALL )
		{
			return true;
		}
		// Enum values are singletons, so == is an identity check; UNKNOWN only matches ALL.
		return this.runMode == runMode;
	}

	/**
	 * Get the localized (i18n) label for this filter.
	 *
	 * @return the internationalized label
	 */
	final String localizedLabel()
	{
		return Messages.translate(labelKey);
	}
}
