/*
 * Groups the application components, app data location and proxy config file into one object that
 * UI code can take as a single argument. All three fields are final and set once in the
 * constructor. The getters return the same references that were passed in.
 */
package seo.spider.ui;

import uk.co.mivotor.utils.boostrap.AppComponents;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import seo.spider.config.AppDataLocation;

public final class UiContext {

    private final AppComponents context;
    private final AppDataLocation config;
    private final ProxyConfigFile preferences;

    public UiContext(
            final AppComponents context,
            final AppDataLocation config,
            final ProxyConfigFile preferences
    ) {
        super();
        this.context = context;
        this.config = config;
        this.preferences = preferences;
    }

    public final AppComponents getContext(
    ) {
        return context;
    }

    public final AppDataLocation getConfig(
    ) {
        return config;
    }

    public final ProxyConfigFile getPreferences(
    ) {
        return preferences;
    }
}
