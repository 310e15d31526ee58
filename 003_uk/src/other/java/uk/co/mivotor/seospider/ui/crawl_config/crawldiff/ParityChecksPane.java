/*
 * Builds the parity-check page of the crawl comparison settings, reading and writing the
 * SpiderCrawlDiffConfig from the context. It holds one check box row per parity strategy, a
 * select-all box and an ignore-non-indexable box. The content change row comes last and carries a
 * threshold spinner and a button that opens an HtmlElementListsPane dialog. Select-all and
 * ignore-non-indexable drive the rows by firing their boxes, so every parity set change goes
 * through a row's own callback. rows, selectAllBox and indexabilityBox are assigned in
 * createContent, so that method must run before updateSelectAllState, setAllRows or
 * onIgnoreNonIndexableChanged.
 */
package uk.co.mivotor.seospider.ui.crawl_config.crawldiff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.parity.ParityStrategies;
import uk.co.mivotor.seospider.parity.ParityStrategy;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.content.HtmlElementListsPane;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.NegatedStateCondition;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.config.section.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.dialog.WindowDialog;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.ui.util.layout.Spacers;

public final class ParityChecksPane extends ConfigPanel {
    /**
     * Package-private so each ParityCheckRow can read and edit the parity check set.
     */
    final SpiderCrawlDiffConfig crawlDiffConfig;
    /**
     * Built in createContent as a modifiable ArrayList, because the content change row is appended
     * after the stream has run.
     */
    private List<ParityCheckRow> rows;
    private CheckBox selectAllBox;
    /**
     * Set by createRow when it meets the indexability strategy; it stays null until createContent
     * has run.
     */
    private CheckBox indexabilityBox;

    public ParityChecksPane(ConfigContext context, String id) {
        super(context, id, "crawldiff.parity.options.intro");
        this.crawlDiffConfig = context.getPersistableState().getCrawlDiffConfig();
    }

    @Override
    protected Collection<Lockable> getStatusProviders(ConfigContext context) {
        return Set.of(
                new NegatedStateCondition(context)
        );
    }

    @Override
    public Optional<String> getSummary() {
        return Optional.of("https://www.seo-vendor.example/how-to-compare-crawls/#detection");
    }

    @Override
    protected Node createContent() {
        // PARITY_ALL gets no row, and PARITY_CONTENT_CHANGE is left out so it can be appended last
        // with its own controls.
        this.rows = ParityStrategies.getAll().stream().filter(our ->
                our.getKey() != SeoElementFilterKey.PARITY_ALL && our.getKey() != SeoElementFilterKey.PARITY_CONTENT_CHANGE
        ).map(this::createRow).collect(Collectors.toCollection(ArrayList::new));

        final var thresholdLabel = Messages.get("crawldiff.parity_strategy.content_change.threshold.label");
        // The spinner shows the change percentage, the config stores the similarity (100 - change)
        final var spinner = new IntegerSpinnerBuilder()
                .setId(thresholdLabel)
                .setTooltip(Messages.get("crawldiff.parity_strategy.content_change.tooltip"))
                .setValue(100 - this.crawlDiffConfig.getContentChangeConfig().getSimilarityThreshold())
                .setMax(100)
                .setMin(1)
                .setStep(1)
                .setOnChange(this::refresh)
                .setChangeListener((obj, oldValue, newValue) -> {
                    // Worked example: a spinner value of 10 gives 100.0 - 10 = 90.0, stored as a
                    // similarity of 90. The spinner range 1..100 therefore stores 0..99.
                    double similarityThreshold = 100.0 - newValue.intValue();
                    Logger2.info("similarityThreshold " + similarityThreshold);
                    this.crawlDiffConfig.getContentChangeConfig().setSimilarityThreshold((int)similarityThreshold);
                })
                .build();
        spinner.getSpinner().setPrefWidth(70);

        final var thresholdBox = new HBox(10, new Label(thresholdLabel), spinner.getSpinner());
        thresholdBox.setAlignment(Pos.CENTER);

        final var contentAreaButton = new ButtonBuilder()
                .setText(Messages.get("crawldiff.parity_strategy.content_change.area"))
                .setTooltip(Messages.get("crawldiff.parity_strategy.content_change.area.tooltip"))
                .setIcon(Icon.COG)
                .setOnAction(event -> showContentAreaDialog((ActionEvent) event))
                .build();

        final var contentChangeBox = new HBox(5, thresholdBox, contentAreaButton);
        contentChangeBox.setAlignment(Pos.CENTER);

        // Appended after the filtered rows, so the content change row is always the last row and
        // the only one with extra controls.
        rows.add(new ParityCheckRow(
                this,
                ParityStrategies.getStrategy(SeoElementFilterKey.PARITY_CONTENT_CHANGE),
                contentChangeBox)
        );

        // Starts unchecked and uses setAllRows as its callback; updateSelectAllState sets its real
        // state once the rows exist.
        this.selectAllBox = factory.createCheckBox(
                Messages.get("crawldiff.parity_strategy.select_all"),
                Messages.get("crawldiff.parity_strategy.select_all.tooltip"),
                false,
                this::setAllRows
        );
        this.selectAllBox.setPrefWidth(200.0);

        // Has to run after both rows and selectAllBox are assigned, because it reads both.
        updateSelectAllState();
        final var root = new VBox(10);
        root.getChildren().add(selectAllBox);
        root.getChildren().add(Spacers.createSpacer());
        root.getChildren().addAll(rows.stream()
                .map(ParityCheckRow::buildRow)
                .toList());
        root.getChildren().add(Spacers.createSpacer());
        root.getChildren().add(factory.createCheckBox(
                Messages.get("crawldiff.parity.ignore_non_indexable"),
                Messages.get("crawldiff.parity.ignore_non_indexable"),
                crawlDiffConfig.isIgnoreNonIndexable(),
                this::onIgnoreNonIndexableChanged
        ));
        return root;
    }

