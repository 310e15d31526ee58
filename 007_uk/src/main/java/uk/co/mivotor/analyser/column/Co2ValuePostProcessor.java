/*
 * Converts a raw CO2 column value by the front-end config's host green type. The value must be a
 * Double or null; any other type fails the cast with ClassCastException.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.project.config.FrontEndConfig;

/**
 * Post-processes a CO2 value according to the front-end config.
 *
 */
public final class Co2ValuePostProcessor implements ColumnProperty$ValuePostProcessor {
    private static final long serialVersionUID = 1L;

    @Override
    public final Object process(Object value, FrontEndConfig feConfig) {
        return uk.co.mivotor.a.HostGreenConverter.convert(feConfig.getHostGreenType(), (Double) value);
    }
}
