/*
 * Records which registered handlers see a config change and then runs only those. filterChanged
 * asks each handler, in registration order, whether the live config differs from the copy state,
 * and keeps the ones that answer yes. notifyChanged then applies that kept subset in the same
 * order and logs each step. The kept list is shared between the two calls, so filterChanged must
 * run before notifyChanged, or the handlers from the previous filtering are applied. canApplyAll
 * lets handlers veto a change, and commitAll resets all of them.
 */
package uk.co.mivotor.seospider.configchange;

import java.util.ArrayList;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

public class ConfigChangeDispatcher
{
	private static final Logger log = LogManager.getLogger(ConfigChangeDispatcher.class);

	private final ArrayList<ConfigChangeHandler> listeners = new ArrayList<>();
	/**
	 * Holds the subset chosen by the last filterChanged call and stays empty until that method
	 * first runs.
	 */
	private final ArrayList<ConfigChangeHandler> changedListeners = new ArrayList<>();

	public final void addListener(ConfigChangeHandler handler)
	{
		listeners.add(handler);
	}

	public final void filterChanged(SpiderConfig spiderConfig, SpiderConfigPersistableState copyState)
	{
		log.info("Config changed");

		// Clearing first stops handlers kept by an earlier change from being applied again for
		// this one.
		changedListeners.clear();
		listeners.stream()
				.filter(configChangeHandler ->
						configChangeHandler.isChanged(spiderConfig, copyState))
				.forEachOrdered(changedListeners::add);
	}

	public final void notifyChanged(SpiderConfig spiderConfig, Window owner)
	{
		// Counts from 1, so with three kept handlers the log reads step 1/3, then 2/3, then 3/3.
		int i = 1;
		for (var configChangeHandler : changedListeners)
		{
			String format = "After config-changed - step %d/%d - %s".formatted(
					i++, changedListeners.size(), configChangeHandler.getName());
			log.info(format);
			configChangeHandler.apply(spiderConfig, owner);
		}

		log.info("Config change actions finished");
	}

	/**
	 * Resets every registered listener.
	 */
	public final void commitAll()
	{
		listeners.forEach(ConfigChangeHandler::reset);
	}

	/**
	 * Asks every registered listener to confirm the changes, stopping at the first refusal.
	 *
	 * @return whether all listeners confirmed
	 */
	public final boolean canApplyAll(Window owner, SpiderConfig spiderConfig, SpiderConfigPersistableState copyState)
	{
		// With no listeners the loop never runs, so the result is true.
		boolean canApply = true;
		for (var listener : listeners)
		{
			canApply = listener.confirm(owner, spiderConfig, copyState);
			if (!canApply)
			{
				break;
			}
		}

		return canApply;
	}
}
