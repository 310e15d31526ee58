package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.annotation.JsonSetter;

import jakarta.validation.Valid;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.robots.SiteOrigins;

/**
 * Custom robots.txt: replacement robots.txt contents, used in place of the live file for a site, one entry per
 * site. An entry applies unless its overrideEnabled is set to false, and its rules are not enforced when
 * crawlConfig.robotsTxtMode is IGNORE. Applying a config replaces the map wholesale rather than merging into
 * it, so send every site you want to end up with.
 */
@JsonClassDescription(CustomRobotsConfig.Const.CLASS_DESCRIPTION)
public class CustomRobotsConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    static final class Const {
        static final Logger LOGGER = LogManager.getLogger(CustomRobotsConfig.class);

        static final String CLASS_DESCRIPTION = "Custom robots.txt: replacement robots.txt contents, used "
                + "in place of the live file for a site, one entry per site. An entry applies unless its "
                + "overrideEnabled is set to false, and its rules are not enforced when "
                + "crawlConfig.robotsTxtMode is IGNORE. Applying a config replaces the map wholesale "
                + "rather than merging into it, so send every site you want to end up with.";

        static final String KEY_DESCRIPTION = "Keyed by site origin - scheme://host, with a port only where "
                + "the site is served on one: https://example.com, http://staging.example.com:8080.";

