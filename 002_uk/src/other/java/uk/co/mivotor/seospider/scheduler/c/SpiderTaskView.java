/*
 * Builds the spider-task panel of the scheduler dialog: a headless toggle, crawler mode and list
 * source selectors, a seed input, crawl and auth config file inputs, and a Google account row. The
 * constructor creates the controls and wires the browse buttons to file choosers that remember
 * their last directories. It then fills each control from date_start and binds date_start's
 * properties to the controls. refreshControls and updateGoogleSheetRow are hooked to both
 * selectors, so the seed row is relabelled and the Google account input is added to or removed
 * from id185793919_3 as the mode or source changes. id185793919 lays everything out in a
 * four-column grid.
 */
package uk.co.mivotor.seospider.scheduler.c;

import java.io.File;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.id1193039905;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id489604646;

import uk.co.mivotor.seospider.scheduler.ListSource;
import uk.co.mivotor.seospider.scheduler.id1042291041;
import uk.co.mivotor.seospider.scheduler.id2070281971;
import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.a.id1102471842;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id531321837;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id558649308;

public final class SpiderTaskView extends uk.co.mivotor.utils.e.b.id1491090013
{
    /**
     * These texts are static because each is used in three places: the input tooltip, the label
     * tooltip and the help popover.
     */
    private static final String CRAWL_CONFIG_TOOLTIP = id1986286646.id1986286646("scheduling.startopts.crawlconfig.tooltip");
    private static final String AUTH_CONFIG_TOOLTIP = id1986286646.id1986286646("scheduling.startopts.authconfig.tooltip");
    
    /**
     * Task model: its values fill the controls in the constructor, and its properties are then
     * bound to those controls.
     */
    private final id247932021 date_start;
    private final CheckBox headlessCheckBox;
    private final id1575318163<SpiderMode> modeSelector;
    private final id1575318163<ListSource> listSourceSelector;
    /**
     * Starts hidden; updateListControls shows it only in list mode.
     */
    private final Node listSourceRow;
    private final Label l_seed_url;
    private final id531321837 seedInput;
    private final Button b_seed;
    private final Button b_help;
    private final id531321837 crawlConfigInput;
    private final Button b_seed2;
    private final id531321837 authConfigInput;
    private final Button b_seed3;
    
    private final id1193039905 config;
    private final uk.co.mivotor.utils.V.c.f.id1986286646 googleSheetInput;
    /**
     * Per-kind last directories taken from config. A browse handler reads one before opening its
     * chooser, and the crawl config and seed handlers store the picked file's parent back into it.
     */
    private final id489604646 lastDirectories;
    private final Window owner;

    SpiderTaskView(
            final id247932021 date_start,
            final id1193039905 config,
            final Window owner
    )
    {
        super(id1986286646.id1986286646("scheduling.task.spider.summary"));
        
        headlessCheckBox = new CheckBox();
        headlessCheckBox.setId("scheduler_headless");
        headlessCheckBox.setTooltip(id762949364.id1986286646(
            id1986286646.id1986286646("scheduling.exportopts.options.headless.tooltip"), 
            400.0
        ));
        
        // Only SPIDER and LIST are offered here, even if SpiderMode has other values.
        modeSelector = new id1575318163<>(
            Arrays.asList(SpiderMode.SPIDER, SpiderMode.LIST),
            id558649308::id1986286646
        );
        modeSelector.id185793919();
        modeSelector.id142006137(id1986286646.id1986286646("scheduling.startopts.crawlermode.tooltip"));
        modeSelector.id1986286646("scheduler_crawl_mode");
        
        // Every ListSource value is offered.
        listSourceSelector = new id1575318163<>(
            Arrays.asList(ListSource.values()),
            id558649308::id1986286646
        );
        listSourceSelector.id185793919();
        listSourceSelector.id142006137(id1986286646.id1986286646("scheduling.startopts.listsource.tooltip"));
        listSourceSelector.id1986286646("scheduler_list_source");
        
        listSourceRow = spacedRow(
            10.0, 
            new Label(id1986286646.id1986286646("scheduling.startopts.listsource")), 
            listSourceSelector.id1986286646()
        );
        listSourceRow.setVisible(false);
        
        l_seed_url = new Label();
        seedInput = new id531321837();
        b_seed = createBrowseButton();
        b_help = new Button();
        // Its action is not set here; updateSeedControls replaces it on each refresh so the
        // popover text follows the current mode and source.
        b_help.setGraphic(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.QUESTION_CIRCLE));
        
