/*
 * Backs the NONE filter type with a list holding one translated entry, looked up again on each
 * call.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import java.util.List;

import uk.co.mivotor.seospider.i18n.Messages;

public final class EmptyValues implements DimensionValues {
    EmptyValues() {}

    @Override
    public final List<String> getValues() {
        return List.of(Messages.translate("configuration.apis.ga4.filter.dimension.value.empty"));
    }
}
