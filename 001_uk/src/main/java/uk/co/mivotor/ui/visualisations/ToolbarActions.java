/*
 * Carries out the visualisation toolbar actions for one BaseVisualisation through the VisBridge
 * methods, whose names do not match the actions. stop saves, reload opens in the browser,
 * setControls restores initial settings and resetView refreshes. Most actions record a usage event
 * first, then work directly on the window's fields, history, state and toolbar. Raw types are
 * used, so configurations and rows are cast where they are used.
 */
package uk.co.mivotor.ui.visualisations;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;

import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class ToolbarActions implements VisBridge {

    private BaseVisualisation window;

    ToolbarActions(BaseVisualisation window) {
        this.window = Objects.requireNonNull(window);
    }

    @Override
    public final void refresh() {
        window.state.cancel();
    }

    @Override
    public final void clearData() {
        // On close, the reset callback is dropped, the executor is shut down and the resource
        // server is stopped, and only then is the state cancelled.
        BaseVisualisation.log.info("Closing {} window", window.visualisationName);
        CancellableCallbacks.getInstance().removeCallback(window.resetAction);
        window.executor.shutdown();
        window.resourceServer.stop();
        refresh();
    }

    @Override
    public final String getSource() {
        return window.getTitle();
    }

    @Override
    public final List getLegend() {
        return window.getToolbarItems();
    }

    @Override
    public final void setControls(final List controls) {
        BaseVisualisation.visualisationLogger.track("Restore Initial Settings button");
        // The toolbar stays enabled while every row is reset from one fresh configuration that
        // also becomes the current history model. It is then disabled until the requested JSON
        // arrives; Graph3DWindowBase.fetchJson enables it again.
        window.root.setToolBarDisabled(false);
        VisConfiguration cfg = (VisConfiguration) window.stateFactory.get();
        window.root.history.getCurrent().setModel(cfg);
        controls.forEach((Consumer<ControlRow>) row -> row.getOwner().reset(cfg));
        window.root.setToolBarDisabled(true);
        window.state.requestJson();
    }

    @Override
    public final void resetView() {
        BaseVisualisation.visualisationLogger.track("Refresh button");
        // With a history entry, the page is reloaded for the window's description; without one,
        // any running state is cancelled and the window goes back to onReady.
        boolean hasHistory = !window.root.history.isEmpty();
        if (hasHistory) {
            window.state.loadPage(window.getDescriptionSynchronized());
        } else {
            window.state.cancel();
            window.onReady();
        }
    }

    @Override
    public final void reload() {
        BaseVisualisation.visualisationLogger.track("Open in Browser button");
        // Always writes vis.html in the settings' temp directory, the same path on each call, then
        // opens it.
        Path vis = window.resultsStore.getSettings().getTempDir().resolve("vis.html");
        window.runSave(vis.toFile(),
                       () -> BrowserLauncher.openUrl(vis.toAbsolutePath().toUri().toString()));
    }

    @Override
    public final void stop() {
        BaseVisualisation.visualisationLogger.track("Save button");
        FileChooserWrapper chooser = FileChooserFactory.create();
        chooser.setInitialFileName(window.visualisationName);
        chooser.getExtensionFilters().addAll(window.getFileFilters());

        // An empty dialog result becomes null, and nothing is saved.
        File chosenPath = chooser.showOpenDialog(window.root.getWindow()).orElse(null);
        if (chosenPath != null) {
            String path = chosenPath.getAbsolutePath();
            String extension = FilenameUtils.getExtension(path);
            // The extension test is case-sensitive. A path ending in .svg is stored for saveChart,
            // and one ending in .html saves through runSave with no follow-up. Any other path,
            // such as page.SVG, saves nothing.
            if ("svg".equals(extension)) {
                BaseVisualisation.log.info("Saving as SVG");
                this.window.outputFile = chosenPath;
                this.window.contentHolder.saveChart();
            } else if ("html".equals(extension)) {
                BaseVisualisation.log.info("Saving as HTML");
                this.window.runSave(chosenPath, () -> {});
            }
        }
    }

    @Override
    public final void setDataType(String type) {
        BaseVisualisation.visualisationLogger.track(() -> String.format("Change %s address bar value to %s", window.visualisationName, type));
        // The address bar value is passed on as the focus URL.
        setTitle(type);
    }

    @Override
    public final void setTitle(String url) {
        window.setFocusUrl(url);
    }
}
