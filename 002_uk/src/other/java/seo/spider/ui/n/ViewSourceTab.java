/*
 * Tab that shows one selected item's source in two panes, left and right, or as a single diff view
 * when the diff box is checked and both sides have text. Selection and mode changes go through
 * refresh. refresh clears the panes, takes the item only when exactly one is selected, fetches
 * text through the two suppliers, and passes each text through the view mode's TextLookup. It then
 * recomputes placeholders from SourcePlaceholders. The comparison-mode hook swaps the suppliers
 * between source/rendered text and compared/previous text. The spider-state callbacks enable or
 * reset the diff box and mode selector.
 */
package seo.spider.ui.n;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SegmentInfo;
import seo.spider.results.id1801461608;
import seo.spider.spider.id1498844128;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id234677204;
import seo.spider.ui.id414690076;
import seo.spider.ui.id695894389;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.htmldiff.HtmlDiffViewer;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.k.id1434253325;
import uk.co.mivotor.utils.V.k.id247932021;

public final class ViewSourceTab extends id234677204 implements id1004866687, id1434253325 {

    private final BorderPane root;
    /**
     * Passed to the left and right views; updateSource writes into them and id499292051 empties
     * them.
     */
    private final StringProperty lhsText = new SimpleStringProperty();
    private final StringProperty rhsText = new SimpleStringProperty();
    private final id1986286646 lhsView;
    private final id1986286646 rhsView;
    private final HtmlDiffViewer diffViewer;
    private final CheckBox diffCheckBox;
    private final id1575318163<id406866189> modeSelector;
    /**
     * Given to both views, so a layout change set through id1986286646(id247932021) reaches both
     * at once.
     */
    private final ObjectProperty<id247932021> layoutProperty;

    /**
     * Non-null only while exactly one item is selected; updateSource does nothing when it is null.
     */
    private id995128248 currentItem;
    /**
     * The comparison-mode hook replaces these with the diff text methods. Both are read only
     * inside updateSource.
     */
    private Supplier<String> lhsSupplier = this::sourceText;
    private Supplier<String> rhsSupplier = this::renderedText;
    /**
     * Mirrors the selector's value so the views' mode suppliers see the latest choice.
     */
    private id406866189 viewMode = id406866189.RAW_HTML;

    private static String LHS = "lhs";
    private static String RHS = "rhs";

    public ViewSourceTab(final id1801461608 results,
                         final id1277451959 detailsPane,
                         final Consumer<id1434253325> spiderStateConsumer) {
        super("details.tab.viewsource", results, detailsPane);
        root = new BorderPane();
        // Toggling the box re-runs updateSource with the new state. The box stays disabled until
        // the spider-state event handler enables it.
        diffCheckBox = uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.showdiff"), false, this::updateSource);
        diffCheckBox.setContentDisplay(ContentDisplay.RIGHT);
        diffCheckBox.setDisable(true);
        modeSelector = new id1575318163<>(Arrays.asList(id406866189.values()), id406866189::id1986286646);
        modeSelector.id1986286646(true);
        modeSelector.id185793919();
        // viewMode is set first because the views read it through their mode supplier;
        // placeholders and text are then recomputed for the new mode.
        modeSelector.id1986286646(mode -> {
            viewMode = mode;
            updateViews();
            updateSource(diffCheckBox.isSelected());
        });

        // Starts from the layout value read from the results object.
        layoutProperty = new SimpleObjectProperty(results.id406866189().id185793919().id247932021().id896187477());
        final String lhsTitle = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.html.original");
        final String rhsTitle = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.html.rendered");
        lhsView = new id1986286646(lhsText, lhsTitle, () -> viewMode, results.id(), LHS, layoutProperty);
        rhsView = new id1986286646(rhsText, rhsTitle, () -> viewMode, results.id(), RHS, layoutProperty);
        diffViewer = new HtmlDiffViewer(() -> id896187477());
        diffViewer.setTitles(lhsTitle, rhsTitle);

        final uk.co.mivotor.seospider.ui.b.id247932021 header = uk.co.mivotor.seospider.ui.b.id247932021.id1986286646().id1986286646(modeSelector.id1986286646())
                .id1986286646(id185793919(), id142006137_2)
                .id142006137(List.of(diffCheckBox))
                .id1986286646();
        root.setTop(header);

        // The tab registers itself with the spider-state consumer and the details pane only after
        // all fields and the initial split view exist.
        showSplitView();
        updateViews();
        spiderStateConsumer.accept(this);
        detailsPane.id1986286646(this);
    }

    @Override
    public final Optional<id695894389> k_() {
        return Optional.empty();
    }

    @Override
    public final Node j_() {
        return root;
    }

    @Override
    public final boolean id142006137(final id1338526059 spiderActions) {
        return spiderActions.id117210739();
    }

    /**
     * True when any of the three crawl flags read from the config is set; these are the same flags
     * SourcePlaceholders checks.
     */
    @Override
    public final boolean l_() {
        final boolean htmlCrawled = id1702790497().id142006137().id1847847967();
        final boolean renderedCrawled = id1702790497().id142006137().id558649308();
        final boolean pdfCrawled = id1702790497().id142006137().id716821529();
        if (htmlCrawled || renderedCrawled || pdfCrawled) {
            return true;
        }
        return false;
    }

    @Override
    protected final void id142006137(final uk.co.mivotor.utils.q.id142006137 task) {
        task.call();
    }

    @Override
    protected final void id499292051() {
        lhsText.set("");
        rhsText.set("");
        updateViews();
        showSplitView();
    }

