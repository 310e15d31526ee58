/*
 * Builds the scheduler form for a spider task and keeps a Task2 in step with it. The constructor
 * creates the controls and wires the browse buttons and change handlers. It then loads the task's
 * current values into the controls, and only after that binds the task's properties to them, so
 * later edits flow straight into the task. The crawl mode and list source drive refresh(), which
 * shows or hides rows, swaps the seed field between a URL input and a file-path input, and moves
 * the seed validator to whichever input is shown. Both seed inputs write into one shared crawlSeed
 * property that feeds the task, and createContent2 places the same controls in a four-column grid.
 */
package uk.co.mivotor.seospider.scheduler.ui;

import java.io.File;
import java.util.Arrays;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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

import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.UiConfig;
import seo.spider.ui.filters.FileFilters;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.ListSource;
import uk.co.mivotor.seospider.scheduler.ScheduleHelper;
import uk.co.mivotor.seospider.scheduler.ScheduleValidator;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.display.SeedInputField;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.google.account.GoogleAccountSelector;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.store.StringHistory;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.controls.GridLayouts;
import uk.co.mivotor.utils.utils.SizeUnit;
import uk.co.mivotor.utils.utils.ValidationResult;

/** Scheduler pane for the spider task's start-up options. */
public final class SpiderTaskPane extends uk.co.mivotor.utils.settings.CompositeConfigItem {
  /**
   * Used both as the hover tooltip and as the text of the help pop-over for the crawl config row,
   * so the two always show the same wording.
   */
  private static final String CRAWL_CONFIG_TOOLTIP = Messages.translate(
    "scheduling.startopts.crawlconfig.tooltip");
  private static final String AUTH_CONFIG_TOOLTIP = Messages.translate(
    "scheduling.startopts.authconfig.tooltip");
  private final Task2 task;
  private final CheckBox headlessCheckBox;
  private final DropDown<SpiderMode> crawlModeDropdown;
  private final uk.co.mivotor.utils.ui.components.DropDown<ListSource> listSourceDropdown;
  /**
   * Row holding the list-source label and dropdown; it is shown only while the crawl mode is LIST.
   */
  private final Node listSourceRow;
  private final Label crawlSeedLabel;
  private final SeedInputField crawlSeedInput;
  private final ClearableTextInput listFileInput;
  /**
   * Its centre is swapped by updateSeedInput between the URL seed field and the list-file path
   * field, so only one seed input is on screen at a time.
   */
  private final BorderPane crawlSeedPane;
  private final Button listFileBrowse;
  private final Button crawlSeedHelp;
  private final ClearableTextInput crawlConfigInput;
  private final Button crawlConfigBrowse;
  private final ClearableTextInput authConfigInput;
  private final Button authConfigBrowse;
  private final SpiderConfig config;
  private final GoogleAccountSelector googleAccountSelector;
  private final UiConfig uiConfig;
  private final Window window;
  /**
   * Single value the task's crawl seed is bound to; whichever of the two seed inputs was edited
   * last supplies it.
   */
  private final StringProperty crawlSeed;

