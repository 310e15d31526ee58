package uk.co.mivotor.seospider.data.a;

import java.util.List;

import javafx.collections.ObservableList;

/**
 * Model interface for grouping links into rows.
 * 
 * @param <T> The link type
 * @param <U> The row model type
 */
public interface LinkGroupConverter<T, U> {
    
    /**
     * Converts a list of links to observable rows.
     * 
     * @param links The links to group
     * @return Observable list of rows
     */
    ObservableList<U> toRows(List<T> links);
    
    /**
     * Converts selected rows back to their associated links.
     * 
     * @param selected The selected rows
     * @return Observable list of links belonging to selected rows
     */
    ObservableList<T> toLinks(List<U> selected);
}
