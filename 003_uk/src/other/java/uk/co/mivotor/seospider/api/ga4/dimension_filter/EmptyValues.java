/*
 * Supplies a single localised placeholder entry as the value list for the NONE filter type, so its
 * choice list is never empty.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import java.util.List;

import uk.co.mivotor.seospider.messages.Messages;

public final class EmptyValues implements DimensionValues{
    EmptyValues() {
        // Permits package access
    }

    @Override
    public final List<String> getValues() {
        return List.of(Messages.get("configuration.apis.ga4.filter.dimension.value.empty"));
    }
}
