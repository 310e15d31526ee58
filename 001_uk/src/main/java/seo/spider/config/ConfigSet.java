/*
 * Writes a version int, then the rules, then the settings, and readFrom reads them back in that
 * same order, so the two methods must change together. Every other method forwards one call to
 * both parts.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds a {@link SpiderCookieAuthConfig} and a {@link SpiderRuleList} and applies, resets and
 * serialises them together.
 */
public final class ConfigSet {

    private static final int VERSION = 1;

    private final SpiderCookieAuthConfig mSettings;
    private final SpiderRuleList mRules;

    public ConfigSet() {
        mSettings = new SpiderCookieAuthConfig();
        mRules = new SpiderRuleList();
        // New sets start enabled, which for the rule list switches its underlying list to
        // auto-commit.
        setEnabledAll(true);
    }

    public final void setEnabledAll(boolean enabled) {
        mSettings.setEnabled(enabled);
        mRules.setEnabled(enabled);
    }

    public final void resetAll() {
        mSettings.reset();
        mRules.reset();
    }

    public final void clearAll() {
        mSettings.purge();
        mRules.compact();
    }

    public final SpiderCookieAuthConfig getSettings() {
        return mSettings;
    }

    public final SpiderRuleList getRules() {
        return mRules;
    }

    public final void writeTo(ObjectOutputStream stream) throws IOException {
        stream.writeInt(VERSION);
        mRules.writeTo(stream);
        mSettings.writeTo(stream);
    }

    public final void readFrom(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // The version is read only to move past it; its value does not change how the rest is
        // parsed.
        stream.readInt();
        mRules.readFrom(stream);
        mSettings.readFrom(stream);
    }
}
