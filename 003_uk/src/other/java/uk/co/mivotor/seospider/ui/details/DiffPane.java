/*
 * Shows a side-by-side comparison of the two URLs of one selected row, as two web views in a split
 * pane under a title toolbar, or a centred placeholder message when zero or several rows are
 * selected or building the comparison throws. updateSelection records the row and either builds
 * the comparison through showSelected or shows a placeholder. setListener stores the theme and
 * rebuilds the current comparison so the new views use it. The content comes from ContentDiff when
 * the full-text flag is set and from SemanticSimilarityHtml otherwise, and one content object
 * feeds both columns. The two web views are linked so that events on one are re-fired on the
 * other, with the shared syncing flag keeping a forwarded event from bouncing back.
 */
package uk.co.mivotor.seospider.ui.details;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import javafx.event.Event;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.scene.web.WebView;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.similarity2.ContentDiff;
import uk.co.mivotor.seospider.similarity2.HtmlRenderable;
import uk.co.mivotor.seospider.similarity2.SemanticSimilarityHtml;
import uk.co.mivotor.seospider.similarity2.TwoUrlDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.PreviewHandler;
import uk.co.mivotor.utils.ui.controls.TooltipFactory;
import uk.co.mivotor.utils.ui.fx.helpers.PlaceholderFactory;
import uk.co.mivotor.utils.ui.fx.helpers.TextFlowFactory;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.ui.theme.ThemeAware;

/**
 * Generic over the row type so one class serves both the duplicate and the semantic-similarity
 * rows; only getUrl1 and getUrl2 are read from a row.
 */
public final class DiffPane<T extends TwoUrlDetails> implements PreviewHandler<T>, ThemeAware {

    private final ResultsManager crawl;
    private final Supplier<CrawlStorageType> resultsSupplier;
    private final boolean useFullText;
    private final BorderPane contentPane;
    /**
     * Theme handed to each DiffView to pick its user style sheet; it is null until setListener
     * runs, and columns built before then receive that null.
     */
    private Theme callbacks;

    /**
     * The single row currently shown, or null when none, several or a failing row is selected;
     * setListener checks it to decide whether to rebuild.
     */
    private T selected = null;

    /**
     * True while an event is being re-fired into the partner view; both forwarding handlers share
     * it, so the copy delivered to the partner is not sent back.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);

    /**
     * Only chooses which none-selected placeholder text appears.
     */
    private final boolean semanticSimilarity;

    /**
     * The centre stays empty until the first updateSelection or refresh call.
     */
    DiffPane(ResultsManager crawl, Supplier<CrawlStorageType> resultsSupplier, boolean useFullText, boolean semanticSimilarity) {
        this.crawl = crawl;
        this.resultsSupplier = resultsSupplier;
        this.useFullText = useFullText;
        this.semanticSimilarity = semanticSimilarity;

        contentPane = new BorderPane();
        ToolBar topBar = new ToolBar(new Label(Messages.get("details.duplicate.title")));
        topBar.setMinHeight(25);
        contentPane.setTop(topBar);
    }

    @Override
    public void updateSelection(List<T> selection) {
        // One row gets a comparison, several rows get a multiple-selection notice, and an empty
        // list gets the none-selected text that matches the mode.
        if (selection.size() == 1) {
            selected = selection.getFirst();
            showSelected();
        } else if (selection.size() > 1) {
            selected = null;
            showPlaceholder(Messages.get("details.placeholder.multipleselected"));
        } else {
            selected = null;
            String placeholder = semanticSimilarity ?
                Messages.get("details.duplicate.semantic_similarity.placeholder.noneselected") :
                Messages.get("details.duplicate.placeholder.noneselected");
            showPlaceholder(placeholder);
        }
    }

    /**
     * Each call builds new content, a new split pane and two new web views, replacing whatever was
     * in the centre; selected must already be non-null.
     */
    private void showSelected() {
        String url1 = selected.getUrl1();
        String url2 = selected.getUrl2();
        try {
            HtmlRenderable content = useFullText ?
                new ContentDiff(crawl, resultsSupplier, url1, url2) :
                new SemanticSimilarityHtml(crawl, resultsSupplier, url1, url2);
            SplitPane splitPane = new SplitPane();

            // The first column is built with highlight true and the second with false, and this
            // order also puts url1 on the left.
            WebView htmlPane1 = addDiffColumn(splitPane, url1, content, true);
            WebView htmlPane2 = addDiffColumn(splitPane, url2, content, false);

            linkViews(htmlPane1, htmlPane2);
            splitPane.setStyle("-fx-background-insets: 0; -fx-padding: 0;");

            contentPane.setCenter(splitPane);
        } catch (RuntimeException e) {
            selected = null;
            showPlaceholder(Messages.get("details.duplicate.placeholder.error"));
        }
    }

