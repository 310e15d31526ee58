/*
 * Builds tree items that carry MetricCheckboxData and logs every change to their selection. An
 * item created as not enabled is also locked to its initial selected state. createChildCheckbox
 * builds an item the same way and then appends it to a parent's children.
 */
package seo.spider.metric;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem;

public final class MetricCheckboxFactory {

    private static final Logger LOG = LogManager.getLogger(MetricCheckboxFactory.class);

    private MetricCheckboxFactory() { }

    public static DisableableTreeItem<MetricCheckboxData> createCheckbox(final String metricName, final Object metricData, final boolean selectedState, final boolean enableState) {
        DisableableTreeItem<MetricCheckboxData> checkBox = new DisableableTreeItem<>(new MetricCheckboxData(metricName, metricData, selectedState));
        checkBox.setDisabled(! enableState);
        if (! enableState) {
            // For a disabled item, any invalidation of the selected property puts the initial
            // state back, so the value cannot stay changed even when it is set from code.
            checkBox.selectedProperty().addListener(observable -> checkBox.setSelected(selectedState));
        }

        // The log records each actual value change by metric name, including the change made when
        // the locking listener puts the initial state back.
        checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (Boolean.TRUE.equals(newValue)) {
                LOG.info("Selected metric checkbox: {}", metricName);
            } else {
                LOG.info("Deselected metric checkbox: {}", metricName);
            }
        });

        return checkBox;
    }

    public static DisableableTreeItem<MetricCheckboxData> createChildCheckbox(final DisableableTreeItem<MetricCheckboxData> parentNode, final String metricName, final Object metricData, final boolean selectedState, final boolean enableState) {
        DisableableTreeItem<MetricCheckboxData> checkBox = createCheckbox(metricName, metricData, selectedState, enableState);
        // The child is appended after it is fully set up, so its listeners and disabled state are
        // already in place when it joins the tree.
        parentNode.getChildren().add(checkBox);
        return checkBox;
    }
}
