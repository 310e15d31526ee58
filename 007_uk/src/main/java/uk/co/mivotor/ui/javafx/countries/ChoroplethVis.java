/*
 * Hosts a world map drawn by a web page inside a script host, with one placeholder overlay stacked
 * above it for no-data, loading and message states. The page calls back through the bridge methods
 * for country clicks and saving. Within the package, setProject, showLoading, update and
 * selectCountry drive the map. The theme is stored on every change but only sent to the page once
 * loading has finished, and the load callback then replays it. Saving fetches the country rows
 * again from the project and writes a standalone HTML file with that data embedded.
 */
package uk.co.mivotor.ui.javafx.countries;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.utils.W.i.Theme;
import uk.co.mivotor.utils.W.i.ThemeListener;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.AppDirs;

public class ChoroplethVis implements ChoroplethVisJavaBridge, ThemeListener {
    private static final Logger LOG = LogManager.getLogger(ChoroplethVis.class);
    private static final uk.co.mivotor.utils.F.a.UserInteraction ANALYTICS = new uk.co.mivotor.utils.F.a.UserInteraction("Choropleth Vis");

    private final StackPane container = new StackPane();
    /**
     * Script host running the map page; every call into the page goes through evaluate.
     */
    private uk.co.mivotor.utils.aa.ScriptHost browser;
    /**
     * Set by the page-load callback. Until it is true, onThemeChanged only stores the theme, and
     * the stored theme is applied once the page is ready.
     */
    private boolean mapReady = false;
    private Theme theme = null;

    private Consumer<String> countryClickListener;
    private uk.co.mivotor.analyser.project.Project project;

    public ChoroplethVis(AppDirs settings, Consumer<ThemeListener> placeholder) {
        browser = new uk.co.mivotor.utils.aa.JavaFxScriptHost(settings, this, false);
        browser.loadPage(getClass().getResource("/visualisations/choropleth/vis.html").toExternalForm(), () -> {
            mapReady = true;
            if (theme != null) {
                onThemeChanged(theme);
            }
        });
        container.setMinHeight(130);
        // The browser view goes in at index 0, so any placeholder added later sits above it at
        // index 1.
        container.getChildren().add(0, browser.getView());
        showNoData();
        placeholder.accept(this);
    }

    public final void showNoData() {
        var message = uk.co.mivotor.ui.a.Translations.translate("table.placeholder.nodata");
        showMessage(message);
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        this.theme = theme;
        String cssFileName = switch (theme) {
            case LIGHT -> "vis.css";
            case DARK -> "vis_dark.css";
        };
        // A theme that arrives before the page has loaded is not lost: the load callback calls
        // this method again with the stored theme.
        if (mapReady) {
            browser.evaluate("setCss('%s');".formatted(cssFileName));
        }
    }

    @Override
    public void mapMouseClicked(String countryCode) {
        // setCountryClickListener must have been called before the page reports a click.
        countryClickListener.accept(countryCode);
    }

    @Override
    public void saveHtml() {
        ANALYTICS.logAction("Save world map vis");

        uk.co.mivotor.utils.W.d.d.FileDialog fileChooser = uk.co.mivotor.utils.W.d.d.FileDialogFactory.create();
        fileChooser.setInitialFileName("geoip_map.html");
        fileChooser.getExtensionFilters().addAll(List.of(
                new FileChooser.ExtensionFilter("html", "*.html")));

        // An empty Optional, as when the dialog is dismissed, saves nothing.
        Optional<File> selectedFile = fileChooser.showSaveDialog(container.getScene().getWindow());
        if (selectedFile.isPresent()) {
            saveToFile(selectedFile.get());
        }
    }

    final void setCountryClickListener(Consumer<String> listener) {
        this.countryClickListener = listener;
    }

    final Node getNode() {
        return container;
    }

