/*
 * Builds the crawl diff tab where the user picks which parity strategies to run, one ParityRow
 * check box per strategy, plus a "select all" box, a similarity threshold for content change and
 * an "ignore non-indexable URLs" option. Each row writes its strategy into SpiderCrawlDiffConfig
 * and then calls updateSelectAllState, so the select-all box mirrors the enabled rows.
 * selectAllRows and setIgnoreNonIndexable work by firing row check boxes, so every change still
 * passes through the row callbacks. buildContent must run before these helpers, since it sets
 * parityRows, selectAllBox and indexabilityBox.
 */
package uk.co.mivotor.seospider.ui.crawl_config.crawldiff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.ParityStrategies;
import uk.co.mivotor.seospider.parity.ParityStrategy;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.DatabaseDisabledCondition;
import uk.co.mivotor.seospider.ui.crawl_config.content.HtmlElementsPane;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;

/**
 * The parity checks tab for the crawl diff configuration.
 */
public final class ParityChecksTab extends ConfigSection {
    /**
     * Tracker for usage.
     */
    private static final AnalyticsTracker analytics = new AnalyticsTracker("Crawl Diff Change Detection");

    /**
     * The crawl diff config.
     */
    final SpiderCrawlDiffConfig crawlDiffConfig;

    /**
     * The parity rows in this tab.
     */
    private List<ParityRow> parityRows;

    /**
     * The check box used to select all parity options.
     */
    private CheckBox selectAllBox;

    /**
     * The indexability check box, disabled while non-indexable URLs are ignored.
     */
    private CheckBox indexabilityBox;

    /**
     * Creates the tab with the given title key.
     */
    public ParityChecksTab(CrawlConfigContext contextualObject,String nameProp) {
        super(contextualObject, nameProp, "crawldiff.parity.options.intro");
        crawlDiffConfig = contextualObject.getPersistableState().getCrawlDiffConfig();
    }

    @Override
    protected Collection<ConfigEntry> getEntries(CrawlConfigContext context) {
        // Attaches the database-disabled condition to this section's entries.
        return Set.of(new DatabaseDisabledCondition(context));
    }

    @Override
    public Optional<String> getDescription2() {
        return Optional.of("https://www.seo-tool.example/how-to-compare-crawls/#detection");
    }

