package uk.co.mivotor.seospider.ui.l;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id414690076;
import seo.spider.ui.id42875753;
import seo.spider.ui.id558649308;
import seo.spider.ui.id695894389;

/**
 * Detail tab showing spelling and grammar errors for the URLs from the inherited id762949364,
 * whose count id1434253325 gives. It pairs an error table with a page view, a toolbar with
 * section, export, rerun and config controls, and a status bar with the error count and language.
 * The change and refresh hooks and a results callback all go through reloadDetails. That method
 * clears both views, then either shows placeholder messages or has the table load errors for the
 * chosen section and URLs. Choosing a row in the table shows it in the page view, and choosing in
 * the page view selects the matching table row.
 */
public final class SpellingAndGrammarDetailTab extends
    seo.spider.ui.id234677204 {

  // Errors are only loaded when at most this many URLs are selected
  private static final int MAX_URLS = 100;

  /**
   * loadErrors reads its current value, and a new choice goes to onSectionChanged.
   */
  private final uk.co.mivotor.utils.V.a.id1575318163<id1088717679> sectionDropdown;

  private final id499292051 pageView;

  private final id945878610 errorTable;

  private final Node content;

  /**
   * Set through the id1986286646 override; openSpellingConfig calls requireNonNull on it, so the
   * cog button throws NullPointerException if pressed before this is set.
   */
  private uk.co.mivotor.utils.e.b.id945878610 configDialog;

  public SpellingAndGrammarDetailTab(
      id1826366424 ui,
      id1801461608 results,
      id1277451959 context) {
    super("configuration.spider.content.spelling_and_grammar_details",
        results, context);
    // The page view is given selectInTable and the table is given showInPageView, which links the
    // two views in both directions.
    this.pageView = new id499292051(
        results.id406866189().id185793919(), this::selectInTable);
    // The second argument is a supplier, so the configuration is read each time the table calls it
    // rather than once here.
    errorTable = new id945878610(
        results.id406866189().id185793919(),
        () -> this.id1702790497().id575491747(),
        this::showInPageView);
    uk.co.mivotor.utils.V.a.id1575318163<id1088717679> dropdown;
    (dropdown = new uk.co.mivotor.utils.V.a.id1575318163<>(
        Arrays.asList(id1088717679.values())))
        .id1986286646(id1088717679.ALL);
    dropdown.id142006137(uk.co.mivotor.seospider.w.id1986286646
        .id1986286646("spelling_and_grammar" + ".page_section_dropdown"
            + ".tooltip"));
    // The cast selects the Consumer overload of id1986286646.
    dropdown.id1986286646((Consumer<id1088717679>) this::onSectionChanged);
    this.sectionDropdown = dropdown;
    Button configButton;
    (configButton = new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(Glyph.COG)
            .id1986286646((uk.co.mivotor.utils.q.id142006137) this::openSpellingConfig).id())
        .setTooltip(uk.co.mivotor.utils.V.a.id762949364
            .id1986286646(
                uk.co.mivotor.seospider.w.id1986286646
                    .id1986286646("spelling_and_grammar"
                        + ".config_button_tooltip"),
                400.0));
    String title = uk.co.mivotor.seospider.w.id1986286646
        .id1986286646(
            "configuration.spider" + ".content.spelling_and_grammar_details");
    Button exportButton = new uk.co.mivotor.utils.V.a.id1491090013()
        .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("button.export"))
        .id1986286646(Glyph.UPLOAD).id142006137(
            uk.co.mivotor.ui.id1986286646.id247932021(title))
        .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> this.exportErrors())
        .id1986286646().id();
    // The invalidation listener runs on every change to the table items, disabling export while
    // the table is empty; before the first change, the button keeps the state its builder gave it.
    ObservableList items;
    (items = this.errorTable.id142006137().getItems())
        .addListener((InvalidationListener) observable ->
            exportButton.setDisable(items.isEmpty()));
    id1310657467 rerunButton = new id1310657467(
        "SpellingAndGrammarDetailTab_rerun_button",
        this.id1986286646_2, ui, this.id142006137_2);
    ToolBar toolBar = new ToolBar();
    this.id142006137_2.id1986286646(new id1575318163(toolBar));
    toolBar.getItems().add(
        new Label(uk.co.mivotor.seospider.w.id1986286646
            .id1986286646("spelling_and_grammar" + ".page_section_dropdown")));
    toolBar.getItems().add(this.sectionDropdown.id1986286646());
    toolBar.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137());
    toolBar.getItems().add(exportButton);
    toolBar.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
    toolBar.getItems().add(rerunButton.id1986286646());
    toolBar.getItems().add(configButton);
    BorderPane tablePane;
    (tablePane = new BorderPane()).setTop(toolBar);
    tablePane.setCenter(this.errorTable.id142006137());
    HBox statusBar;
    (statusBar = new HBox(10.0)).setAlignment(Pos.CENTER_LEFT);
    statusBar.setPadding(new Insets(2.0, 5.0, 2.0, 5.0));
    // Both labels keep these initial values until the table items first change.
    Label countLabel = new Label("0");
    Label languageLabel = new Label("");
    statusBar.getChildren().add(languageLabel);
    statusBar.getChildren().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
    statusBar.getChildren().add(new Label(uk.co.mivotor.seospider.w.id1986286646
        .id1986286646("spelling_and_grammar" + ".total")));
    statusBar.getChildren().add(countLabel);
    // The count and language are recomputed on every change to the items, including clears and
    // setAll.
    this.errorTable.id142006137().getItems().addListener(
        (InvalidationListener) observable -> this.updateCounts(countLabel, languageLabel, observable));
    tablePane.setBottom(statusBar);
    BorderPane root;
    (root = new BorderPane()).setCenter(new SplitPane(tablePane,
        this.pageView.id142006137()));
    var diffToolBar = new ToolBar(
        this.id1491090013().id1986286646());
    // The extra toolbar is placed at the top only while the new mode is CRAWL_DIFF and is removed
    // for any other mode.
    this.id142006137_2.id1434253325().addListener(
        (ChangeListener) (observable, oldValue, newValue) -> toggleDiffToolbar(root, diffToolBar, observable,
            (id1338526059) oldValue, (id1338526059) newValue));
    content = root;
    // Any change to this boolean clears both views, whatever the old and new values are.
    context.id406866189().addListener(
        (ChangeListener) (observable, oldValue, newValue) -> clearViews(observable, (Boolean) oldValue,
            (Boolean) newValue));
    results.id406866189().id2017611188().id1986286646(() -> {
      errorTable.id1986286646();
      pageView.id1986286646();
    });
    // This callback does a full reload, unlike the callback above, which only clears.
    results.id406866189().id896187477()
        .id1986286646(this::reloadDetails);
    // At construction only placeholders are set; errors load only on a later reload.
    showPlaceholderIfNeeded();
  }

  @Override
  public final Node j_() {
    return this.content;
  }

  @Override
  public final Optional<id695894389> k_() {
    // The result is always present, and its boolean property is fixed at true.
    return Optional.of(
        id695894389
            .id1986286646(new id558649308(
                this.errorTable.id142006137()),
                () -> this.id185793919_2.id234677204(), new SimpleBooleanProperty(true)));
  }

  @Override
  public final boolean id142006137(id1338526059 mode) {
    return mode.id414690076();
  }

  @Override
  public final boolean l_() {
    // This is the same configuration check that the first branch of showPlaceholderIfNeeded uses.
    return this.id1702790497().id575491747().id185793919();
  }

  @Override
  public final void id1986286646(id1338526059 mode) {
  }

  @Override
  public final void id1986286646(
      uk.co.mivotor.utils.e.b.id945878610 configDialog) {
    this.configDialog = configDialog;
  }

  /**
   * This clears the views and may show a placeholder but never loads errors, unlike reloadDetails.
   */
  @Override
  protected final void id499292051() {
    this.errorTable.id1986286646();
    this.pageView.id1986286646();
    this.showPlaceholderIfNeeded();
  }

  @Override
  protected final void id142006137(
      uk.co.mivotor.utils.q.id142006137 callback) {
    this.errorTable.id1986286646(callback);
  }

  @Override
  protected final void id1986286646(id414690076 change) {
    this.reloadDetails();
  }

  @Override
  protected final void id247932021() {
    this.reloadDetails();
  }

  /**
   * Clearing first means no earlier rows or page content remain when a placeholder is shown
   * instead.
   */
  private void reloadDetails() {
    this.errorTable.id1986286646();
    this.pageView.id1986286646();
    if (!this.showPlaceholderIfNeeded()) {
      this.loadErrors();
    }
  }

  // Returns true when a placeholder is shown instead of errors
  private boolean showPlaceholderIfNeeded() {
    // The configuration is checked before the count. Counts map as follows: 0 gives
    // no_url_selected; 1 with an empty list gives url_not_in_crawl; 1 with a URL, or 2 to 100,
    // returns false; 101 or more gives too_many_urls_selected.
    boolean shown = false;
    if (!this.id1702790497().id575491747().id185793919()) {
      shown = true;
      this.showPlaceholders("languageerrors.not_configured",
          "languageerrors.not_configured");
    } else if (this.id1434253325() == 0) {
      shown = true;
      this.showPlaceholders("languageerrors.no_url_selected",
          "spelling_and_grammar.no_error_selected");
    } else if (this.id1434253325() == 1) {
      if (this.id762949364().isEmpty()) {
        shown = true;
        this.showPlaceholders("details.placeholder.url_not_in_crawl",
            "details.placeholder.url_not_in_crawl");
      }
    } else if (this.id1434253325() > MAX_URLS) {
      shown = true;
      this.showPlaceholders(
          "details.placeholder" + ".too_many_urls_selected",
          "spelling_and_grammar.no_error_selected");
    }
    return shown;
  }

  private void showPlaceholders(String tableKey, String pageKey) {
    this.errorTable.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(tableKey));
    this.pageView.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(pageKey));
  }

  private void loadErrors() {
    // onSectionChanged can reach this without the placeholder check, so counts above MAX_URLS
    // clear the table instead of loading it.
    if (this.id1434253325() <= MAX_URLS) {
      this.errorTable.id1986286646(this.sectionDropdown.id406866189(), this.id762949364());
    } else {
      this.errorTable.id1986286646();
    }
  }

  private void showInPageView(LanguageErrorRow row) {
    // The page view receives the row's URL and its error.
    this.pageView.id1986286646(row.id234677204(), row.id1986286646());
  }

  private void selectInTable(LanguageErrorRow row) {
    this.errorTable.id1986286646(row);
  }

  private void exportErrors() {
    // The supplier defers reading from the content node until the save helper calls it.
    var save = new id42875753(
        () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(this.content), this.id1986286646_2);
    String title = uk.co.mivotor.seospider.w.id1986286646
        .id1986286646("configuration.spider" + ".content.spelling_and_grammar.title");
    // The same title string fills all three title arguments, and the table wrapper is what gets
    // exported.
    save.id1986286646(this.id185793919_2.id234677204(), title, title, title,
        new id558649308(this.errorTable.id142006137()));
  }

  private static void toggleDiffToolbar(BorderPane pane, ToolBar bar, ObservableValue value,
      id1338526059 oldMode, id1338526059 newMode) {
    if (newMode.id1986286646() == SpiderMode.CRAWL_DIFF) {
      pane.setTop(bar);
      return;
    }
    pane.setTop(null);
  }

  private void openSpellingConfig() {
    Objects.requireNonNull(this.configDialog).show(
        uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "configuration.spider" + ".content.spelling_and_grammar.title")));
  }

  private void onSectionChanged(id1088717679 section) {
    // A section change with no URLs is ignored.
    if (this.id1434253325() > 0) {
      uk.co.mivotor.utils.F.id234677204.id1986286646("PageSection: " + section.name());
      this.loadErrors();
    }
  }

  private void updateCounts(Label countLabel, Label languageLabel, Observable observable) {
    var errorCount = this.errorTable.id142006137().getItems().size();
    countLabel.setText(Integer.toString(errorCount));
    // The language is shown only when errors exist and exactly one URL is counted. For example,
    // one URL with 3 errors shows "3" plus that URL's language, while two URLs show the count with
    // a blank language.
    if (errorCount == 0 || this.id1434253325() != 1) {
      languageLabel.setText("");
    } else {
      languageLabel.setText(
          uk.co.mivotor.seospider.languagetool.id945878610.id142006137(
              (uk.co.mivotor.seospider.data.id995128248) this.id762949364().get(0)).id1986286646()
      );
    }
  }

  private void clearViews(ObservableValue value, Boolean oldValue, Boolean newValue) {
    // Both values are ignored, so any change clears the views.
    this.errorTable.id1986286646();
    this.pageView.id1986286646();
  }
}
