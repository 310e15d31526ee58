package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * Gives access to:
 *
 * - The currently selected User-Agent
 * - The selected dates and time sampling
 * - The bot verification display type.
 */
public interface UserAgentSelection {

	UserAgent userAgent();

	DateRange dateRange();

	UserAgents userAgents();

	TimeSample timeSample();

	BotVerificationDisplayType displayType();

	/**
	 * The only mutator here; every other member just reads the current selection.
	 */
	void setTimeSample(TimeSample timeSample);
}
