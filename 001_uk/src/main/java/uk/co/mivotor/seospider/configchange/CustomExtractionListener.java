/*
 * Reacts to changes in the custom extraction config. isChanged compares the live config with the
 * copy state using equals. apply logs the new config and starts the UI controller. confirm always
 * returns true and reset does nothing, so this handler never vetoes a change and keeps no state
 * between changes.
 */
package uk.co.mivotor.seospider.configchange;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.Refreshable3;

public class CustomExtractionListener implements ConfigChangeHandler
{
	/** The instance of the logger. */
	private static final Logger log = LogManager.getLogger(CustomExtractionListener.class);

	/** Refreshed after the custom extraction config changed. */
	private final Refreshable3 uiController;

	public CustomExtractionListener(Refreshable3 uiController)
	{
		this.uiController = uiController;
	}

	@Override
	public final String getName()
	{
		return "Custom Extraction";
	}

	@Override
	public final boolean isChanged(SpiderConfig spiderConfig, SpiderConfigPersistableState copyState)
	{
		// Only an unequal config gets this handler kept for apply; an equal one leaves it out.
		if (!spiderConfig.getCustomExtractionConfig().equals(copyState.getCustomExtractionConfig()))
		{
			return true;
		}

		return false;
	}

	@Override
	public final void apply(SpiderConfig spiderConfig, Window owner)
	{
		// The supplier lambda builds the message only when info logging is enabled.
		log.info(() -> "Updated custom extraction: " + spiderConfig.getCustomExtractionConfig());

		uiController.start();
	}

	@Override
	public final void reset()
	{
	}

	@Override
	public final boolean confirm(Window owner, SpiderConfig spiderConfig, SpiderConfigPersistableState copyState)
	{
		return true;
	}
}
