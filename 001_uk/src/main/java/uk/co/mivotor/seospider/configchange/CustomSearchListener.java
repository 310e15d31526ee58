/*
 * Handles custom search config changes for the dispatcher. It reports a change only when the live
 * search config is not equal to the copy state's. When applied, it logs the new config and starts
 * its UI controller. It never refuses a change and has nothing to reset.
 */
package uk.co.mivotor.seospider.configchange;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.Refreshable3;

public class CustomSearchListener implements ConfigChangeHandler
{
	/** The instance of the logger. */
	private static final Logger log = LogManager.getLogger(CustomSearchListener.class);

	/** Refreshed after the custom search config changed. */
	private final Refreshable3 uiController;

	public CustomSearchListener(Refreshable3 uiController)
	{
		this.uiController = uiController;
	}

	@Override
	public final String getName()
	{
		return "Custom Search";
	}

	@Override
	public final boolean isChanged(SpiderConfig spiderConfig, SpiderConfigPersistableState copyState)
	{
		// check whether search config has changed
		if (!spiderConfig.getCustomSearchConfig().equals(copyState.getCustomSearchConfig()))
		{
			return true;
		}

		return false;
	}

	@Override
	public final void apply(SpiderConfig spiderConfig, Window owner)
	{
		log.info(() -> "Updated custom search: " + spiderConfig.getCustomSearchConfig());

		// This is the only side effect of apply; the dispatcher calls it once per change and only
		// when isChanged returned true.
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
