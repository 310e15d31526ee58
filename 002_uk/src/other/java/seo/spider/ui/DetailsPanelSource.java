/*
 * Declares the selection, filter and visibility state a details panel reads, with observable
 * properties for visibility, filter and selection.
 */
package seo.spider.ui;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;

/**
 * A source of row selection and filter.
 */
public interface DetailsPanelSource
{
    void setSelection( id1004866687 selection );

    id369530005 getSelection();

    boolean isEmpty();

    boolean isVisible();

    BooleanProperty visibleProperty();

    seo.spider.ui.k.id185793919 selectedRow();

    id1338526059 getFilter();

    ObjectProperty<id1338526059> filterProperty();

    ObjectProperty<id369530005> selectionProperty();
}
