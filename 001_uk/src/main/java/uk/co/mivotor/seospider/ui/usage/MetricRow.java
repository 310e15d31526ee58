/*
 * Binds a label to the metric feeding it and its formatter.
 */
package uk.co.mivotor.seospider.ui.usage;

import javafx.scene.control.Label;

record MetricRow(Label label, CountMetric metric, LongFormatter format) {
}
