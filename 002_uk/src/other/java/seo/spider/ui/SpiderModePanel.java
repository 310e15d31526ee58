package seo.spider.ui;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;

import seo.spider.io.UrlListItem;

/**
 * Selection panel for the Spider Mode
 */
public class SpiderModePanel extends id499292051 {

    /**
     * Logger
     */
    private static final Logger logger = LogManager.getLogger(SpiderModePanel.class);

    /**
     * Pseudo class applied to the globe while the url field has focus.
     */
    private static final PseudoClass FOCUSED_PSEUDO_CLASS = PseudoClass.getPseudoClass("focused");

    /**
     * The URL field
     */
    private final uk.co.mivotor.utils.V.a.id247932021 urlField;

    /**
     * The spider mode panels options button
     */
    private final uk.co.mivotor.seospider.ui.e.id1986286646 modeOptions;

    /**
     * The last valid url to restore from bad entries
     */
    private String lastValidUrl = "";

    /**
     * Constructor for SpiderModePanel
     *
     * @param ownerWindow     the owner window
     * @param extraControl    the extra control added after the buttons
     * @param schedulingPanel the scheduling panel
     * @param results         the crawl results
     * @param configUi        the config UI
     * @param apiController   the API controller
     */
    public SpiderModePanel(final Window ownerWindow, final id867129116 extraControl,
                           final uk.co.mivotor.utils.V.a.id1822181302 schedulingPanel,
                           final seo.spider.results.id1801461608 results,
                           final id1826366424 configUi,
                           final uk.co.mivotor.seospider.api.id284993349 apiController) {

        // Every instance of this panel is registered for SpiderMode.SPIDER; the mode is fixed and
        // not passed in by callers.
        super(SpiderMode.SPIDER, ownerWindow, schedulingPanel, configUi, apiController, results);

        // Setup the url field
        urlField = new uk.co.mivotor.utils.V.a.id247932021(15,
                id1986286646_2.id142006137().id142006137(),
                value -> id1986286646_2.id142006137().id142006137(value),
                () -> id1986286646_2.id142006137().id1986286646());

        // Set a placeholder indicating what to input into the text box
        urlField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("main.url.placeholder"));

        // Handle enter being pressed in the field
        urlField.setOnAction(arg0 -> id762949364());

        // Set the minimum size of the text box
        urlField.setMinWidth(160);

