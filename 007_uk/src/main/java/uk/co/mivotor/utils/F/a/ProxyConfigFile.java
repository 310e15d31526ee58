package uk.co.mivotor.utils.f.a;

import uk.co.mivotor.utils.f.PersistentConfig;
import uk.co.mivotor.utils.utils.ProductDirs;

public final class ProxyConfigFile extends PersistentConfig {
    public ProxyConfigFile(ProductDirs folder) {
        // The file "proxy.config" and the lock "proxy-config.lck" sit in the given folder.
        super(folder, "proxy.config", "proxy-config.lck");
    }
}
