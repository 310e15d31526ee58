/*
 * Shows feedback while a list of URLs is gathered: a label with the URL count, a progress bar, and
 * a log panel listing each added URL. Callers set the count, append URLs, and finally call
 * setDone, which fills the bar and scrolls the log to its end. isDoneBinding turns true only when
 * the done flag is set and the progress has reached 100.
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

import uk.co.mivotor.seospider.messages.Messages;

public final class UrlListFeedbackPane {

    private final LogPanel urlListPane = new LogPanel();
    private final ProgressBar progressBar = new ProgressBar();
    private final BooleanProperty done;
    private final IntegerProperty urlCount;

    UrlListFeedbackPane() {
        progressBar.setMaxWidth(Double.MAX_VALUE);
        progressBar.setMinHeight(15d);
        done = new SimpleBooleanProperty(false);
        urlCount = new SimpleIntegerProperty(0);
    }

    public final Node buildView() {
        Label counter = new Label("");
        // The label text is bound to urlCount through a format string from the messages, so
        // setUrlCount updates it without further calls.
        counter.textProperty().bind(Bindings.format(Messages.get("mode.list.sitemaps.urllistfeedback.urls_to_crawl"), urlCount));

        Node logNode = urlListPane.getNode();
        // The elements are spaced 10 pixels apart, and the log node is given all the spare
        // vertical space.
        VBox container = new VBox(10d, counter, progressBar, logNode);
        VBox.setVgrow(logNode, Priority.ALWAYS);
        return container;
    }

    final void setUrlCount(int count) {
        urlCount.set(count);
    }

    final void addUrl(String url) {
        urlListPane.appendLog(url);
    }

    final void setDone(boolean isDone) {
        done.set(isDone);
        // The bar is set to 100 even when isDone is false, so afterwards the done binding depends
        // on the done flag alone.
        progressBar.setProgress(100d);
        urlListPane.scrollToEnd();
    }

    final BooleanExpression isDoneBinding() {
        // Both parts are needed: done alone, or a full bar alone, leaves the binding false.
        return Bindings.and(done, progressBar.progressProperty().greaterThanOrEqualTo(100d));
    }
}
