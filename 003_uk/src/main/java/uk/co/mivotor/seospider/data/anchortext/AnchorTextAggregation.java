/*
 * Contract for turning a list of items into summary rows and mapping rows back to items.
 */
package uk.co.mivotor.seospider.data.anchortext;

import java.util.List;

import javafx.collections.ObservableList;

public abstract interface AnchorTextAggregation<T, U>
{
  public abstract ObservableList<U> aggregate(List<T> items);

  public abstract ObservableList<T> expand(List<U> aggregates);
}