  public SpiderTaskPane(Task2 task, SpiderConfig config,
    Window window
  ) {
    super(Messages.translate("scheduling.task.spider.summary"));
    this.headlessCheckBox = new CheckBox();
    this.headlessCheckBox.setId("scheduler_headless");
    this.headlessCheckBox.setTooltip(ControlFactory.tooltip(Messages.translate(
      "scheduling.exportopts.options.headless.tooltip")));
    this.crawlModeDropdown = new DropDown<>(Arrays.asList(SpiderMode.SPIDER, SpiderMode.LIST),
      SizeUnit::getLocalizedName);
    // A selection is needed before refresh() runs: updateSeedBinding switches on the mode, and a
    // switch on a null enum throws NullPointerException.
    this.crawlModeDropdown.selectFirst();
    this.crawlModeDropdown.setTooltip(Messages.translate("scheduling.startopts.crawlermode.tooltip"));
    this.crawlModeDropdown.setId("scheduler_crawl_mode");
    this.listSourceDropdown = new DropDown<>(Arrays.asList(ListSource.values()),
      ListSource::getLabel);
    // Also needs a selection up front, because updateSeedInput calls source.getHelpText() even in
    // SPIDER mode.
    this.listSourceDropdown.selectFirst();
    this.listSourceDropdown.setTooltip(Messages.translate("scheduling.startopts.listsource.tooltip"));
    this.listSourceDropdown.setId("scheduler_list_source");
    this.listSourceRow = hbox(10, new Label(Messages.translate(
      "scheduling.startopts.listsource")), this.listSourceDropdown.getNode());
    // Hidden at first; updateVisibility sets it again on every refresh.
    this.listSourceRow.setVisible(false);
    this.crawlSeedLabel = new Label();
    this.crawlSeedPane = new BorderPane();
    this.listFileBrowse = createBrowseButton();
    this.crawlSeedHelp = new Button();
    this.crawlSeedHelp.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.QUESTION_CIRCLE));
    this.crawlConfigInput = new ClearableTextInput();
    this.crawlConfigBrowse = createBrowseButton();
    this.authConfigInput = new ClearableTextInput();
    this.authConfigBrowse = createBrowseButton();
    // Starts empty; the two text listeners below copy every edit of either seed input into it.
    this.crawlSeed = new SimpleStringProperty("");
    this.task = task;
    this.config = config;
    // Holds the last-used directories that the browse handlers read as start folders and partly
    // write back.
    this.uiConfig = config.getExcludeConfig().getDisplayConfig();
    this.window = window;
    this.googleAccountSelector = GoogleAccountSelector.createPanel(
      this.config.getInternalUrlSettings().getDirectory()).withName(
        UiStrings.translate("savelocation.googleaccount.tooltip")).build();
    this.googleAccountSelector.selectAccount("scheduler_drive_account");
    StringHistory history = this.config.getExcludeConfig().getDisplayConfig()
      .getRecentCrawls();
    this.crawlSeedInput = new SeedInputField(history);
    // Keeps crawlSeed equal to the URL field's latest text.
    this.crawlSeedInput.textProperty().addListener((ov, old, newValue) ->
      this.crawlSeed.setValue(newValue));
    this.listFileInput = new ClearableTextInput();
    this.listFileInput.setInputId("scheduler_crawl_seed_input");
    this.listFileInput.suspend(true);
    this.listFileInput.textProperty().addListener((ov, old, newValue) ->
      this.crawlSeed.setValue(newValue));
    // Gives crawlSeed the task's seed before any input is filled; the setText calls further down
    // then pass the same text through the listeners.
    this.crawlSeed.setValue(task.getCrawlSeed());
    this.crawlModeDropdown.setOnAction(mode -> refresh());
    this.listSourceDropdown.setOnAction(source -> refresh());
    this.crawlConfigInput.setInputId("scheduler_crawl_config");
    this.crawlConfigInput.setTooltip(ControlFactory.tooltip(CRAWL_CONFIG_TOOLTIP));
    this.crawlConfigInput.setPromptText("*.json *.seospiderconfig");
    this.authConfigInput.setInputId("scheduler_crawl_auth_config");
    this.authConfigInput.setTooltip(ControlFactory.tooltip(AUTH_CONFIG_TOOLTIP));
    this.authConfigInput.setPromptText("*.seospiderauthconfig");
    // Opens a chooser starting in the last config directory; on cancel the file is null and
    // nothing changes, otherwise the parent folder is remembered in uiConfig and the absolute path
    // goes into the config field.
    this.crawlConfigBrowse.setOnAction(event -> {
      UiConfig ui = this.uiConfig;
      FileChooserWrapper chooser = FileChooserFactory.create();
      DirectoryPreferences.applyInitialDirectory(chooser, ui.getConfigOpenSaveDir());
      chooser.setTitle(Messages.translate("scheduling.startopts.crawlconfig.filechooser"));
      chooser.getExtensionFilters().add(FileFilters.spiderConfigAllFilter());
      File file = chooser.showSaveDialog(this.window);
      if (file != null) {
        ui.setConfigOpenSaveDir(file.getParent());
        this.crawlConfigInput.setText(file.getAbsolutePath());
      }
    });
    // The auth chooser starts in getCookiesOpenSaveDir but writes no directory back; a cancelled
    // dialog yields an empty Optional and leaves the field as it was.
    this.authConfigBrowse.setOnAction(event -> {
      UiConfig ui = this.uiConfig;
      FileChooserWrapper chooser = FileChooserFactory.create();
      chooser.setTitle(Messages.translate("scheduling.startopts.authconfig.filechooser"));
      DirectoryPreferences.applyInitialDirectory(chooser, ui.getCookiesOpenSaveDir());
      chooser.getExtensionFilters().add(FileFilters.authConfigFilter());
      Optional.ofNullable(chooser.showSaveDialog(this.window))
        .ifPresent(file -> this.authConfigInput.setText(file.getAbsolutePath()));
    });
    // Fills the list-file path field; that text then reaches crawlSeed through its listener.
    this.listFileBrowse.setOnAction(event -> {
      UiConfig ui = this.uiConfig;
      FileChooserWrapper chooser = FileChooserFactory.create();
      DirectoryPreferences.applyInitialDirectory(chooser, ui.getName());
      chooser.setTitle(Messages.translate("scheduling.startopts.crawlseed.list.filechooser"));
      chooser.getExtensionFilters().addAll(FileFilters.allFilters());
      File file = chooser.showSaveDialog(this.window);
      if (file != null) {
        ui.setName(file.getParent());
        this.listFileInput.setText(file.getAbsolutePath());
      }
    });
    // Runs once with the default selections so that the seed label, the seed pane and a validator
    // exist before the task's values are loaded.
    this.refresh();
    // The config and auth validators are attached once, whereas the seed validator is moved by
    // each refresh.
    bindValue(this.crawlConfigInput, ScheduleValidator::validateConfigFile);
    bindValue(this.authConfigInput, ScheduleValidator::validateAuthConfigFile);
    this.updateAccountValidity();
    Task2 current = task;
    this.headlessCheckBox.setSelected(current.isHeadless());
    this.crawlModeDropdown.setSelectedItem(current.getSpiderMode());
    this.listSourceDropdown.setSelectedItem(current.getListSource());
    // A LIST crawl read from a FILE puts the seed into the path field and every other case puts it
    // into the URL field. This matches the input refresh shows for the same mode and source.
    if (current.getSpiderMode() == SpiderMode.LIST && current.getListSource() == ListSource.FILE) {
      this.listFileInput.setText(current.getCrawlSeed());
    } else {
      this.crawlSeedInput.setText(current.getCrawlSeed());
    }
    this.crawlConfigInput.setText(current.getConfig2());
    this.authConfigInput.setText(current.getAuthConfigPath());
    this.googleAccountSelector.getAccountSelector().setSelectedItem(current.getOutputFileName());
    // The bindings come after the loading on purpose. Binding a property replaces its value with
    // the bound value, so binding earlier would push the empty defaults into the task before its
    // own values were read.
    this.task.headlessProperty().bind(this.headlessCheckBox.selectedProperty());
    this.task.spiderModeProperty().bind(this.crawlModeDropdown.valueProperty());
    this.task.listSourceProperty().bind(this.listSourceDropdown.valueProperty());
    this.task.crawlSeedProperty().bind(this.crawlSeed);
    this.task.configProperty().bind(this.crawlConfigInput.textProperty());
    this.task.authConfigPathProperty().bind(this.authConfigInput.textProperty());
    // When no account is selected, the task gets an empty string rather than null.
    this.task.outputFileNameProperty().bind(Bindings
      .when(this.googleAccountSelector.getAccountSelector().valueProperty().isNotNull())
      .then(this.googleAccountSelector.getAccountSelector().valueProperty())
      .otherwise(""));
    // Re-checks whether the account choice must be valid each time the mode or source changes.
    this.listSourceDropdown.valueProperty().addListener((ov, old, now) -> updateAccountValidity());
    this.crawlModeDropdown.valueProperty().addListener((ov, old, now) -> updateAccountValidity());
    this.updateAccountValidity();
  }

  @Override
  public Optional<String> getDescription2() {
    return Optional.empty();
  }

  @Override
  public Region createContent2() {
    // Rows: 0 headless, 1 mode and list source, 2 seed with browse and help, 3 account, 4
    // separator, 5 crawl config, 6 auth config. Columns: label, input, browse, help.
    GridPane grid = GridLayouts.createGrid();
    grid.getColumnConstraints().add(GridLayouts.createColumn());
    Label headlessLabel = new Label(Messages.translate("scheduling.startopts.headless_mode"));
    Label headlessReq = new Label("(" + Messages.translate(
      "scheduling.startopts.headless_req") + ")");
    headlessReq.getStyleClass().add("italic-text");
    grid.add(headlessLabel, 0, 0);
    grid.add(hbox(20, this.headlessCheckBox, headlessReq), 1, 0);
    grid.add(new Label(Messages.translate("scheduling.startopts.crawlermode")), 0, 1);
    grid.add(hbox(20, this.crawlModeDropdown.getNode(), this.listSourceRow), 1, 1);
    grid.add(this.crawlSeedLabel, 0, 2);
    grid.add(this.crawlSeedPane, 1, 2);
    grid.add(this.listFileBrowse, 2, 2);
    grid.add(this.crawlSeedHelp, 3, 2);
    Label gsLabel = this.googleAccountSelector.getLabel();
    Node gsPicker = hbox(10, this.googleAccountSelector.getContent(),
      this.googleAccountSelector.getManageButton());
    // The account row is shown only for LIST mode with GOOGLE_SHEET, the same condition under
    // which updateAccountValidity requires a valid account.
    gsLabel.visibleProperty().bind(this.listSourceDropdown.valueProperty().isEqualTo(ListSource.GOOGLE_SHEET).and(
      this.crawlModeDropdown.valueProperty().isEqualTo(SpiderMode.LIST)));
    gsPicker.visibleProperty().bind(this.listSourceDropdown.valueProperty().isEqualTo(ListSource.GOOGLE_SHEET).and(
      this.crawlModeDropdown.valueProperty().isEqualTo(SpiderMode.LIST)));
    grid.add(gsLabel, 0, 3);
    grid.add(gsPicker, 1, 3);
    Separator horizontalSeparator = Spacers.horizontalSeparator();
    horizontalSeparator.setPadding(new Insets(10, 0, 10, 0));
    // Spans all four columns so the separator runs across the whole grid.
    GridPane.setColumnSpan(horizontalSeparator, 4);
    grid.add(horizontalSeparator, 0, 4);
    Label crawlConfigLabel = new Label(Messages.translate("scheduling.startopts.crawlconfig"));
    Button infoBtn = new ButtonBuilder()
      .graphic(FontAwesome.Glyph.QUESTION_CIRCLE)
      .eventHandler((EventHandler<ActionEvent>) event ->
        showHelpPopOver((Node) event.getSource(), CRAWL_CONFIG_TOOLTIP))
      .build();
    crawlConfigLabel.setTooltip(ControlFactory.tooltip(CRAWL_CONFIG_TOOLTIP));
    grid.add(crawlConfigLabel, 0, 5);
    // The crawl config field is placed through the node returned by updateEnabled(), the same call
    // updateSeedInput uses for the list-file field.
    grid.add(this.crawlConfigInput.updateEnabled(), 1, 5);
    grid.add(this.crawlConfigBrowse, 2, 5);
    grid.add(infoBtn, 3, 5);
    Label authConfigLabel = new Label(Messages.translate("scheduling.startopts.authconfig"));
    Button authInfoBtn = new ButtonBuilder()
      .graphic(FontAwesome.Glyph.QUESTION_CIRCLE)
      .eventHandler((EventHandler<ActionEvent>) event ->
        showHelpPopOver((Node) event.getSource(), AUTH_CONFIG_TOOLTIP))
      .build();
    authConfigLabel.setTooltip(ControlFactory.tooltip(AUTH_CONFIG_TOOLTIP));
    grid.add(authConfigLabel, 0, 6);
    grid.add(this.authConfigInput.updateEnabled(), 1, 6);
    grid.add(this.authConfigBrowse, 2, 6);
    grid.add(authInfoBtn, 3, 6);
    GridLayouts.centerChildren(grid);
    return grid;
  }

  @Override
  public String getLocalizedName() {
    return Messages.translate("scheduling.task.spider");
  }

  @Override
  public String getDevName() {
    return "Spider";
  }

  @Override
  public String getSlug() {
    return "task_spider_view";
  }

  @Override
  public Node getIcon() {
    return IconFonts.iconOf(Icon.SPIDER);
  }

  /**
   * Called once from the constructor and again from each dropdown's action handler. For example,
   * LIST with FILE shows the browse button and the source row, puts the path field in the seed
   * pane and validates that field with the source's validator.
   */
  private void refresh() {
    SpiderMode mode = this.crawlModeDropdown.getSelectedItem();
    ListSource source = this.listSourceDropdown.getSelectedItem();
    this.updateVisibility(mode, source);
    this.updateSeedInput(mode, source);
    this.updateSeedBinding(mode, source);
  }

  private void updateVisibility(SpiderMode mode, ListSource source) {
    // The browse button only makes sense when the seed is a file path.
    this.listFileBrowse.setVisible(mode == SpiderMode.LIST && source == ListSource.FILE);
    this.listSourceRow.setVisible(mode == SpiderMode.LIST);
  }

  private void updateSeedInput(SpiderMode mode, ListSource source) {
    String tooltip = tooltipFor(mode, source);
    // In LIST mode the label text comes from the chosen source; otherwise a fixed crawl-seed label
    // is used.
    this.crawlSeedLabel.setText(mode == SpiderMode.LIST ? source.getCrawlSeedLabel() : Messages.translate(
      "scheduling.startopts.crawlseed"));
    this.crawlSeedLabel.setTooltip(ControlFactory.tooltip(tooltip));
    this.crawlSeedInput.setPromptText("https://");
    this.crawlSeedInput.setTooltip(ControlFactory.tooltip(tooltip));
    this.listFileInput.setTooltip(ControlFactory.tooltip(source.getHelpText()));
    // Swapping the centre node replaces the visible seed input; the hidden input keeps its text.
    if (mode == SpiderMode.LIST && source.isFile()) {
      this.crawlSeedPane.setCenter(this.listFileInput.updateEnabled());
    } else {
      this.crawlSeedPane.setCenter(this.crawlSeedInput.getView());
    }
    // The handler is replaced on every refresh because it captures this refresh's tooltip text;
    // otherwise the help pop-over would keep showing the text for an earlier mode.
    this.crawlSeedHelp.setOnAction(event -> showHelpPopOver((Node) event.getSource(), tooltip));
  }

  /**
   * In SPIDER mode the source is ignored and the fixed crawl tooltip is returned.
   */
  private static String tooltipFor(SpiderMode mode, ListSource source) {
    if (mode == SpiderMode.LIST) {
      return source.getHelpText();
    }
    return Messages.translate("scheduling.startopts.crawlseed.crawl.tooltip");
  }

  /**
   * Both seed inputs are unbound first so that only the input on screen carries a validator.
   * SPIDER validates the URL field with validateCrawlSeed. LIST uses the source's own validator on
   * the path field for file sources and on the URL field for the rest.
   */
  private void updateSeedBinding(SpiderMode mode, ListSource source) {
    unbind(this.crawlSeedInput);
    unbind(this.listFileInput);
    switch (mode) {
      case SPIDER:
        bindValue(this.crawlSeedInput, this::validateCrawlSeed);
        return;
      case LIST:
        uk.co.mivotor.utils.ui.LabelFunction validator = source.getValidator();
        if (source.isFile()) {
          bindValue(this.listFileInput, validator);
        } else {
          bindValue(this.crawlSeedInput, validator);
        }
        return;
      default:
        // Reached only for a mode other than SPIDER or LIST, and the dropdown offers just those
        // two.
        throw new IllegalStateException();
    }
  }

  /**
   * The account validity counts only for LIST with GOOGLE_SHEET. For example, SPIDER with
   * GOOGLE_SHEET gives valid = true, so the property is removed from validities; LIST with
   * GOOGLE_SHEET adds it.
   */
  private void updateAccountValidity() {
    boolean valid = this.crawlModeDropdown.getSelectedItem() != SpiderMode.LIST || this.listSourceDropdown.getSelectedItem() != ListSource.GOOGLE_SHEET;
    if (valid) {
      validities.remove(this.googleAccountSelector.getValidProperty());
    } else {
      validities.add(this.googleAccountSelector.getValidProperty());
    }
  }

  /**
   * Wraps the text in a padded label inside a pop-over and opens it beside the button that was
   * clicked, with the arrow on its right-centre.
   */
  private static void showHelpPopOver(Node node, String text) {
    Label label = new Label(text);
    label.setPadding(new Insets(5, 10, 5, 10));
    BorderPane pane = new BorderPane(label);
    uk.co.mivotor.utils.ui.components.PopOver popOver = new uk.co.mivotor.utils.ui.components.PopOver(pane);
    popOver.setArrowLocation(PopOver.ArrowLocation.RIGHT_CENTER);
    popOver.show(node);
  }

  /**
   * Used for the list-file, crawl config and auth config browse buttons.
   */
  private static Button createBrowseButton() {
    return new ButtonBuilder()
      .text(uk.co.mivotor.utils.messages.UiStrings.translate("button.browse"))
      .graphic(Icon.FOLDER_OPEN)
      .build();
  }

  /**
   * Loads the crawl state from the current crawl config field on every call, so the same URL can
   * pass or fail depending on which config file is entered.
   */
  private ValidationResult validateCrawlSeed(String text) {
    return ScheduleValidator.validateCrawlUrl(text,
      ScheduleHelper.loadState(config.getInternalUrlSettings().getDirectory(), crawlConfigInput.getText(), config)
        .getCrawlConfig());
  }

  /**
   * Left-aligned and vertically centred, so controls of different heights line up in a grid cell.
   */
  private static Node hbox(double spacing, Node... nodes) {
    HBox box = new HBox(spacing, nodes);
    box.setAlignment(Pos.CENTER_LEFT);
    return box;
  }
}
