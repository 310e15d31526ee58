/*
 * Shows the preview beneath a duplicate or semantic-similarity table: when exactly one row is
 * selected it diffs the row's two URLs side by side in a split pane, otherwise it shows a centred
 * placeholder message. setItems picks the branch, showDiff builds a DiffLines model and one themed
 * HTML view per URL, and setContent swaps the centre of the root pane while disposing the HTML
 * views it replaces. The theme and the selected row are kept so a theme change can rebuild the
 * diff.
 */
package uk.co.mivotor.seospider.ui.duplicates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.p.DiffLines;
import uk.co.mivotor.seospider.similarity2.ContentDiff;
import uk.co.mivotor.seospider.similarity2.SemanticSimilarityHtml;
import uk.co.mivotor.seospider.details.TwoUrlDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.ListControl;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.theme.ThemeListener;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.browser.EventSyncState;

public final class DuplicateContentPane<T extends TwoUrlDetails> implements ListControl<T>, ThemeListener {

    private final CrawlSessionResults results;
    private final Supplier<DiffType> resultsSupplier;
    /**
     * True builds a ContentDiff, false a SemanticSimilarityHtml; semanticMode only changes the
     * empty-selection message.
     */
    private final boolean duplicateMode;
    private final BorderPane root;
    /**
     * Theme used for new diff views; null until onThemeChanged is first called.
     */
    private Theme diffOptions;
    /**
     * Row currently diffed; null whenever a placeholder is shown, so onThemeChanged only rebuilds
     * a live diff.
     */
    private T selected = null;
    private final EventSyncState scrollSync = new EventSyncState(false);
    private final boolean semanticMode;
    /**
     * HTML views in the current content, disposed when setContent replaces them.
     */
    private final List<HtmlView> diffPanes = new ArrayList<>();

    DuplicateContentPane(CrawlSessionResults results, Supplier<DiffType> resultsSupplier, boolean duplicateMode, boolean semanticMode) {
        this.results = results;
        this.resultsSupplier = resultsSupplier;
        this.duplicateMode = duplicateMode;
        this.semanticMode = semanticMode;
        this.root = new BorderPane();

        ToolBar toolbar = new ToolBar(new Label(Messages.translate("details.duplicate.title")));
        toolbar.setMinHeight(25);

        root.setTop(toolbar);
    }

    @Override
    public void setItems(List<T> items) {
        // One row is diffed, several show the multiple-selection message, and none shows a
        // no-selection message whose key depends on semanticMode.
        if (items.size() == 1) {
            selected = items.getFirst();
            showDiff();
        } else if (items.size() > 1) {
            this.selected = null;
            showPlaceholder(Messages.translate("details.placeholder.multipleselected"));
        } else {
            selected = null;
            String key = semanticMode
                ? "details.duplicate.semantic_similarity.placeholder.noneselected"
                : "details.duplicate.placeholder.noneselected";
            showPlaceholder(Messages.translate(key));
        }
    }

    private void showDiff() {
        String url1 = selected.getUrl1();
        String url2 = selected.getUrl2();
        try {
            // Any RuntimeException while building the model or views drops the selection and shows
            // the error placeholder, so a later theme change does not retry it.
            DiffLines value = duplicateMode ? new ContentDiff(results, resultsSupplier, url1, url2)
                : new SemanticSimilarityHtml(results, resultsSupplier, url1, url2);
            SplitPane pane = new SplitPane();
            // The left pane (true) shows url1 and is added first, and the right shows url2, so
            // call order fixes the split pane's order.
            HtmlView view1 = createDiffPane(pane, url1, value, true);
            HtmlView view2 = createDiffPane(pane, url2, value, false);
            linkScroll(view1, view2);
            pane.setStyle("-fx-background-insets: 0; -fx-padding: 0;");
            setContent(pane, List.of(view1, view2));
        } catch (RuntimeException e) {
            this.selected = null;
            showPlaceholder(Messages.translate("details.duplicate.placeholder.error"));
        }
    }

    @Override
    public void clear2() {
        // Same as an empty selection: selected becomes null and the none-selected placeholder
        // replaces and disposes any diff views.
        setItems(Collections.emptyList());
    }

    @Override
    public Node getNode() {
        return root;
    }

    @Override
    public int size2() {
        return 45;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Stored before showDiff so the rebuilt views pick up the new stylesheet.
        this.diffOptions = theme;
        if (selected != null) {
            showDiff();
        }
    }

    private HtmlView createDiffPane(SplitPane pane, String newAddress, DiffLines detailValue, boolean leftAddress) {
        DiffView diffView = new DiffView(detailValue, leftAddress, results.getSettings(), diffOptions);
        HtmlView view = diffView.getDiffView();
        Node vui = view.getNode();

        // Lets the HTML view take all the height left under the address header.
        VBox.setVgrow(vui, Priority.ALWAYS);
        VBox textArea = new VBox(createHeader(newAddress), vui);
        textArea.setId("duplicate-content-text-area");

        pane.getItems().add(textArea);

        return view;
    }

    private void showPlaceholder(String msg) {
        Node text = Placeholders.createTextBox(msg, TextAlignment.CENTER, "placeholder_text");
        StackPane pane = new StackPane(text);
        setContent(pane, List.of());
    }

    private void setContent(Node content, List<HtmlView> htmlViews) {
        // The old views are copied before the list is cleared and disposed only after the new
        // content is installed in the centre.
        List<HtmlView> previous = List.copyOf(diffPanes);
        diffPanes.clear();
        diffPanes.addAll(htmlViews);
        root.setCenter(content);
        previous.forEach(HtmlViewFactory::dispose);
    }

    private static Node createHeader(String address) {
        // The address becomes both the link target and its text, e.g. 'p' gives <a href='p'>p</a>;
        // the tooltip repeats the full address.
        String addressMarkup = String.format("<a href='%s'>%s</a>", address, address);
        TextFlow flow = TextFlows.newTextFlow(addressMarkup);

        HBox hbox = new HBox(flow);
        hbox.setFillHeight(true);
        hbox.setPadding(new Insets(2, 5, 2, 5));
        Tooltip tooltip = ControlFactory.tooltip(address);
        Tooltip.install(hbox, tooltip);
        return hbox;
    }

    // Keeps both diff views scrolling together.
    private void linkScroll(HtmlView master, HtmlView slave) {
        // Forwarding runs in both directions through one shared EventSyncState, so either view can
        // lead.
        master.forwardEventsTo(slave, scrollSync);
        slave.forwardEventsTo(master, scrollSync);
    }

}
