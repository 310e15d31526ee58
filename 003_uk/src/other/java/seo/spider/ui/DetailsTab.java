/*
 * Contract for a tab in the details panel: the host passes in the selected items and a row sink,
 * rebuilds columns by UI mode, asks whether the tab applies and can be selected, and tracks a
 * stale flag so it can refresh the tab later.
 */
package seo.spider.ui;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;

import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * A tab in the details panel displaying data for the selected URL(s).
 */
public interface DetailsTab extends Labeled2 {

    void setItems(List<AbstractCacheableData> items, RowSink rowSink);

    void setCallback(VoidCallback callback);

    void setFilter(UiModeConfig uiMode);

    void clearSelection2();

    Node getNode();

    Optional<ViewOption> getSelectedElement();

    boolean isApplicableTo(UiModeConfig uiMode);

    boolean isSelectable();

    void onUpdate(MessageSink messageSink);

    void markStale(boolean stale);

    boolean isStale();
}
