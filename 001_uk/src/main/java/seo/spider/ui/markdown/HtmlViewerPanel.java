/*
 * Builds a titled pane that shows one observable source text in one of three ways: as a read-only,
 * wrapped code editor; as a rendered preview, when the supplied content type is Markdown and the
 * eye toggle is selected; or as a placeholder message, when a placeholder is set and the text is
 * null or empty. updateContent decides what fills the BorderPane centre, and the editor and
 * preview are built on first use and then reused. Typing in the search field, the
 * Enter/F3/shortcut-G keys and the arrow buttons all go through updateLabel to the
 * SearchableSource matching the node currently in the centre. The export button writes the current
 * text as UTF-8 to a file the user picks, and a theme change re-renders the preview if it is
 * showing.
 */
package seo.spider.ui.markdown;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.SearchTableField;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * This class uses AceEditor and HtmlView to provide an editor and preview for a single HTML source text.
 */
public class HtmlViewerPanel {

    private static final Logger LOG = LogManager.getLogger(HtmlViewerPanel.class);

    /**
     * Usage events carry the viewId in their label, so the two panels of one tab are reported
     * separately.
     */
    private final AnalyticsTracker tracker;

    /**
     * Owned by the caller; the panel reads it for display and export and, once the editor has
     * loaded, listens to it to refresh.
     */
    private final StringProperty sourceText;

    private final Label titleLabel = new Label();
    /**
     * Queried on every refresh and export rather than cached, so a content-type change made by the
     * caller applies on the next call.
     */
    private final Supplier<ViewSourceType> contentTypeSupplier;

    private final AppDirs context;

    /**
     * Used as a suffix or prefix for node ids and web view names, so panels with different values
     * get distinct ids.
     */
    private final String viewId;

    /**
     * Passed to the editor builder and used to pick the preview style sheet; a change re-renders a
     * visible preview through the listener added in the constructor.
     */
    private final ObjectProperty<Theme> sourceDataProperty;

    // Main panel elements

    private final ToolBar toolBar;
    private final BorderPane root;
    /**
     * Null until showHtmlEditor first runs; updateContent reads its node only after calling
     * showHtmlEditor.
     */
    private AceEditor aceEditor;
    // If set, shown instead of the editor while there is no source text
    private Node placeholder = null;
    private TextField searchField;
    private ToggleButton previewToggle;

    // Components for preview
    private HtmlView markdownViewer;
    /**
     * Created together with markdownViewer and null until the preview is first shown.
     */
    private SearchableSource markdownSearchTarget;

    // Components for html edit
    private SearchableSource aceSearchTarget;

