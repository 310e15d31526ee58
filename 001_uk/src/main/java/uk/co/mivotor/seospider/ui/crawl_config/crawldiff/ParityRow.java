package uk.co.mivotor.seospider.ui.crawl_config.crawldiff;

import java.util.Objects;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.HBox;

import uk.co.mivotor.seospider.parity.ParityStrategy;
import uk.co.mivotor.utils.ui.JavaFxIds;

/**
 * Represents a single row in the parity options.
 */
final class ParityRow {
    /**
     * The owning tab.
     */
    private ParityChecksTab owner;
    /**
     * The checkbox for this strategy.
     */
    private final CheckBox checkBox;

    /**
     * Extra custom node
     */
    private final Node detailNode;

    /**
     * Creates a row for the strategy with an extra node beside its check box.
     */
    ParityRow(ParityChecksTab owner,
              ParityStrategy strategy,
              Node detailNode) {
        this.owner = Objects.requireNonNull(owner);
        var key = strategy.getFilterKey();

        // Ticking the box adds or removes the strategy's key in the shared config set, then
        // refreshes the "select all" tick.
        checkBox = owner.factory.checkBox(
                key.getLocalizedName(),
                strategy.getTooltip(),
                owner.crawlDiffConfig.getParityStrategies().contains(key),
                b -> {
                    if (b) {
                        this.owner.crawlDiffConfig.getParityStrategies().add(key);
                    } else {
                        this.owner.crawlDiffConfig.getParityStrategies().remove(key);
                    }
                    this.owner.updateSelectAllState();
                });
        // The element id comes from the localized name, so it changes with the UI language.
        checkBox.setId(JavaFxIds.fromUserFacingString(key.getLocalizedName()));
        this.detailNode = detailNode;
    }

    ParityRow(ParityChecksTab owner, ParityStrategy strategy) {
        // An empty HBox stands in when there is no detail, so buildRow can always add a node.
        this(owner, strategy, new HBox());
    }

    final CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Creates the UI for this row.
     */
    final Node buildRow() {
        var b = new HBox(checkBox);
        // This wide spacing pushes the detail node, such as the threshold controls, away from the
        // check box.
        b.setSpacing(200);
        b.setAlignment(Pos.CENTER_LEFT);
        b.getChildren().add(detailNode);
        b.setPrefHeight(20.0);
        return b;
    }
}
