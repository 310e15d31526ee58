/*
 * Builds the issues tab as a vertical split, with a toolbar and issue table on top and a lower
 * pane below that shows either the selected issue's description or a chart, chosen by a view-mode
 * selector. The private constructor creates the parts and wires their listeners. create lays them
 * out into the split pane, passes the panel to the given panel object and sets its content, so
 * instances come only from create. attach hands the table and the chart clicks to a controller. A
 * table selection reaches updateDetails, which swaps the lower pane's centre and then calls
 * updateInfo, which rebuilds the text and calls updateChart. Pane height, view mode and selected
 * problem type are saved and restored under three preference keys.
 */
package uk.co.mivotor.ui.crawloverview.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.controlsfx.glyphfont.FontAwesome;
import org.nibor.autolink.LinkExtractor;
import org.nibor.autolink.LinkSpan;
import org.nibor.autolink.LinkType;
import org.nibor.autolink.Span;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id42875753;
import seo.spider.ui.id852156982;

/**
 * The tab shown within the overview panel.
 */
public final class IssuesPanel extends uk.co.mivotor.ui.crawloverview.id1986286646
        implements seo.spider.ui.l.id185793919 {

    /**
     * Preference to store the height of the lower pane.
     */
    private static final String PREF_LOWER_PANE_HEIGHT = "ui.issues_lower_pane.height";

    /**
     * Preference to store the view mode of the lower pane.
     */
    private static final String PREF_VIEW_MODE = "ui.issues_lower_pane.view_mode";

    /**
     * Preference to store the problem type selected.
     */
    private static final String PREF_SELECTED_PROBLEM_TYPE = "ui.issues.selected_problem_type";

    /**
     * The table of issues.
     */
    private final id1248119542 issueTable;

    /**
     * The pane holding the table and the details.
     */
    private final SplitPane splitPane;

    /**
     * The view mode of the details pane.
     */
    private final uk.co.mivotor.utils.V.a.id1575318163<id2070281971> viewMode;

    /**
     * The details pane at the bottom.
     */
    private final BorderPane lowerPane;

    /**
     * The text flow holding the issue description.
     */
    private final TextFlow descriptionFlow;

    /**
     * The pane holding the chart.
     */
    private final uk.co.mivotor.ui.crawloverview.b.id499292051 chartPane;

    /**
     * The placeholder label shown when there is no selection.
     */
    private final Node placeholder;

    /**
     * Displays a description of what the panel holds.
     */
    private final Label titleLabel;

    /**
     * Selection related behaviour.
     */
    private id1801461608 selectionHandler;

    /**
     * Only creates the children and wires their listeners; placing them into toolbars and the
     * split pane is left to create, so any code that relies on the layout must run after create.
     */
    private IssuesPanel(final seo.spider.results.id1801461608 results, final id1277451959 ui,
            final uk.co.mivotor.seospider.N.id247932021 issueData) {
        super(results);
        this.placeholder = uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("overviewpanel.issues.no_selection"),
                TextAlignment.CENTER, "placeholder_text");
        this.splitPane = new SplitPane();
        this.splitPane.setOrientation(Orientation.VERTICAL);
        // updateDetails is handed to the table as its callback; it treats a null item as no
        // selection and shows the placeholder.
        this.issueTable = new id1248119542(id1986286646_2, issueData, this::updateDetails);
        this.issueTable.id();

        this.viewMode = new uk.co.mivotor.utils.V.a.id1575318163<>(
                Arrays.asList(id2070281971.values()),
                id2070281971::id1986286646);
        // A change of view mode re-renders the lower pane for the row that is still selected, so
        // switching between INFO and GRAPH needs no new selection.
        this.viewMode.id1986286646((id2070281971 viewMode_) -> this.updateDetails(
                this.issueTable.id1986286646().getSelectionModel().getSelectedItem()));

        this.lowerPane = new BorderPane();
        this.lowerPane.setId("issues-lower-pane");
        // The placeholder stays until updateDetails receives a non-null item.
        this.lowerPane.setCenter(this.placeholder);

        this.descriptionFlow = new TextFlow();
        // Width is capped at 800 so long prose wraps. A min height of 0 lets the flow shrink
        // inside its scroll pane when the divider is dragged.
        this.descriptionFlow.setMaxWidth(800);
        this.descriptionFlow.setLineSpacing(5);
        this.descriptionFlow.setMinHeight(0);

        this.chartPane = new uk.co.mivotor.ui.crawloverview.b.id499292051(id1986286646_2);
        this.chartPane.id406866189();

        this.titleLabel = new Label();
        this.titleLabel.setStyle("-fx-font-size: 16px;");

        // When the crawl list in issueData changes, the panel refreshes through id() only while
        // id142006137_2.id() is true; id() calls the table's id185793919 and then redraws the
        // chart for the current selection.
        issueData.id1986286646(seo.spider.results.id.CRAWL).id1986286646().addListener(
            (ListChangeListener<Object>) c -> {
                if (id142006137_2.id()) {
                    this.id();
                }
            });

        // Any change to the value observed through ui reruns the table's id().
        ui.id().id185793919().addListener((o, oV, nV) -> this.issueTable.id());
    }

    /**
     * Construct a new instance.
     */
    public static IssuesPanel create(final seo.spider.results.id1801461608 results,
            final id1277451959 ui,
            final id1826366424 panel, final uk.co.mivotor.seospider.N.id247932021 issueData) {
        // The panel's children exist once the constructor returns, so the steps below can put them
        // into toolbars.
        final IssuesPanel me = new IssuesPanel(results, ui, issueData);

        panel.id1986286646(me);

        final String title_ = uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("overviewpanel.issues.title");
        final String shortTitle = uk.co.mivotor.seospider.w.id1986286646
                .id142006137("overviewpanel.issues.title");

        final ToolBar tableTools = new ToolBar(
                new uk.co.mivotor.utils.V.a.id1491090013()
                        .id1986286646(FontAwesome.Glyph.UPLOAD)
                        .id1986286646(uk.co.mivotor.seospider.w.id1986286646
                                .id1986286646("overviewpanel.issues.export"))
                        .id1986286646(me::exportIssues)
                        .id1986286646()
                        .id()
        );
        // The export button is disabled while the table has no items or while me.id247932021() is
        // true, so exportIssues cannot be reached from the button when the table is empty.
        tableTools.getItems().get(0).disableProperty().bind(
                Bindings.isEmpty(me.issueTable.id1986286646().getItems()).or(me.id247932021()));

        // A growing spacer pushes the table's id142006137 node to the right end of the toolbar.
        tableTools.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
        tableTools.getItems().add(me.issueTable.id142006137());

        tableTools.setMinHeight(33.0);
        // The table takes all the spare vertical space in the top VBox, and the toolbar keeps its
        // 33 pixel minimum.
        VBox.setVgrow(me.issueTable.id1986286646(), Priority.ALWAYS);
        final Node top = new VBox(tableTools, me.issueTable.id1986286646());



        // Copies the text that id762949364.id142006137 derives from descriptionFlow, which holds
        // the INFO view's description, title and how-to-fix sections included.
        final Button copyToClipboard = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(FontAwesome.Glyph.COPY)
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("overviewpanel.issues.copy"))
                .id1986286646(event
                        -> uk.co.mivotor.utils.utils.id1248119542.id1986286646(
                            uk.co.mivotor.utils.V.g.b.id762949364
                                    .id142006137(me.descriptionFlow)))
                .id();
        // Enabled only while a row is selected. Visible only in INFO mode. Binding managed to
        // visible takes the hidden button out of layout, so it leaves no gap in GRAPH mode.
        copyToClipboard.disableProperty().bind(
                me.issueTable.id1986286646().getSelectionModel().selectedItemProperty().isNull());
        copyToClipboard.visibleProperty().bind(me.viewMode.id().isEqualTo(id2070281971.INFO));
        copyToClipboard.managedProperty().bind(copyToClipboard.visibleProperty());

        // Two growing spacers keep titleLabel centred between the copy button and the view-mode
        // control.
        final ToolBar bottomTools = new ToolBar(
                copyToClipboard,
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                me.titleLabel,
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.issues.view_mode")),
                me.viewMode.id1986286646()
        );

        bottomTools.setPrefHeight(33.0);
        BorderPane.setAlignment(me.descriptionFlow, Pos.CENTER_LEFT);
        me.lowerPane.setTop(bottomTools);
        me.viewMode.id185793919();
        me.descriptionFlow.setPadding(new Insets(10.0, 20.0, 5.0, 20.0));

        // top is item 0 and the lower pane item 1 of the vertical split, which is the pane whose
        // height the preferences save and restore.
        me.splitPane.getItems().addAll(
                top,
                me.lowerPane
        );

        // The split pane becomes the panel's content, with the long and short titles read from the
        // same message key.
        me.id1986286646(new uk.co.mivotor.utils.V.b.id1986286646(
                title_,
                shortTitle,
                me.splitPane));

        me.id142006137()
                .id1986286646(uk.co.mivotor.ui.id1986286646
                        .id(me.id142006137().id142006137()));

        return me;
    }

    /**
     * Attach the view from the provided controller.
     */
    public final void attach(final id852156982 ctlr) {
        // Creates a new selectionHandler each call, so getSelectionHandler returns null until
        // attach first runs.
        this.issueTable.id1986286646(ctlr);
        this.selectionHandler = new id1801461608(this.issueTable.id1986286646(), ctlr, this.id142006137_2);

        // A chart click logs the element and filter key, then calls the controller twice: first
        // with the chart's id142006137 value and the element's id142006137 value, then with the
        // filter key.
        this.chartPane.id1986286646(
                chart -> {
                    final seo.spider.seoelements.id element = chart.id1986286646()
                            .id185793919();
                    final SeoElementFilterKey filterKey = chart.id1986286646()
                            .id406866189();

                    uk.co.mivotor.utils.F.id234677204
                            .id142006137("Issues OverviewChart " + element.id142006137() + ", " + filterKey.id142006137());

                    ctlr.id1986286646(chart.id142006137(), element.id142006137());
                    ctlr.id1986286646(filterKey);
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void id1986286646(final seo.spider.ui.l.id1986286646 prefs) {
        // Writes three values under the keys declared above. The restore method reads the same
        // keys, so renaming a key loses the saved state.
        prefs.id142006137(PREF_LOWER_PANE_HEIGHT, prefs.id1986286646(this.splitPane));
        prefs.id1986286646(PREF_VIEW_MODE, this.viewMode.id406866189());
        prefs.id1986286646(PREF_SELECTED_PROBLEM_TYPE, this.issueTable.id406866189());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void id142006137(final seo.spider.ui.l.id1986286646 prefs) {
        // If no height was saved, the id1986286646_2 constant is used instead.
        final int lowerPaneHeight = prefs.id1986286646(PREF_LOWER_PANE_HEIGHT,
                uk.co.mivotor.seospider.ui.id142006137.id1986286646_2);
        prefs.id1986286646(this.splitPane, lowerPaneHeight);
        // The view mode is INFO when none was saved.
        this.viewMode.id1986286646(prefs.id1986286646(PREF_VIEW_MODE,
                id2070281971.INFO, id2070281971.class));

        // With no saved problem type, null is passed to the table.
        final uk.co.mivotor.seospider.O.a.id234677204 p = prefs.id1986286646(
                PREF_SELECTED_PROBLEM_TYPE,
                null, uk.co.mivotor.seospider.O.a.id234677204.class);
        this.issueTable.id1986286646(p);
    }

    /**
     * Return the selection handler.
     */
    public final id1801461608 getSelectionHandler() {
        // Null until attach has run.
        return this.selectionHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void id945878610() {
        // After the superclass step, refreshes the table and the chart through id().
        super.id945878610();
        this.id();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void id1986286646(final id1338526059 consumer) {
        // After the superclass handles the consumer, the table gets the consumer's id1986286646
        // value and is then refreshed with id().
        super.id1986286646(consumer);
        this.issueTable.id1986286646(consumer.id1986286646());
        this.issueTable.id();
    }

    /**
     * @return always true.
     */
    @Override
    public final boolean id1434253325() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void id() {
        // Refreshes the table first, then redraws the chart from whatever row is selected
        // afterwards; with no selection, updateChart clears the chart.
        this.issueTable.id185793919();
        this.updateChart(this.issueTable.id1986286646()
                                .getSelectionModel().getSelectedItem());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void id234677204() {
        // Runs the table's id() before the table-and-chart refresh in id().
        this.issueTable.id();
        this.id();
    }

    /**
     * Called when an item is selected.
     */
    private void updateDetails(final uk.co.mivotor.seospider.N.id1986286646 item) {
        // Null means no row. The placeholder is shown and the method returns before updateInfo, so
        // the text and the chart keep their last contents.
        if (item == null) {
            this.lowerPane.setCenter(this.placeholder);
            return;
        }
        final id2070281971 viewMode_ = this.viewMode.id406866189();
        // INFO mode wraps descriptionFlow in a new ScrollPane on each call. The title is unbound
        // first because GRAPH mode binds it to the chart pane's property, and setting a bound
        // property throws.
        if (viewMode_ == id2070281971.INFO) {
            // Checks the table's live selection, not item, so a call made while nothing is
            // selected leaves the pane as it was.
            if (this.issueTable.id1986286646().getSelectionModel().getSelectedItem() != null) {

                final ScrollPane scroller = new ScrollPane(this.descriptionFlow);
                scroller.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
                scroller.setFitToWidth(true);

                this.lowerPane.setCenter(scroller);

                this.titleLabel.textProperty().unbind();
                this.titleLabel.setText(uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("overviewpanel.issues.issue_details"));
            }
        } else if (viewMode_ == id2070281971.GRAPH) {
            // GRAPH mode shows the chart node and keeps the title in sync with the chart pane's
            // property until INFO mode unbinds it.
            if (this.issueTable.id1986286646().getSelectionModel().getSelectedItem() != null) {
                this.lowerPane.setCenter(this.chartPane.id1986286646());
                this.titleLabel.textProperty().bind(this.chartPane.id185793919());
            }
        }
        // Runs in both modes, so the view that is not shown stays current for a later mode switch.
        this.updateInfo(item);
    }

    /**
     * Update the information displayed.
     */
    private void updateInfo(final uk.co.mivotor.seospider.N.id1986286646 item) {
        // Each call rebuilds the flow from empty: description title, linkified description,
        // how-to-fix title, linkified fix text and an optional further-reading link.
        this.descriptionFlow.getChildren().clear();

        if (item != null) {

            final Text descriptionTitle = new Text(uk.co.mivotor.seospider.w.id1986286646
                    .id1986286646("overviewpanel.issues.description.title") + "\n");
            // Each section ends with two newlines so the next title follows a blank line; linkify
            // turns URLs in the text into clickable links.
            final List<Node> description = linkify(item.id() + "\n\n");
            final Text toFixTitle = new Text(uk.co.mivotor.seospider.w.id1986286646
                    .id1986286646("overviewpanel.issues.howtofix.title") + "\n");
            final List<Node> toFix = linkify(item.id234677204() + "\n\n");

            descriptionTitle.getStyleClass().add("issues-area-title");
            toFixTitle.getStyleClass().add("issues-area-title");

            description.forEach(n -> n.getStyleClass().add("issues-area-prose"));
            toFix.forEach(n -> n.getStyleClass().add("issues-area-prose"));

            this.descriptionFlow.getChildren().add(descriptionTitle);
            this.descriptionFlow.getChildren().addAll(description);
            this.descriptionFlow.getChildren().add(toFixTitle);
            this.descriptionFlow.getChildren().addAll(toFix);

            // The further-reading section appears only when the item's id1434253325 value is
            // non-null. Its hyperlink opens the raw value, without the added newlines.
            if (item.id1434253325() != null) {
                final Text furtherReadingTitle = new Text(uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("overviewpanel.issues.further_reading.title") + "\n");
                furtherReadingTitle.getStyleClass().add("issues-area-title");
                this.descriptionFlow.getChildren().add(furtherReadingTitle);

                final Hyperlink hyperlink = new Hyperlink(item.id1434253325() + "\n\n");
                hyperlink.getStyleClass().addAll("sf-text-flow", "issues-area-prose");
                hyperlink.setOnAction(event ->
                        uk.co.mivotor.utils.utils.id1088717679.id1986286646(item.id1434253325()));
                this.descriptionFlow.getChildren().add(hyperlink);
            }
        } else {
            this.descriptionFlow.getChildren().clear();
        }
        // The chart follows the same item, so one updateDetails call keeps both views in step.
        this.updateChart(item);
    }

    /**
     * Update the chart displayed.
     */
    private void updateChart(final uk.co.mivotor.seospider.N.id1986286646 item) {
        if (item != null) {
            final SeoElementFilterKey filterKey = item.id1986286646();
            // The element is resolved from the filter key's id185793919 value through
            // id1986286646_2, and the chart receives key and element together as one object.
            final seo.spider.seoelements.id element = id1986286646_2.id1986286646(filterKey.id185793919());
            this.chartPane.id1986286646(
                    new uk.co.mivotor.ui.crawloverview.b.id(
                            filterKey,
                            element));
        } else {
            // With no item, the chart pane's id142006137 is called instead of passing data.
            this.chartPane.id142006137();
        }
    }

    /**
     * Converts the input string into a list of {@link Text} and {@link Hyperlink}s.
     */
    private static List<Node> linkify(final String input) {
        // Detects URL links only. The extracted spans cover the whole input in order, links and
        // plain text alike, so the nodes' texts join back into the input; for "see URL now" the
        // result is a Text, a Hyperlink and a Text.
        final Iterable<Span> spans = LinkExtractor.builder().linkTypes(EnumSet.of(LinkType.URL)).build().
                extractSpans(input);
        final List<Node> textToReturn = new ArrayList<>();

        for (final Span span : spans) {
            final String text = input.substring(span.getBeginIndex(), span.getEndIndex());
            if (span instanceof LinkSpan) {
                final Hyperlink hyperlink = new Hyperlink(text);
                hyperlink.getStyleClass().add("sf-text-flow");
                // Each link opens its own span text, captured when the link is created.
                hyperlink.setOnAction(event -> uk.co.mivotor.utils.utils.id1088717679.id1986286646(text));
                textToReturn.add(hyperlink);
            } else {
                final Text txt = new Text(text);
                textToReturn.add(txt);
            }
        }

        return textToReturn;
    }


    /**
     * Export Issue Data.
     */
    private void exportIssues() {
        // Logs the action before the export menu is built.
        uk.co.mivotor.utils.F.id234677204.id142006137("IssuesTab -> Export");

        // The menu gets a supplier rather than the rows themselves, so the table is read only when
        // the menu calls it.
        final seo.spider.ui.id1434253325 exportMenu = new id42875753(
               () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(this.issueTable.id1986286646()),
               id1986286646_2);

        // In CRAWL_DIFF mode only the selected problem type is passed; in any other mode the CRAWL
        // result set is named together with it.
        if (id1986286646_2.id406866189().id234677204() == SpiderMode.CRAWL_DIFF) {
            exportMenu.id1986286646(this.issueTable.id406866189());
        } else {
            exportMenu.id1986286646(
                    seo.spider.results.id.CRAWL,
                    this.issueTable.id406866189());
        }
    }
}
