/*
 * Identity post-processor that returns the value unchanged and ignores the config. ColumnProperty
 * uses it as its default, and isRegular treats it as the sign of a plain column.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.project.config.FrontEndConfig;

public class ColumnProperty$DefaultValuePostProcessor implements ColumnProperty$ValuePostProcessor {

    private static final long serialVersionUID = 1L;

    @Override
    public Object process(Object value, FrontEndConfig feConfig) {
        return value;
    }
}
