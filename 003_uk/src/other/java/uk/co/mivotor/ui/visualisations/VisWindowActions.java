/*
 * Answers the VisBridge requests of one visualisation by acting directly on its state, executor,
 * jsBridge, presenter and history. Most actions first log a user event and then delegate to the
 * visualisation, so the class keeps no state beyond that one reference.
 */
package uk.co.mivotor.ui.visualisations;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequest;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequests;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * Handles the actions of a visualisation window
 */
final class VisWindowActions implements VisBridge {

    private AbstractVisualisation visualisation;

    VisWindowActions(AbstractVisualisation visualisation) {
        this.visualisation = visualisation;
    }

    @Override
    public final void reset2() {
        visualisation.state.reset();
    }

    @Override
    public final void closeWindow() {
        UserEventLogger.logUserAction("Close Window for " + visualisation.pageName);
        // Shutting the executor down stops it from taking new tasks before the state is reset.
        visualisation.executor.shutdown();
        reset2();
    }

    @Override
    public final String getTitle() {
        return visualisation.getTitle();
    }

    @Override
    public final List getItems() {
        return visualisation.buildSettingItems();
    }

    @Override
    public final void restoreDefaults(List items) {
        UserEventLogger.logUserAction("Restore Initial Settings");
        // The bridge is switched off while the fresh configuration is applied to the current
        // history entry and to each row. It is switched back on before the state reloads.
        visualisation.jsBridge.setEnabled(false);
        final VisConfiguration config = (VisConfiguration) visualisation.modelSupplier.get();
        final HistoryEntry entry = visualisation.presenter.history.getCurrent();
        entry.applyConfig(config);
        // Each item must be a ControlRow, or the cast throws ClassCastException.
        items.forEach(o -> ((ControlRow) o).getOwner().reset(config));
        visualisation.jsBridge.setEnabled(true);
        visualisation.state.reload();
    }

    @Override
    public final void stop() {
        UserEventLogger.logUserAction("refresh");
        final WindowHost presenter = visualisation.presenter;
        // With no history yet, the page is loaded from scratch with the synchronised script;
        // otherwise the current state is reloaded and onClose runs.
        if (presenter.history.isEmpty()) {
            visualisation.state.loadPage(visualisation.getSynchronizedScript());
        } else {
            visualisation.state.reload();
            visualisation.onClose();
        }
    }

    @Override
    public final void openInBrowser() {
        UserEventLogger.logUserAction("open in browser");
        // The page is written to vis.html in the crawl's output directory, and the browser opens
        // it as a file URI only when saveFile runs its callback.
        final Path path = visualisation.crawl.getSettings().getOutputDir().resolve("vis.html");
        visualisation.saveFile(path.toFile(), () -> BrowserLauncher.openUrl(path.toAbsolutePath().toUri().toString()));
    }

    @Override
    public final void save() {
        UserEventLogger.logUserAction("save");
        final ExportRequest request = ExportRequests.newRequest();
        request.setTitle(visualisation.pageName);
        request.getFilters().addAll(visualisation.getExportFilters());
        // The chooser yields null when no file is chosen, and then nothing happens.
        final File file = (File) request.chooseFile(visualisation.presenter.getWindow()).orElse(null);
        if (file != null) {
            final String ext = FilenameUtils.getExtension(file.getAbsolutePath());
            // For svg the file is kept on the visualisation and the page is asked for the SVG; for
            // html the page is saved directly with a no-op callback. Any other extension saves
            // nothing.
            if ("svg".equals(ext)) {
                AbstractVisualisation.logger.info("User selected save vis to svg");
                visualisation.svgFile = file;
                visualisation.jsBridge.requestSvg();
            } else if ("html".equals(ext)) {
                AbstractVisualisation.logger.info("User selected save vis to html");
                final Runnable noop = () -> {
                };
                visualisation.saveFile(file, noop);
            }
        }
    }

    @Override
    public final void urlBarEntered(String str) {
        UserEventLogger.logUserAction("URL bar in " + visualisation.pageName + ", " + str);
        navigate(str);
    }

    @Override
    public final void navigate(String url) {
        visualisation.loadPage(url);
    }
}
