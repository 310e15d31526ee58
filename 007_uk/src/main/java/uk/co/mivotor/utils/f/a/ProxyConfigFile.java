/*
 * Proxy settings persisted as proxy.config in the product folder, guarded by proxy-config.lck.
 */
package uk.co.mivotor.utils.f.a;

import uk.co.mivotor.utils.f.PersistentConfig;
import uk.co.mivotor.utils.utils.AppDirs;

public final class ProxyConfigFile extends PersistentConfig {
    public ProxyConfigFile(AppDirs folder) {
        super(folder, "proxy.config", "proxy-config.lck");
    }
}