        private Const() {}
    }

    // region Data
    // -------------------------------------------------------------------------------------------------------------
    @JsonPropertyDescription(Const.KEY_DESCRIPTION)
    @Valid
    @JsonProperty("robots")
    private LinkedHashMap<String, RobotsOverride> mRobots;

    public CustomRobotsConfig() {
        mRobots = new LinkedHashMap<>();
    }

    /**
     * Deep copy.
     *
     * @param pOther other
     */
    public CustomRobotsConfig(final CustomRobotsConfig pOther) {
        // `LinkedHashMap` preserves entry order.
        mRobots = new LinkedHashMap<>();
        // Each override is copied, so edits to this config never reach the source; keys are reused
        // as they stand.
        pOther.mRobots.forEach((k, v) -> mRobots.put(k, new RobotsOverride(v)));
    }
    // endregion

    // region Getters & Setters
    // -------------------------------------------------------------------------------------------------------------
    /**
     * Get the override for a given URL.
     *
     * @param pUrl pUrl
     */
    public Optional<RobotsOverride> getOverride(final URL pUrl) {
        // The key is the URL's origin, so every URL of one site resolves to the same override and
        // paths never matter.
        final String lKey = SiteOrigins.originKey(pUrl);
        return Optional.ofNullable(mRobots.get(lKey));
    }

    /**
     * @param pUrl          URL
     * @param pCustomRobots custom robots
     */
    public final void setRobots(final URL pUrl, final String pCustomRobots) {
        final String lKey = SiteOrigins.originKey(pUrl);

        Const.LOGGER.debug(() -> "Setter key: " + lKey);

        // An existing entry keeps its place and object, and only its contents change; a new origin
        // is appended at the end.
        final RobotsOverride lOverride = mRobots.computeIfAbsent(lKey, k -> new RobotsOverride(k, pCustomRobots));
        // This is needed only for an entry that already existed, since a new entry already holds
        // these contents.
        lOverride.setCustomRobots(pCustomRobots);

    }

    /**
     * Moves the override stored under the old URL's origin to the new URL's origin, keeping its position.
     *
     * @param pOldUrl old URL
     * @param pNewUrl new URL
     */
    public final void renameKey(final URL pOldUrl, final URL pNewUrl) {
        final String lOldKey = SiteOrigins.originKey(pOldUrl);
        final String lNewKey = SiteOrigins.originKey(pNewUrl);

        Const.LOGGER.debug(() -> "old Key: [" + lOldKey + "], new Key: [ " + lNewKey + "]");

        // An old origin with no entry leaves the map untouched, and no entry is created under the
        // new origin.
        if (mRobots.containsKey(lOldKey)) {
            Const.LOGGER.debug("Updating key");
            // The map is rebuilt, because a LinkedHashMap cannot rename a key in place without
            // moving it to the end.
            final LinkedHashMap<String, RobotsOverride> newMap = new LinkedHashMap<>();

            for (Map.Entry<String, RobotsOverride> entry : mRobots.entrySet()) {
                if (entry.getKey().equals(lOldKey)) {
                    // The renamed override is a copy, so any holder of the old object still sees
                    // the old website.
                    RobotsOverride value = new RobotsOverride(entry.getValue());
                    value.setWebsite(lNewKey);
                    // If the new origin already has an entry, the later put wins. With new placed
                    // before it, the existing entry is overwritten. With new placed after it, the
                    // existing entry replaces the renamed one at its old position.
                    newMap.put(lNewKey, value);
                    Const.LOGGER.debug("Key replaced");
                } else {
                    newMap.put(entry.getKey(), entry.getValue());
                }
            }

            mRobots = newMap;
        }
    }

    /**
     * Copies the override of the old URL's origin to the new URL's origin, unless one already exists there.
     *
     * @param pOldUrl old URL
     * @param pNewUrl new URL
     */
    public final void copyOverride(final URL pOldUrl, final URL pNewUrl) {
        String lKey = SiteOrigins.originKey(pNewUrl);
        this.getOverride(pOldUrl).ifPresent(oldOverride -> {
            RobotsOverride newOverride = new RobotsOverride(oldOverride);
            newOverride.setWebsite(lKey);
            // An override already present under the new origin wins, and the copy is dropped.
            mRobots.putIfAbsent(lKey, newOverride);
        });
    }

    /**
     * @param pUrl URL
     * @return whether an override exists for the URL's origin
     */
    public final boolean hasOverride(final URL pUrl) {
        final String lKey = SiteOrigins.originKey(pUrl);
        return mRobots.containsKey(lKey);
    }

    /**
     * @param pUrl URL whose override is removed
     */
    public void removeOverride(final URL pUrl) {
        final String lKey = SiteOrigins.originKey(pUrl);
        mRobots.remove(lKey);
    }

    /**
     * @return list of overrides in insertion order
     */
    public final List<RobotsOverride> getOverrides() {
        // This is a snapshot, so changes to the list never reach the map, and later changes to the
        // map never reach the list.
        return new ArrayList<>(mRobots.values());
    }

    /**
     * @return unmodifiable view of the robots map
     */
    public final Map<String, RobotsOverride> getRobots() {
        // The map is read-only, but the overrides in it are the live objects.
        return Collections.unmodifiableMap(mRobots);
    }
    // endregion

    // region Methods
    // -------------------------------------------------------------------------------------------------------------
    @Override
    public boolean equals(final Object pOther) {
        if (this == pOther) {
            return true;
        }
        if ((pOther == null) || (getClass() != pOther.getClass())) {
            return false;
        }
        final CustomRobotsConfig lRobotsConfig = (CustomRobotsConfig) pOther;
        return new EqualsBuilder().append(mRobots, lRobotsConfig.mRobots).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(mRobots).toHashCode();
    }

    @Override
    public String toString() {
        return "CustomRobotsConfig ["
                + "mRobots=" + mRobots
                + "]";
    }
    // endregion

    // region Wire codec
    // -------------------------------------------------------------------------------------------------------------
    /**
     * The encoded {@code robots} map, with each key shown as its display origin.
     *
     * @return {@code robots} projection keyed by display origin
     */
    @JsonGetter("robots")
    private Map<String, RobotsOverride> getRobotsBySiteOrigin() {
        final LinkedHashMap<String, RobotsOverride> lRobots = new LinkedHashMap<>();
        // Each stored key is turned into its display form on output only. Two keys with the same
        // display form would collapse into one entry.
        mRobots.forEach((pWebId, pOverride) -> lRobots.put(SiteOrigins.stripPortSuffix(pWebId), pOverride));
        return lRobots;
    }

    /**
     * Replaces the robots map: each key is resolved to a site origin where one is found, otherwise kept as
     * given, and each override's website is set to the resulting key.
     *
     * @param pRobots incoming {@code robots} map
     */
    @JsonSetter("robots")
    private void setRobotsBySiteOrigin(final Map<String, RobotsOverride> pRobots) {
        // A null map from the wire would throw here, and the replaced map is already gone by then.
        mRobots = new LinkedHashMap<>();
        pRobots.forEach((pKey, pOverride) -> {
            // A key with no origin found is kept verbatim, so overrides with unparsed keys still
            // round-trip.
            final String lWebId = SiteOrigins.toOrigin(pKey).orElse(pKey);
            // The incoming override object is stored as it is and changed, so the website of each
            // override always matches its key.
            pOverride.setWebsite(lWebId);
            mRobots.put(lWebId, pOverride);
        });
    }
    // endregion
}
