/*
 * Lists the config properties tied to the URL data view: the last import time and row count from
 * the back-end URL data config, then the search text and sort data from the URL data tab config. A
 * new modifiable list is built on each call, always in that order.
 */
package uk.co.mivotor.ui.javafx.p;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

/**
 * Helper class for retrieving properties of the {@link UrlDataTab} tab.
 */
public final class UrlDataTabProperties implements SerializablePropertyProvider
{
    /**
     *{@inheritDoc}
     */
    @Override
    public final List<SerializableProperty<?>> properties(ProjectConfig config)
    {
        final List<SerializableProperty<?>> props = new ArrayList<>();
        props.addAll(Arrays.asList(
            config.getBackEndConfig().getUrlDataConfig().getLastImportTime(),
            config.getBackEndConfig().getUrlDataConfig().getNumRowsProperty(),
            config.getFrontEndConfig().getUrlDataTabConfig().getSearchTextProperty(),
            config.getFrontEndConfig().getUrlDataTabConfig().getSortDataProperty()
        ));
        return props;
    }
}