    /**
     * Create a panel with the given {@code title} to be displayed to the user and with an HTML editor
     * which will be initialised from {@code sourceText}.
     */
    HtmlViewerPanel(
            final StringProperty sourceText,
            final String title,
            final Supplier<ViewSourceType> contentTypeSupplier,
            final AppDirs context,
            final String viewId,
            final ObjectProperty<Theme> sourceDataProperty
    ) {
        this.tracker = new AnalyticsTracker("HTML Viewer " + viewId);
        this.sourceText = sourceText;
        this.titleLabel.setText(title);
        this.contentTypeSupplier = contentTypeSupplier;
        this.context = context;
        this.viewId = viewId;
        this.sourceDataProperty = sourceDataProperty;

        // Search functionality

        final var results = new Label();
        // These ids are built from the title text at construction, so later setTitle calls do not
        // change them.
        results.setId(ElementIds.htmlViewerSearchResults(titleLabel.getText()));

        final var searchFieldBuilder = new SearchTableField();
        searchFieldBuilder.setFieldId(ElementIds.htmlViewerSearchField(titleLabel.getText()));
        searchField = searchFieldBuilder.getField();
        searchField.setPrefWidth(200);
        searchField.setMinWidth(150);
        searchFieldBuilder.addElementToRight(results, 0, true, 80);
        // Each edit runs a fresh find on the active target and shows the label it returns;
        // clearing the field sends an empty term the same way.
        searchField.textProperty().addListener((observable, oldValue, newValue) -> {
            tracker.track(() -> "Search for [%s]".formatted(newValue));
            updateLabel(results, searchable -> searchable.find(newValue));
        });
        searchField.addEventFilter(KeyEvent.KEY_PRESSED, keyEvent -> {
            final KeyCode code = keyEvent.getCode();
            // Enter, F3 and shortcut+G step forward, or backward with Shift held; consuming the
            // event stops the field from handling the key further.
            if (code == KeyCode.ENTER || code == KeyCode.F3 || (code == KeyCode.G && keyEvent.isShortcutDown())) {
                if (keyEvent.isShiftDown()) {
                    findPrevious(results);
                } else {
                    findNext(results);
                }
                keyEvent.consume();
            }
        });

        // The down arrow moves to the next match and the up arrow to the previous one, the same as
        // the keyboard shortcuts.
        final var nextButton = createIconButton(FontAwesome.Glyph.ARROW_DOWN, "left-pill", a -> findNext(results));
        nextButton.setMinWidth(33);
        final var prevButton = createIconButton(FontAwesome.Glyph.ARROW_UP, "right-pill", a -> findPrevious(results));
        prevButton.setMinWidth(33);
        final var buttonGroup = new HBox(nextButton, prevButton);

        previewToggle = new ToggleButton();
        previewToggle.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.EYE));
        previewToggle.setTooltip(ControlFactory.tooltip(translate("details.source.preview.tooltip")));
        previewToggle.getStyleClass().add("sf-flat-toggle");
        previewToggle.setId(viewId + "-preview-toggle");
        previewToggle.setPrefHeight(27);
        previewToggle.setMinWidth(33);
        previewToggle.setFocusTraversable(false);
        previewToggle.setVisible(false); // Initially invisible, will become visible in updateContent
        // This is important; otherwise, this toggle button will affect the display even when invisible
        previewToggle.managedProperty().bind(previewToggle.visibleProperty());
        // Switching the preview clears the search and refreshes the display
        previewToggle.setOnAction(a -> {
            tracker.track(() -> "Preview " + previewToggle.isSelected());
            searchField.clear();
            updateContent();
        });

        final var previewSeparator = new Separator(Orientation.VERTICAL);
        // The separator is shown and laid out only together with the toggle.
        previewSeparator.visibleProperty().bind(previewToggle.visibleProperty());
        previewSeparator.managedProperty().bind(previewToggle.visibleProperty());

        final var exportButton = createButton(
                translate("details.source.export"),
                FontAwesome.Glyph.UPLOAD,
                null,
                _ -> {
                    tracker.track("Export");

                    final FileChooserWrapper fileChooser = FileChooserFactory.create();
                    // Filter by the current content type
                    fileChooser.getExtensionFilters().clear();
                    fileChooser.getExtensionFilters().add(contentTypeSupplier.get().getFileFilter());

                    // The initial name comes from the title, lower-cased with the default locale
                    // and with spaces turned into underscores, e.g. a title "Rendered HTML" gives
                    // "rendered_html".
                    fileChooser.setInitialFileName(titleLabel.getText().toLowerCase(Locale.getDefault()).replace(" ", "_"));

                    // An empty Optional means the dialog was dismissed, and nothing is written.
                    final Optional<File> dialogResponse = fileChooser.showOpenDialog(FxThreads.findOwnerWindow(getView()));

                    dialogResponse.ifPresent(destinationFile -> {
                        LOG.info(() -> "Destination file: " + destinationFile);

                        // FileOutputStream truncates an existing file; try-with-resources closes
                        // the stream even when the write fails.
                        try (final var outputStream = new FileOutputStream(destinationFile)) {
                            IOUtils.write(sourceText.get(), outputStream, StandardCharsets.UTF_8);
                        } catch (final IOException exception) {
                            // A failure is logged and then reported in a modal alert that includes
                            // the exception text; the panel itself is left unchanged.
                            LOG.error(() -> "Failed to export data" + exception, exception);

                            AlertDialogs.showAndWait(
                                    FxThreads.findOwnerWindow(getView()),
                                    translate("details.source.export.failed.title"),
                                    translate("details.source.export.failed.message") + " " + exception
                            );
                        }
                    });
                });
        exportButton.setId(viewId + "-export-button");

        // The spacer grows with ALWAYS priority, pushing every control after the title to the
        // right edge.
        toolBar = new ToolBar(
                titleLabel,
                Spacers.hgrowSpacer(Priority.ALWAYS),
                previewToggle,
                previewSeparator,
                searchField,
                buttonGroup,
                new Separator(Orientation.VERTICAL),
                exportButton
        );
        toolBar.setId(viewId + "-toolbar");

        root = new BorderPane();
        // Only the toolbar is set here; the centre stays empty until updateContent first runs.
        root.setTop(toolBar);

        // Re-renders only when the preview is the node in the centre; the editor gets the theme
        // property directly from its builder.
        this.sourceDataProperty.addListener(_ -> {
            if (isMarkdownShown()) {
                showMarkdownPreview();
            }
        });
    }

    public final Node getView() {
        return this.root;
    }

    /**
     * Set a message to show to the user instead of the HTML editor / preview while there is no source text.
     * @param message The message to show.
     */
    public final void showPlaceholder(final String message) {
        // Replaces any earlier placeholder and refreshes at once, so the centre switches to it
        // immediately when the text is empty.
        this.placeholder = new StackPane(Placeholders.createTextBox(message, TextAlignment.CENTER, "placeholder_text"));
        updateContent();
    }

    /**
     * Changes only the visible label; ids derived from the title in the constructor keep the old
     * text.
     */
    public final void setTitle(final String title) {
        titleLabel.setText(title);
    }

    /**
     * Update main display area.
     */
    private void updateContent() {
        // Runs first so that, for a non-Markdown type, the toggle is already deselected before its
        // state is read below.
        updatePreviewToggle();

        // The placeholder is shown only when one is set and the text is null or empty; with no
        // placeholder, the editor or preview is shown even for empty text.
        if (placeholder == null || (sourceText.get() != null && ! sourceText.get().isEmpty())) {
            if (previewToggle.isSelected()){
                showMarkdownPreview();
            } else {
                showHtmlEditor();
                // Needed because showHtmlEditor sets the centre only when it creates the editor;
                // later calls rely on this line to switch back from the preview or the
                // placeholder.
                root.setCenter(aceEditor.getNode());
            }
        } else {
            root.setCenter(placeholder);
        }
    }

    /**
     * Update previewToggle visibility and selection state.
     */
    private void updatePreviewToggle() {
        // The toggle is offered only for Markdown, the only type this panel can preview.
        final boolean shouldShowPreviewToggle = (contentTypeSupplier.get() == ViewSourceType.MARKDOWN);
        if (!shouldShowPreviewToggle) {
            // Ensure we're not previewing a wrong file type
            previewToggle.setSelected(false);
        }
        previewToggle.setVisible(shouldShowPreviewToggle);
    }

    private void showMarkdownPreview() {
        // The web view, its link handler and its search adapter are created once and reused for
        // every later render.
        if (markdownViewer == null) {
            markdownViewer = HtmlViewFactory.create(context, "markdown-preview-" + viewId);
            PreviewLinkHandler.install(markdownViewer);

            markdownSearchTarget = new PreviewSearch(markdownViewer);
        }

        // The style sheet is reapplied on every render, so the current theme is always used.
        markdownViewer.setUserStyleSheet(AppStyles.resourceUrl(sourceDataProperty.get()));
        // Converts the current text into a full HTML document whose background is the theme's
        // Markdown background colour, then loads it.
        markdownViewer.loadContent2(MarkdownRenderer.toHtmlDocument(sourceText.get(), ColorUtils.colorToCssString(AppStyles.themeColor(ColorUtils.MARKDOWN_BACKGROUND))));
        root.setCenter(markdownViewer.getNode());
    }

    private void showHtmlEditor() {
        if (aceEditor == null) {
            final String aceMode = contentTypeSupplier.get().getAceMode();
            // The Ace mode is fixed from the content type at creation and updated later by the
            // source listener; the change listener disables the whole toolbar while the editor
            // text is empty, and the built-in find is off because searching goes through
            // aceSearchTarget.
            aceEditor = new AceEditorBuilder(context, "html-viewer-" + viewId, sourceDataProperty, aceMode)
                    .setChangeListener(() -> toolBar.setDisable(aceEditor.getText().isEmpty()))
                    .setReadOnly(true)
                    .disableDefaultFind()
                    .setWrapText(true)
                    .build();
            aceSearchTarget = new EditorTextAdapter(aceEditor);

            // The source listener is attached only after the editor has loaded, and the text is
            // set once right after it; each later change resets the mode, text and search, then
            // calls updateContent, which may swap in the placeholder or the preview.
            aceEditor.load(() -> {
                sourceText.addListener(observable -> {
                    aceEditor.setMode(contentTypeSupplier.get().getAceMode());
                    aceEditor.setText(sourceText.get());
                    searchField.clear();
                    updateContent();
                });
                aceEditor.setText(sourceText.get());
            });
            root.setCenter(aceEditor.getNode());
        }
    }

    /**
     * Scroll to the next result.
     */
    private void findNext(final Label resultLabel) {
        tracker.track("Next");
        // next and previous work from the term last passed to find; the label they return replaces
        // the results text.
        updateLabel(resultLabel, SearchableSource::next);
    }

    /**
     * Scroll to the previous result.
     */
    private void findPrevious(final Label resultLabel) {
        tracker.track("Prev");
        updateLabel(resultLabel, SearchableSource::previous);
    }

    private void updateLabel(final Label resultLabel, final Function<SearchableSource, String> function) {
        final var target = activeSearchTarget();
        // If the active target has not been created yet, nothing happens and the label keeps its
        // text.
        if (target != null) {
            final String result = function.apply(target);
            resultLabel.setText(result);
        }
    }

    private SearchableSource activeSearchTarget() {
        // The choice follows the node in the centre, not the toggle, so the placeholder case uses
        // the editor target, which may still be null.
        if (isMarkdownShown()) {
            return markdownSearchTarget;
        }
        return aceSearchTarget;
    }

    private boolean isMarkdownShown() {
        // Compares node references; returns false before the preview has been created.
        return markdownViewer != null && root.getCenter() == markdownViewer.getNode();
    }

    // Helpers

    private static Button createIconButton(
            final FontAwesome.Glyph glyph,
            final String styleClass,
            final EventHandler<ActionEvent> handler
    ) {
        // Empty text leaves an icon-only button.
        return createButton("", glyph, styleClass, handler);
    }

    private static Button createButton(
            final String text,
            final FontAwesome.Glyph glyph,
            final String styleClass,
            final EventHandler<ActionEvent> handler
    ) {
        final Button button = new Button(text, IconFactory.createIcon(glyph));

        // A null or empty style class adds nothing, as with the export button.
        if (styleClass != null && ! styleClass.isEmpty()) {
            button.getStyleClass().add(styleClass);
        }

        button.setOnAction(handler);
        button.setPrefHeight(27);

        return button;
    }
}
