/*
 * Groups the cookie and general auth configs so that enable, reset and clear-all apply to both at
 * once, and both are saved in one stream. The constructor turns both on.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Contains the auth configuration.
 */
public final class SpiderAuthSettings
{
    private static final int VERSION = 1;

    private final SpiderCookieAuthConfig cookieAuthConfig = new SpiderCookieAuthConfig();
    private final SpiderAuthConfig authConfig = new SpiderAuthConfig();

    /**
     * Default constructor.
     */
    public SpiderAuthSettings()
    {
        setEnabled(true);
    }

    /**
     * Sets if the auth config should be enabled or not.
     * @param isEnabled true to enable authentication
     */
    public final void setEnabled(final boolean isEnabled)
    {
        cookieAuthConfig.setEnabled(isEnabled);
        authConfig.setEnabled(isEnabled);
    }

    /**
     * Resets to defaults.
     */
    public final void reset()
    {
        cookieAuthConfig.reset();
        authConfig.reset();
    }

    public final void clearAll()
    {
        cookieAuthConfig.clearAll();
        authConfig.clearAll();
    }

    public final SpiderCookieAuthConfig getCookieAuthConfig()
    {
        return cookieAuthConfig;
    }

    /**
     * Get auth config.
     * @return auth config
     */
    public final SpiderAuthConfig getAuthConfig()
    {
        return authConfig;
    }

    public final void writeTo(final ObjectOutputStream out) throws IOException
    {
        // The layout is version, then authConfig, then cookieAuthConfig; readFrom must keep this
        // order, which differs from the field declaration order.
        out.writeInt(VERSION);
        authConfig.writeTo(out);
        cookieAuthConfig.writeTo(out);
    }

    public final void readFrom(final ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // The version value is read only to advance the stream; it is not checked.
        in.readInt();
        // Each sub-config replaces its own list from the stream, so the objects returned by the
        // getters remain the ones in use after loading.
        authConfig.readFrom(in);
        cookieAuthConfig.readFrom(in);
    }
}