    @Override
    public void refresh() {
        // Behaves as an empty selection: selected is cleared and the none-selected placeholder
        // replaces the comparison rather than re-rendering it.
        updateSelection(Collections.emptyList());
    }

    @Override
    public Node getNode() {
        return contentPane;
    }

    @Override
    public int getPreviewWidth() {
        return 45;
    }

    @Override
    public void setListener(Theme listener) {
        callbacks = listener;
        // Columns capture the theme when built, so an existing comparison is rebuilt to pick up
        // the new one.
        if (selected != null) {
            showSelected();
        }
    }

    private WebView addDiffColumn(SplitPane splitPane, String url, HtmlRenderable content, boolean highlight) {
        // The highlight flag goes to DiffView's useFullText parameter, which passes it on to
        // render.
        DiffView htmlPane = new DiffView(content, highlight, crawl.getContext(), this.callbacks);
        WebView diffPane = htmlPane.getView();
        // Lets the web view take all the vertical space left under the URL header.
        VBox.setVgrow(diffPane, Priority.ALWAYS);
        VBox contentBox = new VBox(createHeader(url), diffPane);
        contentBox.setId("duplicate-content-text-area");
        splitPane.getItems().add(contentBox);
        return diffPane;
    }

    private void showPlaceholder(String text) {
        Node label = PlaceholderFactory.create(text, TextAlignment.CENTER, "placeholder_text");
        StackPane container = new StackPane(label);
        contentPane.setCenter(container);
    }

    private static Node createHeader(String url) {
        // The URL is both the link target and the link text of the header markup, and the tooltip
        // repeats it.
        TextFlow urlText = TextFlowFactory.create(String.format("<a href='%s'>%s</a>", url, url));
        HBox header = new HBox(urlText);
        header.setFillHeight(true);
        header.setPadding(new Insets(2, 5, 2, 5));
        Tooltip.install(header, TooltipFactory.create(url, 400.0));
        return header;
    }

    /* To link the two view, we listen for events on one and cause the same events on the other */
    private void linkViews(WebView view1, WebView view2) {
        // Forwarding is registered in both directions; the shared syncing flag stops each re-fired
        // event from being forwarded back.
        forwardEvents(view1, view2);
        forwardEvents(view2, view1);
    }

    private void forwardEvents(WebView view1, WebView view2) {
        view1.addEventHandler(Event.ANY, event -> {
            // The flag is checked before taking the lock, so any event arriving while a forward is
            // in progress, including the copy fired on the partner, is dropped rather than
            // forwarded.
            if (!syncing.get()) {
                synchronized (syncing) {
                    syncing.set(true);
                    if (event instanceof MouseEvent) {
                        MouseEvent mouse = (MouseEvent) event;
                        // Offset between the two views' top-left screen corners; views at screen x
                        // 100 and 600 give deltaX 500, so a press at screen x 150 on the first is
                        // replayed at 650 on the second.
                        Point2D topLeft1 = view1.localToScreen(0, 0);
                        Point2D topLeft2 = view2.localToScreen(0, 0);
                        double deltaX = topLeft2.getX() - topLeft1.getX();
                        double deltaY = topLeft2.getY() - topLeft1.getY();

                        // Local coordinates are reused unchanged, so the copy lands at the same
                        // spot relative to the second view's origin.
                        double x = mouse.getX();
                        double y = mouse.getY();
                        double screenX = mouse.getScreenX() + deltaX;
                        double screenY = mouse.getScreenY() + deltaY;
                        MouseButton button = mouse.getButton();
                        int clickCount = mouse.getClickCount();

                        boolean shiftDown = mouse.isShiftDown();
                        boolean controlDown = mouse.isControlDown();
                        boolean altDown = mouse.isAltDown();
                        boolean metaDown = mouse.isMetaDown();
                        boolean primaryButtonDown = mouse.isPrimaryButtonDown();
                        boolean middleButtonDown = mouse.isMiddleButtonDown();
                        boolean secondaryButtonDown = mouse.isSecondaryButtonDown();
                        boolean synthesized = mouse.isSynthesized();
                        boolean popupTrigger = mouse.isPopupTrigger();
                        boolean stillSincePress = mouse.isStillSincePress();

                        // The new event has the second view as source and target and keeps the
                        // original's type, button, click count and all modifier and button flags;
                        // its pick result is null.
                        view2.fireEvent(new MouseEvent(view2, view2, mouse.getEventType(), x, y, screenX, screenY, button,
                            clickCount, shiftDown, controlDown, altDown, metaDown, primaryButtonDown, middleButtonDown,
                            secondaryButtonDown, synthesized, popupTrigger, stillSincePress, null));
                    } else {
                        // Any other event type is copied with the second view as source and
                        // target.
                        view2.fireEvent(event.copyFor(view2, view2));
                    }
                    // fireEvent dispatches before returning, so the partner's handler still sees
                    // the flag set and skips the copy.
                    syncing.set(false);
                }
            }
        });
    }
}