        this.crawlConfigInput = new id531321837();
        this.b_seed2 = createBrowseButton();
        
        this.authConfigInput = new id531321837();
        this.b_seed3 = createBrowseButton();
        
        this.date_start = date_start;
        this.config = config;
        this.lastDirectories = config.id185793919().id247932021();
        this.owner = owner;

        // The Google account input is built from a config value and a date_start value, then given
        // a tooltip. Its node is only placed in id185793919_3 by updateGoogleSheetRow.
        this.googleSheetInput = uk.co.mivotor.utils.V.c.f.id1986286646
            .id1986286646(this.config.id().id185793919(), this.date_start.id573624955())
            .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("savelocation.googleaccount.tooltip"))
            .id185793919();
            
        seedInput.id185793919("scheduler_crawl_seed_input");
        // Both selectors re-run refreshControls, so the seed label, prefix, tooltip and browse
        // visibility track the current choice.
        modeSelector.id1986286646((Consumer<SpiderMode>) mode -> refreshControls());
        listSourceSelector.id1986286646((Consumer<ListSource>) source -> refreshControls());
        crawlConfigInput.id185793919("scheduler_crawl_config");
        crawlConfigInput.id1986286646(id762949364.id1986286646(CRAWL_CONFIG_TOOLTIP, 400.0));
        crawlConfigInput.id1986286646("*.seospiderconfig");
        authConfigInput.id185793919("scheduler_crawl_auth_config");
        authConfigInput.id1986286646(id762949364.id1986286646(AUTH_CONFIG_TOOLTIP, 400.0));
        authConfigInput.id1986286646("*.seospiderauthconfig");
        
        // Opens the chooser at the last crawl config directory with a single filter. A cancelled
        // dialog returns null and leaves both the stored directory and the input unchanged.
        this.b_seed2.setOnAction(given0 -> {
            final uk.co.mivotor.utils.V.c.d.id185793919 chooser = uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
            uk.co.mivotor.utils.V.id406866189.id142006137(chooser, this.lastDirectories.id1434253325());
            chooser.id142006137(id1986286646.id1986286646("scheduling.startopts.crawlconfig.filechooser"));
            chooser.id1986286646().add(seo.spider.ui.e.id1986286646.id499292051());
            final File file = chooser.id142006137(owner);
            if(file != null)
            {
                this.lastDirectories.id142006137(file.getParent());
                crawlConfigInput.id142006137(file.getAbsolutePath());
            }
        });
        
        this.b_seed3.setOnAction(given0 -> {
            final uk.co.mivotor.utils.V.c.d.id185793919 chooser = uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
            chooser.id142006137(id1986286646.id1986286646("scheduling.startopts.authconfig.filechooser"));
            uk.co.mivotor.utils.V.id406866189.id142006137(chooser, this.lastDirectories.id499292051());
            chooser.id1986286646().add(seo.spider.ui.e.id1986286646.id1491090013());
            // Optional.ofNullable turns a cancelled chooser into a no-op. This handler reads the
            // auth directory but only fills authConfigInput.
            Optional.ofNullable(chooser.id142006137(owner))
                    .ifPresent(file -> authConfigInput.id142006137(((File)file).getAbsolutePath()));
        });
        // The seed chooser is for list files and takes several filters at once through addAll.
        this.b_seed.setOnAction(given1 -> {
            final uk.co.mivotor.utils.V.c.d.id185793919 chooser = uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
            uk.co.mivotor.utils.V.id406866189.id142006137(chooser, this.lastDirectories.id234677204());
            chooser.id142006137(id1986286646.id1986286646("scheduling.startopts.crawlseed.list.filechooser"));
            chooser.id1986286646().addAll(seo.spider.ui.e.id1986286646.id945878610());
            final File file2 = chooser.id142006137(owner);
            if(file2 != null)
            {
                this.lastDirectories.id1986286646(file2.getParent());
                this.seedInput.id142006137(file2.getAbsolutePath());
            }
        });
        
        // Sets labels, prefix and visibility for the selectors' initial values before any stored
        // values are restored.
        refreshControls();
        
        // resolveFile depends on the crawl config currently entered, so the seed is interpreted
        // against that config.
        id1986286646(seedInput, given0 -> resolveFile(given0));
     
        id1986286646(crawlConfigInput, id2070281971::id234677204);
        id1986286646(authConfigInput, id2070281971::id1434253325);
 
        updateGoogleSheetRow();
        
        // The selectors are restored before the text inputs because refreshControls, hooked to
        // both selectors, clears seedInput. Restoring the seed afterwards keeps it from being
        // wiped.
        headlessCheckBox.setSelected(date_start.id408850257());
        modeSelector.id1986286646(date_start.id414690076());
        listSourceSelector.id1986286646(date_start.id572566409());
        seedInput.id142006137(date_start.id990626564());
        crawlConfigInput.id142006137(date_start.id695894389());
        authConfigInput.id142006137(date_start.id2019801722());
        googleSheetInput.id142006137().id1986286646(date_start.id2127871556());
        
        // Binding is done only after the controls hold date_start's values. A bound property takes
        // the observed value at once, so binding first would replace the stored values with the
        // controls' empty defaults.
        this.date_start.id1970062486().bind((ObservableValue) headlessCheckBox.selectedProperty());
        this.date_start.id617849390().bind(modeSelector.id());
        this.date_start.id346525037().bind(listSourceSelector.id());
        this.date_start.id1879221382().bind((ObservableValue) seedInput.id247932021());
        this.date_start.id1152718549().bind((ObservableValue) crawlConfigInput.id247932021());
        this.date_start.id1102471842().bind((ObservableValue) authConfigInput.id247932021());
        // Keeps the Google account input's registration in step with every mode or source change
        // after construction.
        listSourceSelector.id().addListener((obs, oldVal, newVal) -> updateGoogleSheetRow());
        modeSelector.id().addListener((obs, oldVal, newVal) -> updateGoogleSheetRow());
        updateGoogleSheetRow();
        
    }

    /**
     * Grid rows from top to bottom: headless, mode with list source, seed with browse and help,
     * Google account, separator, crawl config, auth config. Column 2 holds the browse buttons and
     * column 3 the help buttons.
     */
    @Override
    public final Region id185793919()
    {
        final GridPane pane = uk.co.mivotor.utils.e.b.a.id247932021.id1986286646();
        pane.getColumnConstraints()
            .add(uk.co.mivotor.utils.e.b.a.id247932021.id142006137());

        final Label lHeadless = new Label(id1986286646.id1986286646("scheduling.startopts.headless_mode"));
        final Label lHeadlessReq = new Label("(" + id1986286646.id1986286646("scheduling.startopts.headless_req") + ")");
        lHeadlessReq.getStyleClass().add("italic-text");
        pane.add(lHeadless, 0, 0);
        pane.add(spacedRow(20.0, headlessCheckBox, lHeadlessReq), 1, 0);

        pane.add(new Label(id1986286646.id1986286646("scheduling.startopts.crawlermode")), 0, 1);
        pane.add(spacedRow(20.0, modeSelector.id1986286646(), listSourceRow), 1, 1);

        pane.add(l_seed_url, 0, 2);
        pane.add(seedInput.id185793919(), 1, 2);
        pane.add(b_seed, 2, 2);
        pane.add(b_help, 3, 2);

        Label googleSheetLabel = googleSheetInput.id1986286646();
        Node googleSheetRow = spacedRow(
            10.0, 
            googleSheetInput.id185793919(), 
            googleSheetInput.id406866189()
        );
        // The label and the row each need their own binding. Both are visible only when the mode
        // is LIST and the source is GOOGLE_SHEET; any other combination hides them.
        googleSheetLabel.visibleProperty().bind(
            listSourceSelector.id().isEqualTo(ListSource.GOOGLE_SHEET)
            .and(modeSelector.id().isEqualTo(SpiderMode.LIST))
        );
        googleSheetRow.visibleProperty().bind(
            listSourceSelector.id().isEqualTo(ListSource.GOOGLE_SHEET)
            .and(modeSelector.id().isEqualTo(SpiderMode.LIST))
        );
        pane.add(googleSheetLabel, 0, 3);
        pane.add(googleSheetRow, 1, 3);

        final Separator separator1 = uk.co.mivotor.utils.V.g.b.id185793919.id185793919();
        separator1.setPadding(new Insets(10.0, 0.0, 10.0, 0.0));
        // Spans all four columns so the divider runs under the help buttons too.
        GridPane.setColumnSpan(separator1, 4);
        pane.add(separator1, 0, 4);

        final Label crawlConfigLabel = new Label(id1986286646.id1986286646("scheduling.startopts.crawlconfig"));
        // Unlike b_help, this help button always shows the fixed crawl config text.
        final Button crawlConfigHelp = new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(FontAwesome.Glyph.QUESTION_CIRCLE)
            .id1986286646(given0 -> showHelpPopOver(
                (Node) ((ActionEvent) given0).getSource(), 
                CRAWL_CONFIG_TOOLTIP))
            .id();
        crawlConfigLabel.setTooltip(id762949364.id1986286646(CRAWL_CONFIG_TOOLTIP, 400.0));
        pane.add(crawlConfigLabel, 0, 5);
        pane.add(crawlConfigInput.id185793919(), 1, 5);
        pane.add(b_seed2, 2, 5);
        pane.add(crawlConfigHelp, 3, 5);

        final Label authConfigLabel = new Label(id1986286646.id1986286646("scheduling.startopts.authconfig"));
        final Button authConfigHelp = new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(FontAwesome.Glyph.QUESTION_CIRCLE)
            .id1986286646(given0 -> showHelpPopOver(
                (Node) ((ActionEvent) given0).getSource(), 
                AUTH_CONFIG_TOOLTIP))
            .id();
            
        authConfigLabel.setTooltip(id762949364.id1986286646(AUTH_CONFIG_TOOLTIP, 400.0));
        pane.add(authConfigLabel, 0, 6);
        pane.add(authConfigInput.id185793919(), 1, 6);
        pane.add(b_seed3, 2, 6);
        pane.add(authConfigHelp, 3, 6);

        uk.co.mivotor.utils.e.b.a.id247932021.id1986286646(pane);
        return pane;
    }
    
    @Override
    public final Optional<String> id406866189()
    {
        return Optional.empty();
    }

    @Override
    public final String id1986286646()
    {
        // This is the localised display name; the next method returns a fixed, untranslated
        // identifier.
        return id1986286646.id1986286646("scheduling.task.spider");
    }

    @Override
    public final String id142006137()
    {
        return "Spider";
    }
    
    @Override
    public final String id234677204()
    {
        return "task_spider_view";
    }
    
    @Override
    public final Node id()
    {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.SPIDER);
    }

    /**
     * Reads both selectors once and passes the same pair to all three updates so they cannot
     * disagree.
     */
    private void refreshControls()
    {
        SpiderMode mode = modeSelector.id406866189();
        ListSource source = listSourceSelector.id406866189();
        updateListControls(mode, source);
        updateSeedControls(mode, source);
        updateSeedPrefix(mode, source);
    }

    private void updateListControls(SpiderMode mode, ListSource source)
    {
        // Browse is only meaningful for list mode reading from a file; the list source row shows
        // for any list mode.
        b_seed.setVisible(mode == SpiderMode.LIST && source == ListSource.FILE);
        listSourceRow.setVisible(mode == SpiderMode.LIST);
    }

    private void updateSeedControls(SpiderMode mode, ListSource source)
    {
        // In list mode the label comes from the chosen source; otherwise it is the fixed crawl
        // seed text.
        l_seed_url.setText(mode == SpiderMode.LIST ? source.id406866189() : id1986286646.id1986286646("scheduling.startopts.crawlseed"));
        l_seed_url.setTooltip(id762949364.id1986286646(seedTooltip(mode, source), 400.0));
        // Every mode or source change empties the seed, so switching from SPIDER to LIST discards
        // a typed URL.
        seedInput.id142006137("");
        seedInput.id1986286646(mode == SpiderMode.LIST && source == ListSource.FILE ? "" : "https://");
        seedInput.id1986286646(id762949364.id1986286646(seedTooltip(mode, source), 400.0));
        // The lambda captures this call's mode and source, which is why the action is replaced on
        // every refresh.
        b_help.setOnAction(given0 -> showHelpPopOver((Node) given0.getSource(), seedTooltip(mode, source)));
    }

    private static String seedTooltip(SpiderMode mode, ListSource source)
    {
        // List mode takes its help text from the source; spider mode uses the crawl seed tooltip.
        return mode == SpiderMode.LIST ? source.id185793919() : id1986286646.id1986286646("scheduling.startopts.crawlseed.crawl.tooltip");
    }

    private void updateSeedPrefix(SpiderMode mode, ListSource source)
    {
        // List mode uses the source's own function for the seed, and spider mode resolves it with
        // resolveFile.
        id1986286646(seedInput, 
            mode == SpiderMode.LIST ? source.id234677204() : this::resolveFile);
    }

    // The Google account input is only registered while list mode reads from a Google Sheet
    private void updateGoogleSheetRow()
    {
        // Runs both from the constructor and from listeners on both selectors.
        if (modeSelector.id406866189() == SpiderMode.LIST && listSourceSelector.id406866189() == ListSource.GOOGLE_SHEET) {
            this.id185793919_3.add(googleSheetInput.id());
        } else {
            this.id185793919_3.remove(googleSheetInput.id());
        }
    }

    /**
     * A new popover is built on each click: the text is placed in a padded label inside a
     * BorderPane, and the popover is shown against b_can with its arrow at the right centre.
     */
    private static void showHelpPopOver(Node b_can, String crawlConfigTooltip)
    {
        Label label = new Label(crawlConfigTooltip);
        label.setPadding(new Insets(5.0, 10.0, 5.0, 10.0));
        BorderPane borderPane = new BorderPane(label);
        id1102471842 popOver = new id1102471842(borderPane);
        popOver.id1986286646(org.controlsfx.control.PopOver.ArrowLocation.RIGHT_CENTER);
        popOver.id142006137(b_can);
    }

    /**
     * Shared by the three browse buttons so they have the same text and folder icon.
     */
    private static Button createBrowseButton()
    {
        return new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.browse"))
            .id1986286646(uk.co.mivotor.utils.V.e.id185793919.FOLDER_OPEN)
            .id();
    }

    /**
     * The crawl config path is read from crawlConfigInput at call time. Editing that input
     * therefore changes how a later seed is resolved.
     */
    private uk.co.mivotor.utils.utils.id284993349 resolveFile(String input) {
        return id2070281971.id1986286646(
            input, 
            id1042291041.id1986286646(
                this.config.id().id185793919(), 
                this.crawlConfigInput.id1434253325(), 
                this.config
            ).id142006137()
        );
    }

    /**
     * Returns an HBox with the given gap, whose children are left-aligned and vertically centred.
     */
    private static Node spacedRow(double spacing, Node... nodes) {
        HBox hbox = new HBox(spacing, nodes);
        hbox.setAlignment(Pos.CENTER_LEFT);
        return hbox;
    }

}
