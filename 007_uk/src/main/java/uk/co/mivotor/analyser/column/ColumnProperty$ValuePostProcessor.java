package uk.co.mivotor.analyser.column;

import java.io.Serializable;

import uk.co.mivotor.analyser.project.config.FrontEndConfig;

/**
 * Serializable because it is stored inside ColumnProperty; implementations need a stable
 * serialVersionUID.
 */
public interface ColumnProperty$ValuePostProcessor extends Serializable {

    /**
     * Processes value and returns a new one.
     *
     * @param value    data to be processed
     * @param feConfig front-end config
     * @return value after the processing
     */
    Object process(Object value, FrontEndConfig feConfig);

}
