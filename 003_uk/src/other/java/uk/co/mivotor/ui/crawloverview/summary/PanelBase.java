/*
 * Base for summary panels that render into a single Label. Subclasses fill the label in update for
 * a given segment, and getNode hands out that same label.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import javafx.scene.Node;
import javafx.scene.control.Label;

import seo.spider.results.ResultsManager;

abstract class PanelBase {

    protected final Label label;
    protected final ResultsManager results;

    PanelBase(ResultsManager results) {
        this.label = new Label();
        this.results = results;
    }

    abstract void update(int segment);

    final Node getNode() {
        return label;
    }
}
