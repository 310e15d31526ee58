/*
 * Holds per-host robots overrides in an insertion-ordered map, keyed by what
 * RobotsTxtManager.keyFor derives from a URL. Every lookup, set, rename and removal goes through
 * that same key function. Callers set rules for a URL, later query or remove them, and read all
 * entries back in the order they were first added; renaming a key keeps that entry's place in the
 * order.
 */
package seo.spider.config;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.g.RobotsTxtManager;

public class CustomRobotsConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LogManager.getLogger(CustomRobotsConfig.class);

	/**
	 * The insertion order is the order getOverrides returns, but equals still compares as a map,
	 * so the same entries in a different order are equal.
	 */
	private LinkedHashMap<String, RobotsOverride> mRobots = new LinkedHashMap<String, RobotsOverride>();

	public CustomRobotsConfig()
	{
	}

	public CustomRobotsConfig(final CustomRobotsConfig config)
	{
		// Each entry gets a new RobotsOverride built from the source entry rather than sharing the
		// source instance.
		config.mRobots.forEach((k, v) -> mRobots.put(k, new RobotsOverride(v)));
	}

	public Optional<RobotsOverride> getOverride(final URL url)
	{
		final String key = RobotsTxtManager.keyFor(url);
		
		return Optional.ofNullable(mRobots.get(key));
	}

	public final void setOverride(final URL host, final String rules)
	{
		final String key = RobotsTxtManager.keyFor(host);
		LOGGER.debug(() -> "Setter key: " + key);

		// For a new key the override is built with the rules and setRules then writes them again;
		// for an existing key only setRules runs, so the entry keeps its object and position.
		mRobots.computeIfAbsent(key, h -> new RobotsOverride(h, rules)).setRules(rules);
	}

	public final void updateKey(final URL oldHost, final URL newHost)
	{
		final String oldKey = RobotsTxtManager.keyFor(oldHost);
		final String newKey = RobotsTxtManager.keyFor(newHost);
		LOGGER.debug(() -> "old Key: [" + oldKey + "], new Key: [ " + newKey + "]" );

		if (mRobots.containsKey(oldKey))
		{
			LOGGER.debug("Updating key");
			final LinkedHashMap<String, RobotsOverride> tempRobots = new LinkedHashMap<String, RobotsOverride>();

			// Rebuild the map so the replaced key keeps its position
			for (Map.Entry<String, RobotsOverride> k : mRobots.entrySet())
			{
				if (k.getKey().equals(oldKey))
				{
					// The renamed entry is a new RobotsOverride carrying only the old rules. If
					// newKey already sits later in the map, that later put overwrites this slot's
					// value: with order A, B, C, renaming A to C leaves the original C first, then
					// B.
					tempRobots.put(newKey,
							new RobotsOverride(newKey, k.getValue().getRules()));
					LOGGER.debug("Key replaced");
				}
				else {
					tempRobots.put(k.getKey(), k.getValue());
				}
			}
			mRobots = tempRobots;
		}
	}

	public final boolean hasOverride(final URL host)
	{
		final String key = RobotsTxtManager.keyFor(host);

		return (mRobots.containsKey(key));
	}

	public void removeOverride(URL url) {
		String key = RobotsTxtManager.keyFor(url);
		mRobots.remove(key);
	}

	public final List<RobotsOverride> getOverrides()
	{
		List<RobotsOverride> result = new ArrayList<RobotsOverride>(mRobots.values());

		return result;
	}

	/*
	 * 
	 * Object overrides
	 * 
	 */

	@Override
	public boolean equals(final Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CustomRobotsConfig that = (CustomRobotsConfig) o;

		return new EqualsBuilder()
				.append(mRobots, that.mRobots)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mRobots)
				.toHashCode();
	}


	@Override
	public String toString()
	{
		return "CustomRobotsConfig [mRobots=" + mRobots + "]";
	}
}
