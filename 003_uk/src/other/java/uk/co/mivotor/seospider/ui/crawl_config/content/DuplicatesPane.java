/*
 * Builds the duplicates settings panel from three controls: an indexable-only checkbox, a
 * near-duplicate checkbox, and a threshold spinner bounded at 100 whose enabled state follows the
 * near-duplicate box. Each control writes its new value back to the DuplicateConfig taken from the
 * context's persistable state, and threshold edits also call refresh.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;

import seo.spider.config.DuplicateConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.config.section.controls.IntegerSpinnerBuilder;

/**
 * Settings for duplicate and near-duplicate detection, kept in DuplicateConfig.
 */
public final class DuplicatesPane extends ConfigPanel {
    private final DuplicateConfig duplicateConfig;

    public DuplicatesPane(ConfigContext context) {
        super(
                context,
                "configuration.spider.content.duplicates",
                "configuration.spider.content.duplicates.intro"
        );
        // The checkboxes and spinner below read their starting values from this config and write
        // changes back through its setters.
        duplicateConfig = context.getPersistableState().getDuplicateConfig();
    }

    @Override
    protected Node createContent() {
        final var root = new VBox(10);

        // The near-duplicate checkbox is kept in a variable because the spinner's disable binding
        // further down needs its selectedProperty, so it has to exist before that binding is made.
        final var foo = factory.createCheckBox(
                Messages.get("configuration.spider.content.enable_near_duplicates.label"),
                Messages.get("configuration.spider.content.enable_near_duplicates.tooltip"),
                duplicateConfig.isNearDuplicateChecking(),
                duplicateConfig::setNearDuplicateChecking
        );

        // 20 is passed to setMin, and the stored threshold is passed to setValue. These roles come
        // from the builder as written.
        final var threshold = new IntegerSpinnerBuilder()
                .setId(Messages.get("configuration.spider.content.near_duplicates_threshold.label"))
                .setMin(20)
                .setValue(duplicateConfig.getNearDuplicateThreshold()).setMax(100)
                .setTooltip(Messages.get("configuration.spider.content.near_duplicates_threshold.tooltip"))
                .setChangeListener((obs, oldValue, newValue) -> duplicateConfig.setNearDuplicateThreshold(newValue))
                .setOnChange(this::refresh)
                .build()
                .getPane();
        // The threshold spinner can only be edited while near-duplicate checking is ticked.
        threshold.disableProperty().bind(foo.selectedProperty().not());

        // The children are added in this order: the indexable-only box, the near-duplicate box,
        // and then the threshold spinner inside a FlowPane, so the spinner sits under the box that
        // enables it.
        root.getChildren().addAll(
                factory.createCheckBox(
                        Messages.get("configuration.spider.content.only_check_indexable_for_duplicates.label"),
                        Messages.get("configuration.spider.content.only_check_indexable_for_duplicates.tooltip"),
                        duplicateConfig.isOnlyIndexableForDuplicates(),
                        duplicateConfig::setOnlyIndexableForDuplicates
                ),
                foo,
                new FlowPane(threshold)
        );
        return root;
    }

    @Override
    public Optional<String> getSummary() {
        // The summary is the duplicates help URL from ConfigHelpUrls, not a description of the
        // current settings.
        return Optional.of(ConfigHelpUrls.duplicatesUrl);
    }
}
