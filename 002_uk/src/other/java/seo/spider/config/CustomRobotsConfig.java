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

import seo.spider.h.RobotsKeyUtils;

public class CustomRobotsConfig implements Serializable
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LogManager.getLogger(CustomRobotsConfig.class);

    // keyed by the key derived from each URL, in insertion order
    private LinkedHashMap<String, RobotsOverride> mRobots = new LinkedHashMap<>();

    /**
     * Instantiates a new Custom robots config.
     */
    public CustomRobotsConfig()
    {
    }

    /**
     * Instantiates a new Custom robots config.
     *
     * @param pOther the other {@link CustomRobotsConfig}
     */
    public CustomRobotsConfig(CustomRobotsConfig pOther)
    {
        // Copies each override and keeps the key, so the copy has the same insertion order and
        // does not share RobotsOverride instances with the source.
        pOther.mRobots.forEach((pKey, pValue) -> mRobots.put(pKey, new RobotsOverride(pValue)));
    }

    /**
     * Gets robots override.
     *
     */
    public Optional<RobotsOverride> getRobotsOverride(URL pUrl)
    {
        String key = RobotsKeyUtils.getKey(pUrl);
        // Empty when no override is stored under the key derived from the URL. Two URLs that give
        // the same key share one override.
        return Optional.ofNullable(mRobots.get(key));
    }

    /**
     * Sets robots override.
     *
     * @param pUrl the URL
     * @param pRobotsOverrideStr the robots override text
     */
    public final void setRobotsOverride(URL pUrl, String pRobotsOverrideStr)
    {
        String key = RobotsKeyUtils.getKey(pUrl);
        LOGGER.debug(() -> "Setter key: " + key);
        // An existing override keeps its original key and object; only its text is replaced on the
        // next line. A new override gets its text both here and there.
        RobotsOverride robotsOverride = mRobots.computeIfAbsent(key, k -> new RobotsOverride(k, pRobotsOverrideStr));
        robotsOverride.setOverrideText(pRobotsOverrideStr);
    }

    /**
     * Moves the robots override stored for one URL to the key of another URL, keeping its position
     *
     * @param pUrl the current URL
     * @param pUpdatedUrl the new URL
     */
    public final void updateRobotsKey(URL pUrl, URL pUpdatedUrl)
    {
        String beforeKey = RobotsKeyUtils.getKey(pUrl);
        String afterKey = RobotsKeyUtils.getKey(pUpdatedUrl);
        LOGGER.debug(() -> "old Key: [" + beforeKey + "], new Key: [ " + afterKey + "]");
        // Does nothing when the old URL has no override, so a later getRobotsOverride on the new
        // URL stays empty.
        if(mRobots.containsKey(beforeKey))
        {
            LOGGER.debug("Updating key");
            // A LinkedHashMap cannot rename a key in place, so the map is rebuilt to keep the
            // moved entry in its original position.
            LinkedHashMap<String, RobotsOverride> updatedMap = new LinkedHashMap<>();
            for(Map.Entry<String, RobotsOverride> entry : mRobots.entrySet())
            {
                if(entry.getKey().equals(beforeKey))
                {
                    // Builds a new override carrying the new key and only the old override text.
                    // If afterKey already belonged to a later entry, that later put overwrites
                    // this value but the slot keeps this position.
                    updatedMap.put(afterKey,
                                   new RobotsOverride(afterKey, entry.getValue().getOverrideText()));
                    LOGGER.debug("Key replaced");
                }
                else
                {
                    updatedMap.put(entry.getKey(), entry.getValue());
                }
            }
            mRobots = updatedMap;
        }
    }

    /**
     * Does robots override exist
     *
     * @param pUrl the url
     * @return boolean true if robots override exists for URL
     */
    public final boolean hasRobotsOverride(URL pUrl)
    {
        String key = RobotsKeyUtils.getKey(pUrl);
        return mRobots.containsKey(key);
    }

    /**
     * Removes the robots override for the specified URL
     *
     * @param pUrl the url
     */
    public void removeRobotsOverride(URL pUrl)
    {
        String key = RobotsKeyUtils.getKey(pUrl);
        mRobots.remove(key);
    }

    /**
     * Gets the list of robots overrides
     *
     * @return {@link List}<{@link RobotsOverride}>
     */
    public final List<RobotsOverride> getRobotsOverrides()
    {
        // Returns a snapshot in insertion order; changing the list leaves the map unchanged, but
        // the RobotsOverride objects are shared.
        return new ArrayList<>(mRobots.values());
    }

    @Override
    public boolean equals(Object pOther)
    {
        if(this == pOther)
        {
            return true;
        }
        if(pOther == null || getClass() != pOther.getClass())
        {
            return false;
        }

        CustomRobotsConfig that = (CustomRobotsConfig) pOther;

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
        return "CustomRobotsConfig [" + "mRobots=" + mRobots + "]";
    }
}
