/*
 * Passes the given config, the file name proxy.config and the lock name proxy-config.lck to its
 * superclass constructor.
 */
package uk.co.mivotor.utils.e.a;

import uk.co.mivotor.utils.utils.id649765253;

/**
 * The persisted proxy config store.
 */
public final class ProxyConfigStore extends uk.co.mivotor.utils.e.id185793919
{
    private static final String CONFIG_NAME = "proxy.config";
    private static final String LOCK_NAME = "proxy-config.lck";

    public ProxyConfigStore(
        id649765253 config )
    {
        super( config, CONFIG_NAME, LOCK_NAME );
    }
}
