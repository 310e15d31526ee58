package seo.spider.ui;

import seo.spider.config.ConfigStore;
import uk.co.mivotor.utils.app.resources.AppResources;
import uk.co.mivotor.utils.bootstrap.BootstrapContext;

/**
 * Immutable holder for bootstrap, configuration and resources passed to UI code.
 */
public final class UiContext {
    private final BootstrapContext bootstrap;
    private final ConfigStore config;
    private final AppResources resources;

    public UiContext(BootstrapContext bootstrap, ConfigStore config, AppResources resources) {
        this.bootstrap = bootstrap;
        this.config = config;
        this.resources = resources;
    }

    public BootstrapContext getBootstrap() {
        return bootstrap;
    }

    public ConfigStore getConfig() {
        return config;
    }

    public AppResources getResources() {
        return resources;
    }
}
