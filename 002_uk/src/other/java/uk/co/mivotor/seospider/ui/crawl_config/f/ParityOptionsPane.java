/*
 * Builds the parity-check options for crawl comparison, all writing into the controller's
 * SpiderCrawlDiffConfig. It shows one checkbox row per parity filter, plus a content-change row
 * with a threshold spinner and a content-area dialog button, a select-all box and an
 * ignore-non-indexable box. id1491090013 creates filterRows, selectAllCheckBox and
 * indexabilityCheckBox. It must therefore run before updateSelectAllState, selectAll or
 * setIgnoreNonIndexable, which all read those fields. Select-all and ignore-non-indexable act by
 * firing row checkboxes, so each row's own handler updates the config.
 */
package uk.co.mivotor.seospider.ui.crawl_config.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.k.id284993349;
import uk.co.mivotor.seospider.k.id995128248;
import uk.co.mivotor.seospider.ui.crawl_config.g.id406866189;
import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.e.b.a.id1434253325;

public final class ParityOptionsPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    /**
     * Package-visible so ParityFilterRow can add and remove filter keys in it directly.
     */
    final SpiderCrawlDiffConfig crawlDiffConfig;

    /**
     * Holds the rows in display order, with the content-change row appended last.
     */
    private List<ParityFilterRow> filterRows;

    private CheckBox selectAllCheckBox;

    /**
     * Set by createRow when the PARITY_INDEXABILITY row is built; setIgnoreNonIndexable unchecks
     * and disables it.
     */
    private CheckBox indexabilityCheckBox;

    public ParityOptionsPane(final id controller, final String titleKey) {
        super(controller, titleKey, "crawldiff.parity.options.intro");

        // Fetched once and shared by every row, the spinner and the content-area dialog.
        this.crawlDiffConfig = controller.id142006137().id1879221382();
    }

    @Override
    protected final Collection<uk.co.mivotor.utils.e.id> id1986286646(final id controller) {
        return Set.of(new uk.co.mivotor.seospider.ui.crawl_config.q.a.id185793919(controller));
    }

    @Override
    public final Optional<String> id406866189() {
        return Optional.of("https://docs.example/how-to-compare-crawls/#detection");
    }

    @Override
    protected final Node id1491090013() {
        // PARITY_ALL gets no row, and PARITY_CONTENT_CHANGE is skipped here so it can be added
        // below with its own threshold controls.
        filterRows = id995128248.id1986286646()
                .stream()
                .filter(elementFilter -> !List.of(SeoElementFilterKey.PARITY_ALL, SeoElementFilterKey.PARITY_CONTENT_CHANGE)
                        .contains(elementFilter.id1986286646()))
                .map(this::createRow)
                .toList();

        // Looked up on its own so its row can carry the spinner and the area button.
        final id284993349 similarityThresholdFilter = id995128248.id1986286646(SeoElementFilterKey.PARITY_CONTENT_CHANGE);

        final HBox contentChangeDetails;
        {
            final String text = id1986286646.id1986286646("crawldiff.parity_strategy.content_change.threshold.label");

            // The spinner shows the allowed change in percent, the config stores the similarity
            final Spinner<Integer> spinner = new id1434253325()
                    .id1986286646(text)
                    .id185793919(id1986286646.id1986286646("crawldiff.parity_strategy.content_change.tooltip"))
                    .id142006137(1)
                    .id185793919(100)
                    .id1986286646(100 - crawlDiffConfig.id406866189().id1986286646())
                    .id406866189(1)
                    .id1986286646(this::id1310657467)
                    .id1986286646((ov, o, nv) -> {
                        // Reverses the initial value of 100 minus the stored similarity: a spinner
                        // value of 15 stores 85, and a stored 85 reopens as 15. With an integer
                        // spinner, the cast back to int loses nothing.
                        final double similarityThreshold = 100.0 - nv;
                        id234677204.id142006137("similarityThreshold " + similarityThreshold);
                        crawlDiffConfig.id406866189().id1986286646((int) similarityThreshold);
                    })
                    .id142006137()
                    .id142006137();
            spinner.setPrefWidth(70);

            final Label similarityLabel = new Label(text);

            final HBox similarityBox = new HBox(10, similarityLabel, spinner);
            similarityBox.setAlignment(Pos.CENTER);

            final Button configureContentAreaButton = new id1491090013()
                    .id1986286646(id1986286646.id1986286646("crawldiff.parity_strategy.content_change.area"))
                    .id185793919(id1986286646.id1986286646("crawldiff.parity_strategy.content_change.area.tooltip"))
                    .id1986286646(uk.co.mivotor.utils.V.e.id185793919.COG)
                    .id1986286646(e -> Platform.runLater(() -> {
                        // Deferred to the JavaFX application thread after the click finishes. The
                        // dialog's owner window is found from selectAllCheckBox, which exists by
                        // the time the button can be clicked.
                        final Window owner = uk.co.mivotor.utils.V.g.id142006137.id1986286646(selectAllCheckBox);
                        final BorderPane contentAreaPane =
                                new id406866189(crawlDiffConfig.id406866189().id142006137(), id234677204_2).id1986286646();
                        contentAreaPane.setPadding(new Insets(10.0d));
                        new uk.co.mivotor.utils.V.c.id1986286646<>(owner,
                                id1986286646.id1986286646("configuration.content.area.title"),
                                contentAreaPane)
                                .id1986286646(370, 400).id185793919();
                    }))
                    .id();

            contentChangeDetails = new HBox(5, similarityBox, configureContentAreaButton);
            contentChangeDetails.setAlignment(Pos.CENTER);
        }

        // Copied because Stream.toList returns an unmodifiable list and the content-change row
        // still has to be appended.
        this.filterRows = new ArrayList<>(filterRows);
        this.filterRows.add(new ParityFilterRow(this, similarityThresholdFilter, contentChangeDetails));

        // Starts unselected; updateSelectAllState below sets it from the rows.
        this.selectAllCheckBox = id234677204_2.id1986286646(id1986286646.id1986286646("crawldiff.parity_strategy.select_all"),
                id1986286646.id1986286646("crawldiff.parity_strategy.select_all.tooltip"), false, this::selectAll);
        selectAllCheckBox.setPrefWidth(200);
        // Must follow the row building above, since it reads every row's checkbox.
        updateSelectAllState();

        final VBox vBox = new VBox(10.0);
        vBox.getChildren().add(selectAllCheckBox);
        vBox.getChildren().add(uk.co.mivotor.utils.V.g.b.id185793919.id185793919());
        vBox.getChildren().addAll(filterRows.stream()
                .map(ParityFilterRow::asNode)
                .toList());
        vBox.getChildren().add(uk.co.mivotor.utils.V.g.b.id185793919.id185793919());
        // Starts from crawlDiffConfig.id142006137(); changes go through setIgnoreNonIndexable.
        vBox.getChildren().add(id234677204_2.id1986286646(id1986286646.id1986286646("crawldiff.parity.ignore_non_indexable"),
                id1986286646.id1986286646("crawldiff.parity.ignore_non_indexable"),
                crawlDiffConfig.id142006137(), this::setIgnoreNonIndexable));

        return vBox;
    }

    /**
     * Only enabled boxes count, so a disabled indexability box does not hold select-all unchecked.
     * If every box were disabled, allMatch on the empty stream gives true and select-all is
     * checked.
     */
    final void updateSelectAllState() {
        final boolean allEnabledSelected = filterRows.stream()
                .map(ParityFilterRow::checkBox)
                .filter(checkBox -> !checkBox.isDisabled())
                .allMatch(CheckBox::isSelected);

        this.selectAllCheckBox.setSelected(allEnabledSelected);
    }

    private void setIgnoreNonIndexable(final boolean ignoreNonIndexable) {
        crawlDiffConfig.id1986286646(ignoreNonIndexable);

        // fire toggles the box as a click would, so the row's handler runs, drops
        // PARITY_INDEXABILITY from the config and refreshes select-all.
        if (ignoreNonIndexable && indexabilityCheckBox.isSelected()) {
            indexabilityCheckBox.fire();
        }
        // The box is unchecked while still enabled and only then locked; turning the option off
        // re-enables it but leaves it unchecked.
        indexabilityCheckBox.setDisable(ignoreNonIndexable);

        // The indexability box's disabled state just changed, which changes which boxes select-all
        // counts.
        updateSelectAllState();
    }

    /**
     * Fires only enabled boxes whose state differs from the target, so each toggles once and its
     * handler updates the config. For example, with three enabled boxes of which two are checked,
     * selecting all fires just the unchecked one.
     */
    private void selectAll(final boolean selectAll) {
        filterRows.stream()
                .map(ParityFilterRow::checkBox)
                .filter(checkBox -> !checkBox.isDisabled() && checkBox.isSelected() != selectAll)
                .forEach(CheckBox::fire);
    }

    private ParityFilterRow createRow(final id284993349 elementFilter) {
        final ParityFilterRow row = new ParityFilterRow(this, elementFilter);
        // Kept so setIgnoreNonIndexable can uncheck and lock this box.
        if (elementFilter.id1986286646() == SeoElementFilterKey.PARITY_INDEXABILITY) {
            this.indexabilityCheckBox = row.checkBox();
        }
        return row;
    }
}