    @Override
    protected Node buildContent() {
        // The PARITY_ALL and PARITY_CONTENT_CHANGE strategies are left out of the plain rows;
        // content change is added below with its own threshold controls, so it always ends up as
        // the last row.
        var b = new ArrayList<>(ParityStrategies.getStrategies().stream()
                .filter(s -> s.getFilterKey() != SeoElementFilterKey.PARITY_ALL
                        && s.getFilterKey() != SeoElementFilterKey.PARITY_CONTENT_CHANGE)
                .map(this::createParityRow)
                .toList());

        // similarity threshold (content change)
        {
            var parityStrategy = ParityStrategies.getStrategy(SeoElementFilterKey.PARITY_CONTENT_CHANGE);

            String thresholdLabel = Messages.translate("crawldiff.parity_strategy.content_change.threshold.label");
            // The spinner shows the inverse of the stored similarity threshold: a stored threshold
            // of 90 appears as 10. Its range of 1 to 100 therefore keeps the stored threshold
            // between 0 and 99.
            Spinner spinner = new IntegerSpinnerBuilder()
                    .setKey(thresholdLabel)
                    .setDescription(Messages.translate("crawldiff.parity_strategy.content_change.tooltip"))
                    .setMin(1)
                    .setMax(100)
                    .setInitial(100 - crawlDiffConfig.getContentChangeConfig().getSimilarityThreshold())
                    .setStep(1)
                    .setOnChange(this::reset)
                    .setListener((o, oldValue, v) -> {
                        var d = v.doubleValue();
                        analytics.track("Set Similarity Change %: " + d);
                        // Converts back, e.g. a spinner value of 10 stores a threshold of 90; the
                        // value is cast to int after subtraction.
                        crawlDiffConfig.getContentChangeConfig().setSimilarityThreshold((int) (100 - d));
                    })
                    .build().getSpinner();
            spinner.setPrefWidth(70.0);
            var thresholdBox = new HBox(10.0, new Label(thresholdLabel), spinner);
            thresholdBox.setAlignment(Pos.CENTER);

            var buttonBox = new HBox(5.0,
                    thresholdBox,
                    new ButtonBuilder()
                            .text(Messages.translate("crawldiff.parity_strategy.content_change.area"))
                            .tooltip(Messages.translate("crawldiff.parity_strategy.content_change.area.tooltip"))
                            .graphic(Icon.COG)
                            .eventHandler(event -> {
                                analytics.track("Area");
                                // The HtmlElementsPane dialog is built and shown in a later FX
                                // pulse rather than inside the click handler, with its owner
                                // window looked up from selectAllBox.
                                Platform.runLater(() -> {
                                    BorderPane p = new HtmlElementsPane(
                                            crawlDiffConfig.getContentChangeConfig().getHtmlElementListsConfig(),
                                            factory).getPane();
                                    p.setPadding(new Insets(10.0));

                                    new DialogBuilder<>(
                                            FxThreads.findOwnerWindow(selectAllBox),
                                            Messages.translate("configuration.content.area.title"),
                                            p).setMinSize(370, 400).show();
                                });
                            })
                            .build());
            buttonBox.setAlignment(Pos.CENTER);

            // This row gets the threshold box and area button as its detail node, instead of the
            // empty HBox used by plain rows.
            b.add(new ParityRow(this, parityStrategy, buttonBox));
        }

        parityRows = b;

        selectAllBox = factory.checkBox(
                Messages.translate("crawldiff.parity_strategy.select_all"),
                Messages.translate("crawldiff.parity_strategy.select_all.tooltip"),
                false,
                this::selectAllRows);
        selectAllBox.setPrefWidth(200);

        // Syncs the select-all box once with the rows' initial state; this requires parityRows and
        // selectAllBox to be assigned first.
        updateSelectAllState();

        var result = new VBox(10.0);
        result.getChildren().add(selectAllBox);
        result.getChildren().add(Spacers.horizontalSeparator());
        result.getChildren().addAll(parityRows.stream().map(ParityRow::buildRow).toList());

        result.getChildren().add(Spacers.horizontalSeparator());
        // The checkbox opens with the stored ignore setting, but its handler runs only on change,
        // so indexabilityBox is not disabled here even when that setting is already on.
        result.getChildren().add(factory.checkBox(
                Messages.translate("crawldiff.parity.ignore_non_indexable"),
                Messages.translate("crawldiff.parity.ignore_non_indexable"),
                        crawlDiffConfig.isIgnoreNonIndexableUrls(),
                        this::setIgnoreNonIndexable));
        return result;
    }

    final void updateSelectAllState() {
        // Disabled rows are ignored, so a disabled indexability box cannot keep select-all
        // unchecked; with no enabled rows, allMatch yields true.
        boolean allOn = parityRows.stream()
                .map(ParityRow::getCheckBox)
                .filter(cb -> !cb.isDisabled())
                .allMatch(CheckBox::isSelected);

        selectAllBox.setSelected(allOn);
    }

    /**
     * indexabilityBox is set during the row mapping in buildContent, so this handler relies on
     * that build having run and having included the indexability strategy.
     */
    private void setIgnoreNonIndexable(boolean ignoreNonIndexable) {
        crawlDiffConfig.setIgnoreNonIndexableUrls(ignoreNonIndexable);
        if (ignoreNonIndexable && indexabilityBox.isSelected()) {
            indexabilityBox.fire();
        }
        indexabilityBox.setDisable(ignoreNonIndexable);
        // Re-evaluated because disabling the indexability box removes it from the all-selected
        // check.
        updateSelectAllState();
    }


    private void selectAllRows(boolean selected) {
        // Only enabled boxes whose state differs are fired, so each fire toggles toward the target
        // and runs that row's callback to update the config and select-all state.
        parityRows.stream().map(ParityRow::getCheckBox)
                .filter(cb -> !cb.isDisabled() && cb.isSelected() != selected)
                .forEach(CheckBox::fire);
    }

    /**
     * Creates a row for this parity strategy.
     */
    private ParityRow createParityRow(ParityStrategy strategy) {
        ParityRow pr = new ParityRow(ParityChecksTab.this, strategy);
        // Keeps a direct reference to the indexability row's check box so setIgnoreNonIndexable
        // can clear and disable it.
        if (strategy.getFilterKey() == SeoElementFilterKey.PARITY_INDEXABILITY) {
            indexabilityBox = pr.getCheckBox();
        }
        return pr;
    }

}
