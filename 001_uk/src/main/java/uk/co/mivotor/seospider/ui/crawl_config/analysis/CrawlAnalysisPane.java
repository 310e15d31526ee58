/*
 * Builds the crawl-analysis settings section: a checkable list of the analysis tasks reported by
 * the crawl results, plus an auto-analyse checkbox. Each task's checked state starts from the
 * stored analysis config. A selection callback writes each toggle back into that same config
 * object straight away, so the list and the stored settings stay in step without a separate save
 * step.
 */
package uk.co.mivotor.seospider.ui.crawl_config.analysis;

import java.util.Optional;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.CrawlAnalysisConfig;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.CellSelectionMode;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.Selectable;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

public final class CrawlAnalysisPane extends ConfigSection {

    private final CrawlAnalysisConfig analysisConfig;
    /**
     * One entry per task in the results' overview list, in that order; it is observable so the
     * list view tracks it.
     */
    private final ObservableList<Selectable<CrawlAnalysisTask>> tasks;

    public CrawlAnalysisPane(final CrawlConfigContext context, final CrawlSessionResults results) {
        super(context, "configuration.crawl_analysis.title",  "configuration.crawl_analysis.intro");
        // The analysis settings are read from the persistable state; the task toggles and the
        // auto-analyse flag both write into this object.
        analysisConfig = context.getPersistableState().getCrawlAnalysisConfig();
        // Wraps each task with its stored enabled flag, then registers persistTask so every later
        // toggle updates the config; peek runs once per element as the stream is collected.
        tasks = results.getOverviewList().stream()
                .map(task -> new Selectable<>(task, analysisConfig.isTaskEnabled(task)))
                .peek(item -> item.setOnSelection(this::persistTask)).collect(Collectors.toCollection(FXCollections::observableArrayList));
    }

    @Override
    protected Node buildContent() {
        final VBox container = new VBox(10);

        final ListView<Selectable<CrawlAnalysisTask>> view = new ListView<>();
        view.setId("crawl_analysis_config_task_list");
        view.setItems(tasks);

        // Each cell shows the task name above its description, and clicking a cell toggles its
        // checkbox.
        view.setCellFactory(ControlFactory.pairCellFactory(item -> item.get().getName(), item -> item.get().getDescription(),
                CellSelectionMode.TOGGLE_CHECKBOX));
        // The checkbox starts from the stored auto-analyse flag and writes each change back
        // through setAutoAnalyse.
        container.getChildren().addAll(view,
                factory.checkBox(Messages.translate("configuration.crawl_analysis.auto_analyse_crawl"), null, analysisConfig.getAutoAnalyse(), analysisConfig::setAutoAnalyse));
        // Lets the task list take any spare height, leaving the checkbox at its natural size.
        VBox.setVgrow(view, Priority.ALWAYS);
        return container;
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.SEARCH);
    }

    @Override
    public Optional<String> getDescription2() {
        return Optional.of("https://www.crawler-docs.example/user-guide/configuration/#crawl-analysis");
    }

    /**
     * Copies one entry's current selection into the config under its task.
     */
    private void persistTask(final Selectable<CrawlAnalysisTask> domainEntry) {
        analysisConfig.setTaskEnabled(domainEntry.get(), domainEntry.isSelected());
    }
}