    /**
     * Disabled boxes are skipped, so an indexability box greyed out by ignore-non-indexable does
     * not keep select-all unchecked. If every box were disabled, allMatch on the empty stream
     * would give true.
     */
    void updateSelectAllState() {
        final var allChecked = rows.stream()
                .map(ParityCheckRow::getCheckBox)
                .filter(cb -> !cb.isDisabled())
                .allMatch(CheckBox::isSelected);
        selectAllBox.setSelected(allChecked);
    }

    /**
     * Stores the flag, then unchecks indexability through fire() while the box is still enabled,
     * because CheckBox.fire does nothing on a disabled box. The fired box's row callback removes
     * the indexability key from the config.
     */
    private void onIgnoreNonIndexableChanged(boolean isIgnoreNonIndexableChecked) {
        crawlDiffConfig.setIgnoreNonIndexable(isIgnoreNonIndexableChecked);

        if (isIgnoreNonIndexableChecked && indexabilityBox.isSelected()) {
            indexabilityBox.fire();
        }
        indexabilityBox.setDisable(isIgnoreNonIndexableChecked);

        // Recomputed because enabling or disabling the indexability box changes which boxes count.
        updateSelectAllState();
    }

    /**
     * Fires only enabled boxes whose state differs from the target, so each one toggles once and
     * its row callback updates the parity set and select-all. Boxes already in the target state
     * are left alone.
     */
    private void setAllRows(boolean isSelected) {
        rows.stream()
                .map(ParityCheckRow::getCheckBox)
                .filter(cb -> !cb.isDisabled() && cb.isSelected() != isSelected)
                .forEach(CheckBox::fire);
    }

    private ParityCheckRow createRow(ParityStrategy ourParityStrategy) {
        var parityCheckRow = new ParityCheckRow(this, ourParityStrategy);

        // Keeps the indexability box so onIgnoreNonIndexableChanged can clear and disable it.
        if (ourParityStrategy.getKey() == SeoElementFilterKey.PARITY_INDEXABILITY) {
            indexabilityBox = parityCheckRow.getCheckBox();
        }
        return parityCheckRow;
    }

    private void showContentAreaDialog(ActionEvent event) {
        // Platform.runLater defers building and showing the dialog until the current event has
        // been handled.
        Platform.runLater(() -> {
            // The window holding the select-all box becomes the dialog's owner.
            Window window = WindowUtils.getWindow(selectAllBox);
            // The lists come from the content change config rather than from ContentConfig.
            BorderPane pane = new HtmlElementListsPane(crawlDiffConfig.getContentChangeConfig().getHtmlElementsLists(), factory).getPane();
            // Replaces the pane's default top-only padding with 10 on every side.
            pane.setPadding(new Insets(10.0));
            new WindowDialog<>(window, Messages.get("configuration.content.area.title"), pane)
                    .setSize(370, 400)
                    .show();
        });
    }
}