    final void showLoading() {
        // The old chart is cleared before the spinner is shown, so stale data does not stay behind
        // it.
        browser.evaluate("clear()");
        removePlaceholder();
        container.getChildren().add(uk.co.mivotor.utils.W.f.b.Placeholders.spinnerPlaceholder(
                uk.co.mivotor.ui.a.Translations.translate("table.placeholder.loadingdata")
        ));
    }

    final void setProject(uk.co.mivotor.analyser.project.Project project) {
        this.project = project;
    }

    final void clearProject() {
        // Only the map is cleared, and any overlay stays. Saving needs a project again through
        // setProject.
        project = null;
        browser.evaluate("clear()");
    }

    final void update(uk.co.mivotor.analyser.project.api.RowData result) {
        renderData(result);
    }

    final void selectCountry(String countryCode) {
        LOG.info("Selecting country code %s".formatted(countryCode));
        // The code is escaped so that a quote or backslash in it cannot end the JavaScript string
        // literal. For example, O'X is sent as O\'X.
        browser.evaluate("search('" + escapeJs(countryCode) + "')");
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void saveToFile(File file) {
        // Rather than reusing what is on screen, this sends a new request built from the project's
        // current settings. The file is written inside the callback once the rows arrive, and a
        // write failure is logged and shown in an error dialog.
        project.getManager()
                .requestCountryRows(CancelPolicy.PRIORITY_CANCELLABLE, buildRequest(project),
                        r -> {
                            var entries = r.stream()
                                    .map(CountryEntry::new)
                                    .toList();
                            var json = new Gson().toJson(entries);

                            var jsDoc = new CountriesChartScript("/visualisations/choropleth/vis.html", json);
                            try {
                                jsDoc.writeTo(file.getAbsolutePath());
                            } catch (IOException ex) {
                                LOG.error(() -> "save error " + ex, ex);
                                uk.co.mivotor.utils.W.d.b.ErrorDialogs.showAndWait(container.getScene().getWindow(),
                                        uk.co.mivotor.ui.a.Translations.translate("dialog.visualisations.save_error.title"),
                                        ex.getLocalizedMessage());
                            }
                        });
    }

    private void renderData(uk.co.mivotor.analyser.project.api.RowData result) {
        // An empty result shows the map-specific message instead of the generic one used by
        // showNoData.
        if (result.isEmpty()) {
            showMessage(uk.co.mivotor.ui.a.Translations.translate("world_map.placeholder.nodata"));
        } else {
            var entries = result.stream()
                    .map(CountryEntry::new)
                    .toList();
            var json = new Gson().toJson(entries);
            // The JSON array is placed directly in the script as the argument literal. The overlay
            // is removed only after rendering has been requested.
            browser.evaluate("renderChart(" + json + ")");
            removePlaceholder();
        }
    }

    private void showMessage(String message) {
        // Removing the old overlay first keeps at most one overlay, which the size check in
        // removePlaceholder depends on.
        removePlaceholder();
        container.getChildren().add(uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(
                message, TextAlignment.CENTER,
                "placeholder_text"
        ));
    }

    private void removePlaceholder() {
        // Child 0 is always the browser view, so exactly two children means an overlay is present
        // at index 1.
        if (container.getChildren().size() == 2) {
            container.getChildren().remove(1);
        }
    }

    private static uk.co.mivotor.analyser.project.api.CountriesApiRequest buildRequest(
            uk.co.mivotor.analyser.project.Project project) {
        ProjectConfig config = project.getConfig().copy();
        // The date range, user agent and bot verification display type for the request all come
        // from the project's front-end config.
        DateRange timeRange = config.getFrontEndConfig().getDateRangeConfig().getZonedDateRange();
        return new uk.co.mivotor.analyser.project.api.CountriesApiRequestBuilder()
                .dateRange(timeRange)
                .userAgent(config.getFrontEndConfig().getUserAgent())
                .botVerificationDisplayType(config.getFrontEndConfig().getBotVerificationDisplayType())
                .build();
    }
}
