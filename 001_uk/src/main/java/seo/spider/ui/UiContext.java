/*
 * An immutable holder that passes the bootstrap context, the config store and the proxy config
 * file around as one object. All three are final and set only by the constructor.
 */
package seo.spider.ui;

import seo.spider.config.ConfigStore;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.bootstrap.BootstrapContext;

public final class UiContext {
    private final BootstrapContext bootstrap;
    private final ConfigStore config;
    private final ProxyConfigFile resources;

    public UiContext(BootstrapContext bootstrap, ConfigStore config, ProxyConfigFile resources) {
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

    public ProxyConfigFile getResources() {
        return resources;
    }
}
