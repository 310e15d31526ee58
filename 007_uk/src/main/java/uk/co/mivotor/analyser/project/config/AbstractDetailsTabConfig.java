/*
 * Abstract base for details-tab settings: subclasses must supply a default sort, and wiring
 * switches come from AbstractUnwireable.
 */
package uk.co.mivotor.analyser.project.config;

import uk.co.mivotor.analyser.project.api.SortData;

public abstract class AbstractDetailsTabConfig extends AbstractUnwireable implements SearchableTabConfig {
    private static final long serialVersionUID = 1L;

    abstract public SortData getDefaultSortData();
}
