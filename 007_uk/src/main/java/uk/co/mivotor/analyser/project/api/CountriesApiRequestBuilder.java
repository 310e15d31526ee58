/*
 * Builds CountriesApiRequest objects. Its constructor body runs after the parent's field
 * initialisers, so the countries tab's default sort replaces the ascending URL sort unless
 * sortData is called.
 */
package uk.co.mivotor.analyser.project.api;

import uk.co.mivotor.analyser.project.config.CountriesTabConfig;

public final class CountriesApiRequestBuilder
        extends ApiRequestBuilder<CountriesApiRequestBuilder>
{
    @Override protected final CountriesApiRequestBuilder self()
    {
        return this;
    }

    public CountriesApiRequestBuilder()
    {
        this.sortData = CountriesTabConfig.DEFAULT_SORT_DATA;
    }

    public final CountriesApiRequest build()
    {
        return new CountriesApiRequest(this);
    }
}