        // Add in a icon to the left of the url field
        final Glyph glyph = uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
                uk.co.mivotor.utils.V.e.id185793919.GLOBE,
                uk.co.mivotor.utils.V.e.id142006137.TOOLBAR);
        // The globe is found by this id, and its "focused" pseudo class is switched by the
        // listener below.
        glyph.setId("url-globe");
        // Padding is top 0, right 8, bottom 1, left 8, which spaces the icon from the field border
        // and the typed text.
        glyph.setPadding(new Insets(0, 8, 1, 8));
        urlField.setLeft(glyph);

        // Listen for focus triggers, highlight the globe if text box has focus
        urlField.focusedProperty().addListener((observable, from, to)
                -> glyph.pseudoClassStateChanged(FOCUSED_PSEUDO_CLASS, to));

        // Give the field a id and set the default behaviours for horizontal resizing
        urlField.setId("url_text_field");
        // ALWAYS lets the field take the spare width. This only has an effect when its parent is
        // an HBox.
        HBox.setHgrow(urlField, Priority.ALWAYS);

        // Add the url field to the pane
        id185793919_2.add(urlField);

        // Mode options button
        modeOptions = new uk.co.mivotor.seospider.ui.e.id1986286646(id406866189_2);
        // Children are laid out in insertion order: url field, options button, the remaining
        // buttons, then the extra control.
        id185793919_2.add(modeOptions.id1986286646());

        // Add the remaining buttons and the extra control
        id185793919_2.addAll(id142006137_2);
        id185793919_2.add(extraControl.id1986286646());

        // Runs only after every child has been added to the pane.
        id1310657467();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void id142006137() {
        // The base reset runs first, and the url field is emptied after it.
        super.id142006137();
        urlField.id142006137("");
    }

    /**
     * Intentionally does nothing for this mode.
     */
    @Override
    public final void id1248119542() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void n_() {
        // getScene() is null until the panel is attached to a scene, so this must only run after
        // it is shown.
        id234677204_2.getScene().getAccelerators().put(
                uk.co.mivotor.utils.V.id234677204.id1434253325(), urlField::requestFocus);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Optional<id1552810295> id575491747() {
        final String text = urlField.getText();

        // The raw, unvalidated input is logged at info level.
        logger.info("Validating crawl mode input: '{}'", text);

        // Create a URL and validate
        return parseUrl(text);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void id1986286646(final List<UrlListItem> newInputList, final File loadedFile) {
        // An empty list leaves the field as it was. Only the first item is used; later items are
        // ignored.
        if (!newInputList.isEmpty()) {
            // Set the first url as the content of the url field
            urlField.id142006137(newInputList.get(0).id142006137());

            // Focus the field and clear the selection
            urlField.requestFocus();
            urlField.deselect();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final id1338526059 id1500234459() {
        final id1338526059 customExtractions
                = new id1338526059(SpiderMode.SPIDER).id1193039905(true);
        // Every display name is added except the one equal to PARITY's. Any other constant that
        // shares that display name is dropped too.
        Arrays.stream(seo.spider.seoelements.id1426977862.values())
                .map(seo.spider.seoelements.id1426977862::id142006137)
                .filter(displayName ->
                        !displayName.equals(seo.spider.seoelements.id1426977862.PARITY.id142006137()))
                .forEach(customExtractions::id142006137);
        return customExtractions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void id1042291041() {
        // Restores the last url that parsed. After a failed parse, lastValidUrl was cleared, so
        // the cleared value is restored here.
        urlField.id185793919(lastValidUrl);
        id1434253325.id1986286646(lastValidUrl, Collections.emptyList(),
                uk.co.mivotor.utils.p.id1986286646.id406866189(lastValidUrl));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String id1801461608() {
        return urlField.getText();
    }

    /**
     * Set the options shown by the mode options button
     *
     * @param options the options
     */
    public final void setOptions(final uk.co.mivotor.seospider.i.id1986286646 options) {
        this.modeOptions.id1986286646(options);
    }

    /**
     * Parses the provided string, keeping it as the last valid url on success
     *
     * @param input the url to parse
     * @return the {@link id1552810295} error message if the url cannot be parsed
     */
    private Optional<id1552810295> parseUrl(final String input) {
        // Side effect: every call overwrites lastValidUrl, keeping the parsed form on success and
        // clearing it on URISyntaxException. Other exceptions propagate and leave it unchanged.
        Optional<id1552810295> errorDialog = Optional.empty();
        try {
            // Try and parse the url
            lastValidUrl = uk.co.mivotor.seospider.Q.id185793919.id1986286646(input,
                    id_2.id247932021(),
                    id_2.id247932021().id346525037());
        } catch (URISyntaxException exception) {

            lastValidUrl = "";
            errorDialog = Optional.of(new id1552810295(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.invalidurl.title"),
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.spider.invalidurlerror.message")));
            // The supplier defers building the message until warn is enabled.
            logger.warn(() -> "User input invalid url '" + input + "' " + exception, exception);
        }
        return errorDialog;
    }

    /**
     * Parse the URL and set the URL
     *
     * @param url the url to parse
     */
    public final void setUrl(final String url) {

        // parseUrl updates lastValidUrl even when the field is left alone. A bad url therefore
        // clears it without changing the displayed text.
        final Optional<id1552810295> dialog = parseUrl(url);

        // Only set the field if the url parsed
        if (!dialog.isPresent()) {
            // The field shows the parsed form of the url, not the raw argument.
            urlField.id142006137(lastValidUrl);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void id2070281971() {
        // Both the field and the options button are disabled together.
        urlField.setDisable(true);
        modeOptions.id1986286646().setDisable(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void id(final boolean enabled) {
        urlField.setDisable(enabled);
        modeOptions.id1986286646().setDisable(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String id1575318163() {
        return "spider-mode";
    }
}
