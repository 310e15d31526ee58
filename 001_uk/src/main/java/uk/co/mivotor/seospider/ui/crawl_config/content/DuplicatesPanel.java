/*
 * Builds the duplicate-detection options page. It holds an indexable-only check box, a
 * near-duplicate toggle and a threshold spinner limited to 20–100. The spinner is disabled
 * whenever the toggle is off. All values are read from and written to the DuplicateConfig taken
 * from the context's persistable state.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;

import seo.spider.config.DuplicateConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;

/** Duplicate content options within the {@link ContentSection} */
public final class DuplicatesPanel extends ConfigSection {

    /**
     * Fetched once at construction; the check boxes and spinner write straight into it.
     */
    private final DuplicateConfig duplicateConfig;

    public DuplicatesPanel(CrawlConfigContext ctx) {
        super(ctx,
                "configuration.spider.content.duplicates", "configuration.spider.content.duplicates.intro");
        this.duplicateConfig = ctx.getPersistableState().getDuplicateConfig();
    }

    @Override
    protected Node buildContent() {
        var duplicates = new VBox(10);

        var enableNearDuplicates = factory.checkBox(
                Messages.translate(
                        "configuration.spider.content.enable_near_duplicates.label"),
                Messages.translate(
                        "configuration.spider.content.enable_near_duplicates.tooltip"),
                duplicateConfig.isNearDuplicateChecking(), duplicateConfig::setNearDuplicateChecking
        );

        // The spinner accepts 20 to 100. The listener stores every new value immediately, and each
        // change also calls the inherited reset.
        var nearDupeSpinner = new IntegerSpinnerBuilder()
                .setKey(Messages.translate("configuration.spider.content.near_duplicates_threshold.label"))
                .setInitial(duplicateConfig.getNearDuplicateThreshold())
                .setMin(20)
                .setMax(100)
                .setDescription(Messages.translate(
                        "configuration.spider.content.near_duplicates_threshold.tooltip"))
                .setListener((obsVal, oldVal, newVal) -> duplicateConfig.setNearDuplicateThreshold(newVal))
                .setOnChange(this::reset)
                .build()
                .toPane();

        // Bound rather than set, so unchecking the toggle disables the spinner at once. The stored
        // threshold keeps its last value while disabled.
        nearDupeSpinner.disableProperty().bind(enableNearDuplicates.selectedProperty().not());

        // Display order is the indexable-only box, then the near-duplicate toggle, then the
        // spinner wrapped in a FlowPane.
        duplicates.getChildren().addAll(
                factory.checkBox(
                        Messages.translate(
                                "configuration.spider.content.only_check_indexable_for_duplicates.label"),
                        Messages.translate(
                                "configuration.spider.content.only_check_indexable_for_duplicates.tooltip"),
                        duplicateConfig.isOnlyIndexableForDuplicates(), duplicateConfig::setOnlyIndexableForDuplicates
                ),
                enableNearDuplicates,
                new FlowPane(nearDupeSpinner)
        );

        return duplicates;
    }

    @Override
    public Optional<String> getDescription2() {
        // Always supplies the duplicates link constant.
        return Optional.of(ConfigLinks.duplicates);
    }
}
