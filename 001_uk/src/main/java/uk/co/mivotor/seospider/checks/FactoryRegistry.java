/*
 * Maps each filter key to at most one check factory in an EnumMap. Registering again for the same
 * key replaces the earlier factory.
 */
package uk.co.mivotor.seospider.checks;

import java.util.EnumMap;
import java.util.Map;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Maps filter keys to the factories that create their checks.
 */
public final class FactoryRegistry
{
    private final Map<SeoElementFilterKey, CheckFactory> factories;

    public FactoryRegistry()
    {
        factories = new EnumMap<>(SeoElementFilterKey.class);
    }

    public CheckFactory get(SeoElementFilterKey id)
    {
        // Returns null for an unregistered key, and contains relies on that.
        return factories.get(id);
    }

    public boolean contains(SeoElementFilterKey id)
    {
        return get(id) != null;
    }

    public void register(SeoElementFilterKey id, CheckFactory factory)
    {
        factories.put(id, factory);
    }

    public void unregister(SeoElementFilterKey id)
    {
        factories.remove(id);
    }
}
