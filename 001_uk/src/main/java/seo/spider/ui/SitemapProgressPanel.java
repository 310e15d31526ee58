/*
 * Shows sitemap loading progress as a URL count label, a progress bar and a feedback list. The
 * count and the done flag are properties: the label follows the count through a binding, and
 * isComplete gives an observable expression. setDone is the step that fills the bar and scrolls
 * the list to its end.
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

import uk.co.mivotor.seospider.i18n.Messages;

public final class SitemapProgressPanel {
    private final FeedbackPanel urlList;
    private final ProgressBar progressBar;
    private final BooleanProperty done;
    private final IntegerProperty urlCount;

    SitemapProgressPanel() {
        this.urlList = new FeedbackPanel();
        this.progressBar = new ProgressBar();
        progressBar.setMaxWidth(Double.MAX_VALUE);
        progressBar.setMinHeight(15);
        progressBar.setId("spider_sitemap_progress_bar");
        this.done = new SimpleBooleanProperty(false);
        this.urlCount = new SimpleIntegerProperty(0);
    }

    public final Node getView() {
        Label toCrawlCount = new Label("");
        // Each call to getView builds a new box and label, with the label's text bound to the
        // translated format pattern filled with the current URL count.
        toCrawlCount.textProperty().bind(Bindings.format(Messages.translate("mode.list.sitemaps.urllistfeedback.urls_to_crawl"), urlCount));
        Node list = urlList.getNode();
        VBox box = new VBox(10, toCrawlCount, progressBar, list);
        VBox.setVgrow(list, Priority.ALWAYS);
        return box;
    }

    final void setUrlCount(int count) {
        urlCount.set(count);
    }

    final void setListTitle(String title) {
        urlList.appendLines(title);
    }

    final void setDone(boolean is) {
        done.set(is);
        // Progress is set to 100 rather than 1.0, and isComplete compares against that same 100.
        // setDone(false) still fills the bar but leaves isComplete false.
        progressBar.setProgress(100);
        urlList.scrollToEnd();
    }

    final BooleanExpression isComplete() {
        // Completion needs both the done flag and the bar at 100 or more, and only setDone sets
        // both.
        return Bindings.and(done, progressBar.progressProperty().greaterThanOrEqualTo(100));
    }

}