    @Override
    protected final void id1986286646(final id414690076 mode) {
        final String lhsTitle = mode == id414690076.DIFF
                ? uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.html.current")
                : uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.html.original");
        final String rhsTitle = mode == id414690076.DIFF
                ? uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.html.previous")
                : uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.html.rendered");
        lhsView.id142006137(lhsTitle);
        rhsView.id142006137(rhsTitle);
        diffViewer.setTitles(lhsTitle, rhsTitle);
        lhsSupplier = mode == id414690076.DIFF ? this::lhsDiffText : this::sourceText;
        rhsSupplier = mode == id414690076.DIFF ? this::rhsDiffText : this::renderedText;
        refresh();
    }

    @Override
    protected final void id247932021() {
        refresh();
    }

    private void showSplitView() {
        root.setCenter(new SplitPane(lhsView.id1986286646(), rhsView.id1986286646()));
    }

    private void showDiffView() {
        root.setCenter(diffViewer.getNode());
    }

    /**
     * Clears first, so with zero or several items selected the panes keep empty text and show the
     * placeholders computed at the end.
     */
    private void refresh() {
        id499292051();
        currentItem = null;
        if (id1434253325() == 1 && !id762949364().isEmpty()) {
            currentItem = id762949364().getFirst();
            updateSource(diffCheckBox.isSelected());
        }
        updateViews();
    }

    private String sourceText() {
        String html = "";
        // Each side pairs a config flag with the item's type, so an HTML item shows nothing when
        // only PDF crawling is on. currentItem must be non-null here.
        final boolean showHtml = id1702790497().id142006137().id1847847967() && id1498844128.id1986286646((id911857524) currentItem);
        final boolean showPdf = id1702790497().id142006137().id716821529() && id1498844128.id142006137((id911857524) currentItem);
        if (showHtml || showPdf) {
            html = currentItem.id414690076();
        }
        return html;
    }

    /**
     * Unlike sourceText, this checks only the config flag, not the item's type.
     */
    private String renderedText() {
        String text = "";
        final boolean showRendered = id1702790497().id142006137().id558649308();
        if (showRendered) {
            text = currentItem.id617849390();
        }
        return text;
    }

    private String lhsDiffText() {
        String text = "";
        final id995128248 compared;
        // The lookup may return null. The left side then stays empty, which keeps updateSource in
        // the split view.
        if ((compared = uk.co.mivotor.seospider.k.id406866189.id1986286646(id1986286646_2.id142006137(), currentItem)) != null) {
            text = compared.id1879221382();
        }
        return text;
    }

    private String rhsDiffText() {
        String text = "";
        final id995128248 previous;
        // When there is no previous counterpart, the right side gets empty text.
        if ((previous = uk.co.mivotor.seospider.k.id406866189.id142006137(id1986286646_2.id142006137(), currentItem)) != null) {
            text = previous.id1879221382();
        }
        return text;
    }

    /**
     * Runs raw text through the TextLookup held by the selected mode, with config from
     * id1986286646_2.id406866189(), so each mode can transform the same content differently.
     */
    private String lookupText(final String content,
                              final id995128248 item) {

        return modeSelector.id406866189().id185793919.get(id1986286646_2.id406866189(), content, item);
    }

    /**
     * The diff view needs the box checked and text on both sides. Example: with the box checked
     * but empty rendered text, the tab falls back to the split view showing only the left text.
     * When diffViewer.start returns false, showDiff is called directly.
     */
    private void updateSource(final boolean showDiff) {
        if (currentItem != null) {
            final String lhs = lookupText(lhsSupplier.get(), currentItem);
            final String rhs = lookupText(rhsSupplier.get(), currentItem);
            if (showDiff && !lhs.isEmpty() && !rhs.isEmpty()) {
                if (!diffViewer.start(() -> showDiff(lhs, rhs))) {
                    showDiff(lhs, rhs);
                }
            } else {
                showSplitView();
                lhsText.set(lhs);
                rhsText.set(rhs);
            }
        }
    }

    /**
     * Swaps the centre to the diff node before filling it.
     */
    private void showDiff(final String lhs,
                          final String rhs) {
        showDiffView();
        diffViewer.update(lhs, rhs);
    }

    /**
     * Placeholders come from the current selection, the config and the selector value. They are
     * recomputed after each refresh and each mode change.
     */
    private void updateViews() {
        final String htmlPlaceholder = SourcePlaceholders.htmlPlaceholder(id234677204(), id1702790497().id142006137(), modeSelector.id406866189());
        lhsView.id1986286646(htmlPlaceholder);
        final String renderedPlaceholder = SourcePlaceholders.renderedHtmlPlaceholder(id234677204(), id1702790497().id142006137(), modeSelector.id406866189());
        rhsView.id1986286646(renderedPlaceholder);
    }

    @Override
    public final void id1986286646(id1804985146 event) {
        diffCheckBox.setDisable(false);
        modeSelector.id1986286646(false);
    }

    /**
     * This tab takes no action for this notification.
     */
    @Override
    public final void id945878610() {

    }

    @Override
    public final void id2017611188() {

    }

    @Override
    public final void id995128248() {
        diffCheckBox.setSelected(false);
        diffCheckBox.setDisable(true);
        id499292051();
        this.currentItem = null;
    }

    @Override
    public final void id284993349() {

    }

    @Override
    public final void id1986286646(id1338526059 actions) {

    }

    @Override
    public final void id1088717679() {

    }

    @Override
    public final void id1986286646(SegmentInfo segmentInfo) {

    }

    @Override
    public final void id1986286646(id247932021 layoutType) {
        layoutProperty.set(layoutType);
    }

}
