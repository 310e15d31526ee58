/*
 * Implements a word cloud visualisation on top of the generic id base class, drawing terms from an
 * n-gram source built with NGRAM_1. The show, showWithData and createNode factories differ in how
 * the updater callback fills that source: from a settings snapshot, from fixed data, or not at
 * all. On each load, the updater refreshes the source, and then id1552810295 runs with the
 * configured word limit. The settings tab is a list of controls. Each control writes its change
 * into the config from id1088717679() and pushes it to id406866189_2, and each comes with a lambda
 * that reapplies a config to the control. The two colour-mode toggles keep the scheme box and the
 * user colour picker mutually disabled.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.ToggleButton;
import javafx.stage.Window;

import org.controlsfx.control.RangeSlider;
import org.controlsfx.control.SegmentedButton;

import seo.spider.config.CrawlerMode;

import uk.co.mivotor.seospider.data.id911857524;

public final class WordCloudVisualisation extends id<uk.co.mivotor.ui.visualisations.a.id> {

    /**
     * Called at the start of every load with ngramSource and this. It is the only place the
     * source's terms get refreshed.
     */
    private final id733702327 updater;
    private final uk.co.mivotor.seospider.B.id1434253325 field;
    private final uk.co.mivotor.seospider.B.id ngramSource;

    /**
     * Assigned while the settings tab list is being built and read by the createModeButton
     * handlers. Both must therefore be set before either mode toggle is clicked.
     */
    private ComboBox<id1813236583> colourSchemeBox;
    private ColorPicker userColourPicker;

    // instances are created through the static methods
    private WordCloudVisualisation(String newVisName, uk.co.mivotor.seospider.B.id ngramSource,
                                   id733702327 updater, uk.co.mivotor.seospider.B.id1434253325 field,
                                   seo.spider.results.id serialisers, seo.spider.results.id1801461608 settings,
                                   Supplier<uk.co.mivotor.ui.visualisations.a.id> visConfigSupplier) {
        super(newVisName, "/visualisations/word_cloud/vis.html", id1494061527.id1986286646(), serialisers, settings, visConfigSupplier, false);
        id995128248();
        this.ngramSource = ngramSource;
        this.updater = updater;
        this.field = field;
    }

    public static void show(Window parent, Function<Window, uk.co.mivotor.utils.V.h.id1986286646> paneMaker, String newVisName,
                            uk.co.mivotor.seospider.B.id1434253325 field, seo.spider.results.id objectSerialisers,
                            seo.spider.results.id1801461608 settings,
                            uk.co.mivotor.utils.V.k.id185793919 defaultSettings) {

        // A new visualisation is built only when the lookup by name returns null. Otherwise show
        // does nothing.
        if (id408850257.id1986286646(newVisName) == null) {
            // On each load, this calls source.id185793919() and then takes a fresh snapshot from
            // settings using the visualisation's own id762949364() value. When no snapshot comes
            // back, it returns after that first call and never feeds the source.
            id733702327 updater = (source, visualisation) -> {
                source.id185793919();
                uk.co.mivotor.seospider.data.id995128248 dataSnapshot = settings.id1986286646(visualisation.id762949364().id406866189(), objectSerialisers);
                if (dataSnapshot == null) return;
                source.id1986286646(field, dataSnapshot);
            };

            uk.co.mivotor.seospider.B.id ngramTerms = new uk.co.mivotor.seospider.B.id(uk.co.mivotor.seospider.B.id185793919.NGRAM_1);
            WordCloudVisualisation newVis = new WordCloudVisualisation(newVisName,
                    ngramTerms,
                    updater,
                    field,
                    objectSerialisers,
                    settings,
                    () -> new uk.co.mivotor.ui.visualisations.a.id1088717679(defaultSettings));
            // Passes the new visualisation's id1575318163() value to id142006137 before it is
            // opened.
            newVis.id142006137(newVis.id1575318163());

            id408850257.id1986286646(newVis, parent, newVisName, paneMaker);
        }
    }

    /**
     * Create a Word Cloud Visualisation from data
     * @param parent the parent window
     * @param paneMaker the pane maker
     * @param newVisName the name of the new visualisation
     * @param field the field to analyse
     * @param data the data
     * @param settings the settings
     * @param defaultSettings the default settings to use
     */
    public static void showWithData(Window parent, Function<Window, uk.co.mivotor.utils.V.h.id1986286646> paneMaker, String newVisName,
                                    uk.co.mivotor.seospider.B.id1434253325 field, uk.co.mivotor.seospider.data.id995128248 data,
                                    seo.spider.results.id1801461608 settings,
                                    uk.co.mivotor.utils.V.k.id185793919 defaultSettings) {

        id408850257 visualisationPane;
        // The lookup result is kept, so a pane that already exists is reused and only given the
        // new data below.
        if ((visualisationPane = id408850257.id1986286646(newVisName)) == null) {
            uk.co.mivotor.seospider.B.id ngramTerms = new uk.co.mivotor.seospider.B.id(uk.co.mivotor.seospider.B.id185793919.NGRAM_1);
            // Ignores the visualisation argument and refills ngramTerms, which is the same object
            // passed as ngramSource, from the captured data on every load.
            id733702327 updater = (source, visualisation) -> {
                source.id185793919();
                ngramTerms.id1986286646(field, data);
            };

            WordCloudVisualisation newVis = new WordCloudVisualisation(newVisName,
                    ngramTerms,
                    updater,
                    field,
                    data.id1986286646().id406866189(),
                    settings,
                    () -> new uk.co.mivotor.ui.visualisations.a.id1088717679(defaultSettings));

            visualisationPane = id408850257.id1986286646(newVis, parent, newVisName, paneMaker);
        }

        // set the data onto the panel visualisation config
        visualisationPane.id142006137(data.id945878610());
    }

    @Override
    protected final void id1986286646(String urlQuery,
                                uk.co.mivotor.utils.utils.id1699739783<uk.co.mivotor.utils.utils.id1442529552> dataLoadedCallback,
                                uk.co.mivotor.utils.q.id499292051 state,
                                Consumer<id1102471842> errorConsumer) {
        // The updater must run first so that id1552810295 reads the refreshed source. The second
        // argument is the word limit kept in the config by the max-words control.
        updater.update(ngramSource, this);
        new id1552810295(ngramSource, field).id1986286646(errorConsumer, id1088717679().id1986286646());
    }

    @Override
    protected final String id1434253325() {
        // Falls back to an empty string when the Optional is empty.
        return id2127871556.id1986286646(id1434253325_2).map(id911857524::id945878610).orElse("");
    }

    @Override
    protected final void id234677204() {

    }

    @Override
    protected final String id142006137() {
        // The help page is a format template. Its first placeholder gets the field's
        // id1986286646() plus " Word Cloud", and the second gets field.id142006137().
        return String.format(id406866189("/visualisations/help/wordCloudVisHelp.html"),
                field.id1986286646() + " Word Cloud", field.id142006137());
    }

    @Override
    protected final String id247932021() {
        return "";
    }

    @Override
    protected final synchronized void id142006137(String newName) {
        // The check runs only for BODY_TEXT, and every other field goes straight to super. For
        // BODY_TEXT, a crawl in a mode other than RENDER with id1847847967() false shows the
        // need_to_store_html message and returns without calling super. The same happens in RENDER
        // mode when id558649308() and id1847847967() are both false.
        if (field == uk.co.mivotor.seospider.B.id1434253325.BODY_TEXT) {
            seo.spider.config.id1193039905 configuration = id234677204_2.id406866189();
            boolean isJavascriptCrawl = configuration.id247932021().id2127871556() == CrawlerMode.RENDER
                    && configuration.id247932021().id558649308();
            boolean savingHtml = configuration.id247932021().id1847847967();

            if (!isJavascriptCrawl && !savingHtml) {
                id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.need_to_store_html"));
                return;
            }
        }

        super.id142006137(newName);
    }

    @Override
    protected final List<id499292051<uk.co.mivotor.ui.visualisations.a.id>> id1986286646() {

        // Each entry pairs the controls shown in one row with a lambda that copies a config's
        // value back into those controls.
        List<id499292051<uk.co.mivotor.ui.visualisations.a.id>> tabNodes = new ArrayList<>();
        // self and self1 to self9 all refer to this.
        WordCloudVisualisation self = this;
        // Limits the count to 1 to 1000 and starts from the word count in the current config.
        uk.co.mivotor.utils.V.g.b.id142006137 maxNumberOfWords =
                new uk.co.mivotor.utils.V.g.b.id142006137(1, 1000, () -> self.id1088717679().id1986286646());
        // Stores the new limit in the config and then calls id247932021.id406866189().
        maxNumberOfWords.id1986286646(() -> {
            int maxWords = maxNumberOfWords.id1986286646();
            uk.co.mivotor.utils.F.id234677204.id142006137("maxWords " + maxWords);
            self.id1088717679().id1986286646(maxWords);
            self.id247932021.id406866189();
        });

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.max_number_of_words.label")),
                maxNumberOfWords.id142006137()),
                (config) -> maxNumberOfWords.id1986286646(config.id1986286646())));

        tabNodes.add(id2070281971());
        tabNodes.add(id1042291041());

        WordCloudVisualisation self1 = this;
        // The range runs from 1 to 200. It commits only when the mouse is released, so dragging
        // sends no intermediate values. Both ends are cast to int, so 12.7 to 80.2 is stored as 12
        // and 80, and then id185793919() is called once for both.
        RangeSlider fontRange = new RangeSlider(1, 200, self1.id1088717679().id234677204(),
                self1.id1088717679().id1434253325());
        fontRange.setBlockIncrement(1);
        fontRange.setOnMouseReleased(event -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("fontSize range " + fontRange.getLowValue() + " - " + fontRange.getHighValue());
            self1.id1088717679().id((int) fontRange.getLowValue());
            self1.id1088717679().id234677204((int) fontRange.getHighValue());
            self1.id406866189_2.id575491747((int) fontRange.getLowValue());
            self1.id406866189_2.id1432038781((int) fontRange.getHighValue());
            self1.id406866189_2.id185793919();
        });

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.font_size_range.label")),
                fontRange),
                (config) -> {
                    fontRange.setLowValue(config.id234677204());
                    fontRange.setHighValue(config.id1434253325());
                }));

        WordCloudVisualisation self2 = this;
        uk.co.mivotor.utils.V.a.id1575318163<id1114862765> fontScaleBox =
                new uk.co.mivotor.utils.V.a.id1575318163<>(Arrays.asList(id1114862765.values()));
        fontScaleBox.id1986286646(self2.id1088717679().id());
        fontScaleBox.id1986286646((Consumer<id1114862765>) fontScale -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("font scale " + fontScale);
            self2.id1088717679().id1986286646(fontScale);
            self2.id406866189_2.id1986286646(fontScale);
        });

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.font_scale.label")),
                fontScaleBox.id1986286646()),
                (config) -> fontScaleBox.id1986286646(config.id())));

        tabNodes.add(id2070281971());

        WordCloudVisualisation self3 = this;
        // The spinner goes from 1 to 500 in steps of 1. Unlike the range sliders, its listener
        // fires on every value change.
        Spinner<Integer> numberOfAngles = new Spinner<>(1, 500, self3.id1088717679().id142006137(), 1);
        uk.co.mivotor.utils.V.g.b.id499292051.id1986286646(numberOfAngles);
        numberOfAngles.valueProperty().addListener((observable, oldValue, newValue) -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("angle count " + newValue);
            self3.id1088717679().id142006137(newValue);
            self3.id406866189_2.id1310657467(newValue);
        });

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.angle_count.label")),
                numberOfAngles),
                (config) -> numberOfAngles.getValueFactory().setValue(config.id142006137())));

        WordCloudVisualisation self4 = this;
        // The range is -90 to 90 with major ticks every 30, which labels -90, -60, -30, 0, 30, 60
        // and 90. As with the font range, values are truncated to int and sent only on mouse
        // release.
        RangeSlider angleRange = new RangeSlider(-90, 90, self4.id1088717679().id185793919(),
                self4.id1088717679().id406866189());
        angleRange.setBlockIncrement(10);
        angleRange.setShowTickMarks(true);
        angleRange.setShowTickLabels(true);
        angleRange.setMajorTickUnit(30f);
        angleRange.setOnMouseReleased(event -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("angle range " + angleRange.getLowValue() + " - " + angleRange.getHighValue());
            self4.id1088717679().id185793919((int) angleRange.getLowValue());
            self4.id1088717679().id406866189((int) angleRange.getHighValue());
            self4.id406866189_2.id1248119542((int) angleRange.getLowValue());
            self4.id406866189_2.id1801461608((int) angleRange.getHighValue());
            self4.id406866189_2.id185793919();
        });

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.angle_range.label")),
                angleRange),
                (config) -> {
                    angleRange.setLowValue(config.id185793919());
                    angleRange.setHighValue(config.id406866189());
                }));

        tabNodes.add(id2070281971());

        WordCloudVisualisation self5 = this;
        // createModeButton is called before colourSchemeBox and userColourPicker are assigned
        // below. This works only because the handlers read those fields when clicked, not when
        // created.
        ToggleButton schemesToggle = createModeButton(id2105954258.COLOUR_SCHEME);
        ToggleButton colourToggle = self5.createModeButton(id2105954258.USER_COLOUR);
        SegmentedButton colourMode = new SegmentedButton(schemesToggle, colourToggle);
        // SegmentedButton puts its buttons in one toggle group, so selecting the scheme toggle
        // deselects the user-colour toggle. setSelected does not fire onAction, so the config and
        // the disabled states are left as they are.
        ToggleButton button1 = (ToggleButton) colourMode.getButtons().getFirst();
        button1.setSelected(true);

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.colour_mode.label")),
                colourMode),
                (config) -> schemesToggle.setSelected(config.id499292051() == id2105954258.COLOUR_SCHEME)));

        WordCloudVisualisation self6 = this;
        // Lists every scheme constant and preselects the config's scheme. Each action stores the
        // chosen scheme and sends it to id406866189_2.
        self6.colourSchemeBox = new ComboBox<>();
        self6.colourSchemeBox.getItems().addAll(id1813236583.values());
        self6.colourSchemeBox.getSelectionModel().select(self6.id1088717679().id1491090013());
        self6.colourSchemeBox.setOnAction(event -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("colour scheme " + colourSchemeBox.getValue());
            self6.id1088717679().id1986286646(colourSchemeBox.getValue());
            self6.id406866189_2.id1986286646(self6.colourSchemeBox.getValue());
        });

        self6.colourSchemeBox.setCellFactory(listView -> new id1730246999());
        // The cell factory's lambda ignores its argument, so passing null still gives a button
        // cell rendered like the list cells.
        self6.colourSchemeBox.setButtonCell(self6.colourSchemeBox.getCellFactory().call(null));
        // Starts disabled when the config is in user-colour mode, which matches what the mode
        // toggles set on click.
        self6.colourSchemeBox.setDisable(self6.id1088717679().id499292051() == id2105954258.USER_COLOUR);

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.colour_scheme.label")),
                self6.colourSchemeBox),
                (config) -> self6.colourSchemeBox.getSelectionModel().select(config.id1491090013())));

        WordCloudVisualisation self7 = this;
        // The helper gets a setter that stores the colour, a getter for the current config colour,
        // and the id406866189_2 method that receives changes.
        self7.userColourPicker = self7.id1986286646(
                colour -> self7.id1088717679().id1434253325(colour),
                () -> self7.id1088717679().id1702790497(),
                self7.id406866189_2::id1500234459
        );
        self7.userColourPicker.setDisable(self7.id1088717679().id499292051() == id2105954258.COLOUR_SCHEME);

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.user_colour.label")),
                self7.userColourPicker),
                (config) -> this.userColourPicker.setValue(uk.co.mivotor.utils.V.id142006137.id1986286646(config.id1702790497()))));

        WordCloudVisualisation self8 = this;
        // Covers 0 to 1. The value is stored in the config as a float but sent to id406866189_2 as
        // a double on every change.
        Slider fadeOut = new Slider(0, 1, self8.id1088717679().id247932021());
        fadeOut.valueProperty().addListener((observable, oldValue, newValue) -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("fadeOut " + fadeOut.getValue());
            self8.id1088717679().id1986286646((float) fadeOut.getValue());
            self8.id406866189_2.id142006137(fadeOut.getValue());
        });

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.fade_out.label")),
                fadeOut),
                (config) -> fadeOut.setValue(config.id247932021())));

        tabNodes.add(id2070281971());

        WordCloudVisualisation self9 = this;
        // Uses the same picker helper as the user colour, but it is not tied to the colour mode
        // and is never disabled.
        ColorPicker backgroundColour = id1986286646(
                color -> self9.id1088717679().id247932021(color),
                () -> self9.id1088717679().id995128248(),
                self9.id406866189_2::id284993349);

        tabNodes.add(new id499292051<>(Arrays.asList(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.background_colour.label")),
                backgroundColour),
                (config) -> backgroundColour.setValue(uk.co.mivotor.utils.V.id142006137.id1986286646(config.id995128248()))));

        tabNodes.add(id2070281971());

        return tabNodes;
    }


    /** Get the node for a word cloud visualisation
     *
     * @param ngramTerms the ngram source
     * @param field the field to analyse
     * @param serialisers the object serialisers
     * @param settings the settings
     * @return the node for the word cloud visualisation
     */
    public static Node createNode(uk.co.mivotor.seospider.B.id ngramTerms, uk.co.mivotor.seospider.B.id1434253325 field,
                                  seo.spider.results.id serialisers, seo.spider.results.id1801461608 settings) {

        // Takes its defaults from the settings chain, so the caller supplies no default settings.
        uk.co.mivotor.utils.V.k.id185793919 defaultConfig = settings.id406866189().id185793919()
                .id247932021().id896187477().id185793919();
        // An empty name and a no-op updater mean loads never refill ngramTerms, so the caller's
        // terms are shown as given.
        WordCloudVisualisation newVis = new WordCloudVisualisation("", ngramTerms,
                (source, visualisation) -> {},
                field,
                serialisers,
                settings,
                () -> new uk.co.mivotor.ui.visualisations.a.id1491090013(defaultConfig));
        newVis.id142006137_2 = null;
        // Removing by index shifts the list after each call. From items 0 to 5, the two remove(0)
        // calls drop 0 and 1, and the three remove(1) calls then drop the original 3, 4 and 5,
        // keeping the original 2.
        newVis.id1986286646_2.id406866189_2.getItems().remove(0);
        newVis.id1986286646_2.id406866189_2.getItems().remove(0);
        newVis.id1986286646_2.id406866189_2.getItems().remove(1);
        newVis.id1986286646_2.id406866189_2.getItems().remove(1);
        newVis.id1986286646_2.id406866189_2.getItems().remove(1);
        // Goes through the override above, so a BODY_TEXT node still gets the stored-HTML check.
        newVis.id142006137("");
        return newVis.id1986286646_2.id1986286646_2;
    }

    /**
     * The button's label is the mode's id185793919. It starts selected only when the config
     * already holds that mode.
     */
    private ToggleButton createModeButton(id2105954258 colourMode) {

        ToggleButton schemesToggle = new ToggleButton(colourMode.id185793919);
        schemesToggle.setSelected(id1088717679().id499292051() == colourMode);
        schemesToggle.setOnAction(event -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("colour mode " + colourMode);
            // Stores the mode, enables exactly one of the picker and the scheme box, and then
            // sends the mode to id406866189_2.
            id1088717679().id1986286646(colourMode);
            userColourPicker.setDisable(colourMode == id2105954258.COLOUR_SCHEME);
            colourSchemeBox.setDisable(colourMode == id2105954258.USER_COLOUR);
            id406866189_2.id1986286646(colourMode);
        });

        return schemesToggle;
    }
}
