/*
 * Provides the SERP spider mode input panel on top of id499292051. An upload button opens a file
 * chooser, and a chosen file is loaded through serpFileManager while a progress dialog tracks the
 * same task. validateInput passes only when the manager's id1986286646 list is non-empty. Cancel
 * and clearSerpFile both clear the manager. createConfig builds a SERP configuration with every
 * boolean flag false except id1193039905, plus the page title and meta description elements.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.scene.control.Button;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.io.UrlListItem;

public class SerpModePanel extends id499292051 implements ActionListener, id1751938012 {

  private static final Logger LOG = LogManager.getLogger(SerpModePanel.class);
  /**
   * Resolved once when the class loads; refreshUi sets the button text back to this same string.
   */
  private static final String UPLOAD_BUTTON_LABEL =
      uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.uploadfilebutton");
  /**
   * The builder wires openFileChooser as the button's action, so clicks open the chooser without
   * going through actionPerformed.
   */
  private final Button uploadButton = new uk.co.mivotor.utils.V.a.id1491090013()
      .id1986286646(UPLOAD_BUTTON_LABEL)
      .id1986286646(Glyph.UPLOAD)
      .id1986286646((uk.co.mivotor.utils.q.id142006137) this::openFileChooser)
      .id();

  private final seo.spider.io.id1986286646 serpFileManager;

  public SerpModePanel(Window parent,
      uk.co.mivotor.utils.V.a.id1822181302 fileChooserService,
      seo.spider.results.id1801461608 results,
      id1826366424 settings,
      uk.co.mivotor.seospider.api.id284993349 apiSettings) {
    super(SpiderMode.SERP, parent, fileChooserService, settings, apiSettings, results);
    uploadButton.setId("serp_upload_button");

    // Takes a supplier, so the results chain is evaluated each time the manager asks for it, not
    // here.
    serpFileManager = new seo.spider.io.id1986286646(() -> results.id406866189().id247932021().id346525037());

    // The upload button and a fixed 15 spacer come first, then the base class's id142006137_2
    // items. Spacers with Priority.ALWAYS on both sides take up the extra width around them.
    id185793919_2.addAll(Arrays.asList(
        uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS), uploadButton,
        uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(15)));

    id185793919_2.addAll(id142006137_2);
    id185793919_2.add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
  }

  @Override
  public final void refreshUi() {
    super.refreshUi();

    uploadButton.setText(UPLOAD_BUTTON_LABEL);
  }

  @Override
  public final void clearSerpFile() {
    serpFileManager.id142006137();
  }

  @Override
  public final Optional<id1552810295> validateInput() {

    LOG.info("Validating SERP Mode input");

    Optional<id1552810295> errorContent = Optional.empty();

    // A non-empty list from the manager means a SERP file is loaded, so the empty Optional (no
    // error) is returned.
    if (!serpFileManager.id1986286646().isEmpty()) {
      return errorContent;
    }
    // With nothing loaded, a localized title and message are returned as the validation error.
    errorContent = Optional.of(new id1552810295(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.invalidserpfileerror.title"),
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.invalidserpfileerror.message")));
    return errorContent;
  }

  @Override
  public final void onFilesLoaded(List<UrlListItem> loadedFiles, File rootDir) {
    // No-op in SERP mode
  }

  @Override
  public final void disableInput() {

    uploadButton.setDisable(true);
  }

  @Override
  public final void setInputEnabled(boolean enabled) {

    uploadButton.setDisable(false);
  }

  @Override
  protected final String getModeName() {
    return "serp-mode";
  }

  @Override
  public void startCrawl() {
    // Starting the crawl is handed to the base class's id762949364.
    id762949364();
  }

  @Override
  public final void onCancel() {
    LOG.info("User clicked Cancel clearing SERP data");
    serpFileManager.id142006137();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Events from any other source are ignored.
    if (e.getSource().equals(uploadButton)) {
      openFileChooser();
    }
    return;
  }

  @Override
  public final id1338526059 createConfig() {
    // Each boolean setter is passed false except id1193039905, which gets true. The two
    // id142006137 calls add the PAGE_TITLES and META_DESCRIPTION element values.
    return new id1338526059(SpiderMode.SERP)
        .id1986286646(false)
        .id142006137(false)
        .id185793919(false)
        .id406866189(false)
        .id(false)
        .id234677204(false)
        .id1434253325(false)
        .id247932021(false)
        .id499292051(false)
        .id1491090013(false)
        .id1702790497(false)
        .id896187477(false)
        .id945878610(false)
        .id2017611188(false)
        .id995128248(false)
        .id284993349(false)
        .id1088717679(false)
        .id762949364(false)
        .id1042291041(false)
        .id2070281971(false)
        .id1575318163(false)
        .id1310657467(false)
        .id1500234459(false)
        .id575491747(false)
        .id1432038781(false)
        .id1193039905(true)
        .id142006137(seo.spider.seoelements.id1426977862.PAGE_TITLES.id142006137())
        .id142006137(seo.spider.seoelements.id1426977862.META_DESCRIPTION.id142006137())
        .id117210739(false)
        .id1575041401(false)
        .id990626564(false)
        .id1879221382(false)
        .id414690076(false)
        .id617849390(false)
        .id572566409(false)
        .id346525037(false)
        .id695894389(false)
        .id1152718549(false)
        .id2019801722(false)
        .id1102471842(false)
        .id1801461608(false)
        .id1248119542(false)
        .id124064123(false);
  }

  @Override
  public final void updateFileState() {
    // Pushes the manager's current list into id1434253325 so it matches the loaded file.
    id1434253325.id142006137(serpFileManager.id1986286646());
  }

  public final void loadSerpFile(File file) {

    // Stores the file's directory, as a full path without a trailing separator, in id1986286646_2;
    // openFileChooser reads it back through id234677204 when setting up the chooser.
    id1986286646_2.id1986286646(FilenameUtils.getFullPathNoEndSeparator(file.toString()));
    // One task is shared: the state handler and task starter wrap it for the manager's load, and
    // the progress dialog is given the same task.
    final id531321837 task = new id531321837();
    final id883039684 stateHandler = new id883039684(task);
    final id981921641 taskStarter = new id981921641(stateHandler);
    // The load is started before the dialog is created and shown through id1986286646.
    serpFileManager.id1986286646(file, taskStarter);

    final id572319816 progressDialog = new id572319816(task,
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.progress.header.serp_file"),
        id234677204_2,
        this);
    progressDialog.id1986286646();
  }

  @Override
  public final String getSourceName() {
    // SERP mode reports an empty source name.
    return "";
  }

  private void openFileChooser() {

    LOG.info("Asking user to upload a SERP file");

    final id499292051 owner = this;
    uk.co.mivotor.utils.V.c.d.id185793919 serpSummaryLoader =
        uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
    // Clears the loader's list before adding three entries, so earlier entries do not pile up
    // across openings.
    serpSummaryLoader.id1986286646().clear();
    serpSummaryLoader.id1986286646().addAll(
        seo.spider.ui.e.id1986286646.id1986286646(),
        seo.spider.ui.e.id1986286646.id142006137(),
        seo.spider.ui.e.id1986286646.id185793919());
    serpSummaryLoader.id1986286646("serp_summary");
    uk.co.mivotor.utils.V.id406866189.id142006137(serpSummaryLoader, owner.id1986286646_2.id234677204());
    final File file = serpSummaryLoader.id142006137(id234677204_2);
    // A null file means the user closed the chooser without picking one, so nothing is loaded.
    if (file != null) {
      loadSerpFile(file);
    } else {
      LOG.info("SERP file selection cancelled");
    }
  }
}
