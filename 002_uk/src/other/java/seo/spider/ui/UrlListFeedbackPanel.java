/*
 * Builds a panel with a formatted URL count, a progress bar and an id716821529 URL list, and
 * exposes a binding that turns true once loading is marked complete. It is fed through setUrlCount
 * and addUrl and finished with setComplete.
 */
package seo.spider.ui;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import uk.co.mivotor.seospider.w.id1986286646;

public final class UrlListFeedbackPanel {

    private final id716821529 urlList = new id716821529();

    private final ProgressBar progressBar = new ProgressBar();

    private final BooleanProperty complete;

    private final IntegerProperty urlCount;

    UrlListFeedbackPanel() {
        this.progressBar.setMaxWidth(Double.MAX_VALUE);
        this.progressBar.setMinHeight(15D);
        this.complete = new SimpleBooleanProperty(false);
        this.urlCount = new SimpleIntegerProperty(0);
    }

    /**
     * Each call builds a new label and box around the same progress bar; since a JavaFX node has
     * one parent, a second call moves the bar into the new box.
     */
    public final Node getView() {
        Label urlsToCrawl = new Label("");
        // The label's text follows urlCount through the localised format string and updates
        // whenever setUrlCount changes it.
        urlsToCrawl.textProperty().bind(Bindings.format(id1986286646.id1986286646("mode.list.sitemaps.urllistfeedback" +
                ".urls_to_crawl"), this.urlCount));
        Node urlList = this.urlList.id1986286646();
        VBox vbox = new VBox(10, urlsToCrawl, this.progressBar, urlList);
        VBox.setVgrow(urlList, Priority.ALWAYS);
        return vbox;
    }

    final void setUrlCount(int count) {
        this.urlCount.set(count);
    }

    final void addUrl(String url) {
        this.urlList.id1986286646(url);
    }

    final void setComplete(boolean done) {
        this.complete.set(done);
        // Sets progress to 100, which meets the threshold in completeBinding, then calls the
        // list's id142006137.
        this.progressBar.setProgress(100D);
        this.urlList.id142006137();
    }

    final BooleanExpression completeBinding() {
        // True only when the complete flag is set and progress is at least 100; setComplete(false)
        // still sets the bar to 100, yet this stays false.
        return Bindings.and(this.complete, this.progressBar.progressProperty().greaterThanOrEqualTo(100D));
    }
}
