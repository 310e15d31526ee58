/*
 * Edits the CDN list held in the internal-URL config and offers a live tester. Given a start URL
 * and a test URL, the tester reports whether a scope checker built from the current CDN settings
 * treats the test URL as internal or external. Each edit in the CDN text box is written straight
 * back to the config. The two test fields are mirrored into static properties, so their text
 * carries over when the page is built again, and any edit in either field reruns the test.
 */
package uk.co.mivotor.seospider.ui.crawl_config.cdn;

import java.net.URISyntaxException;
import java.util.Optional;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.spider.UrlScopeChecker;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.crawl.UrlResolver;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.ui.controls.ClearableTextBox;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DockSide;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.util.text.LabelStyler;
import uk.co.mivotor.utils.urls.UrlUtils;
import uk.co.mivotor.utils.utils.Verdict;
import uk.co.mivotor.utils.validation.UrlValidator;

public final class CdnPage extends ConfigPanel {
  /**
   * Static, so every CdnPage instance shares the last values typed into the test fields.
   */
  private static final StringProperty lastStartUrl = new SimpleStringProperty();
  private static final StringProperty lastTestedUrl = new SimpleStringProperty();


  private final SpiderInternalURLConfig cdnProperty;
  private final SpiderCrawlConfig crawlConfig;

  public CdnPage(ConfigContext context) {
    super(context, "configuration.cdns.title", "configuration.cdns.config.intro");
    cdnProperty = context.getPersistableState().getInternalURLConfig();
    crawlConfig = context.getPersistableState().getCrawlConfig();

  }

  @Override
  public Node getIcon() {
    return GlyphFonts.glyph(Icon.PROJECT_DIAGRAM);
  }

  @Override
  public Optional<String> getSummary() {
    return Optional.of(ConfigHelpUrls.cdnUrl);
  }

  @Override
  protected Node createContent() {
    var content = new VBox(15);

    var cdnList = textInputs.create(cdnProperty.getCdnText(), cdnProperty::normalizeCdnText, DockSide.BOTTOM);
    // Each edit is saved to the config at once; nothing in this class waits for an apply step.
    cdnList.textProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> cdnProperty.setCdnText(newValue));

    var listRoot = cdnList.getRoot();
    listRoot.getStyleClass().add("thin-border");

    VBox.setVgrow(listRoot, Priority.ALWAYS);
    getControls().add(listRoot);
    content.getChildren().add(listRoot);

    var contents = content.getChildren();
    var testArea = new VBox(10);

    // The start URL must resolve against the crawl config, while the test URL only needs to be a
    // valid URL once a default http scheme is added.
    var startUrl = new ClearableTextBox(this::validateTestUrl);
    var testUrl = new ClearableTextBox(CdnPage::validateUrl);
    var result = new Label();
    LabelStyler.style(result);

    ChangeListener<String> updateResult = (observable, oldValue, newValue) -> runTest(startUrl, testUrl, result);

    // The saved text must be restored before the bind: binding first would overwrite the saved
    // value with the box's empty text.
    startUrl.setText(lastStartUrl.getValueSafe());
    startUrl.textProperty().addListener(updateResult);
    lastStartUrl.bind(startUrl.textProperty());

    testUrl.setText(lastTestedUrl.getValueSafe());
    testUrl.textProperty().addListener(updateResult);
    lastTestedUrl.bind(testUrl.textProperty());

    // Run once by hand because the listeners were added after the restored text was set, so they
    // did not fire.
    runTest(startUrl, testUrl, result);

    var grid = Controls.gridPane(Controls.rightAlignedColumn(), Controls.growingColumn());
    grid.addRow(0, new Label(Messages.get("configuration.cdns.test.start_url")), startUrl.getRoot());
    grid.addRow(1, new Label(Messages.get("configuration.cdns.test.test_url")), testUrl.getRoot());
    grid.addRow(2, new Label(Messages.get("configuration.cdns.test.result")), result);

    testArea.getChildren().add(grid);
    contents.add(testArea);

    return content;
  }

  /**
   * Leaves the label blank unless both fields are valid and non-empty. A new UrlScopeChecker is
   * built on each call, so the result always reflects the current CDN text.
   */
  private void runTest(ClearableTextBox startTextField, ClearableTextBox testTextBox, Label label) {
    var text = "";
    if (startTextField.isValid() && !startTextField.getText().isEmpty() &&
      testTextBox.isValid() && !testTextBox.getText().isEmpty()) {
      // resolveUrl throws IllegalStateException if resolving fails, so this relies on the start
      // field's validator having already accepted the same resolve call.
      var start = resolveUrl(startTextField.getText());
      // A test URL typed without a scheme, such as a bare host, is checked as an http URL.
      var test = UrlUtils.withDefaultHttp(testTextBox.getText());
      var urlScopeChecker = new UrlScopeChecker(cdnProperty, start);

      text = urlScopeChecker.isInternal(test) ?
        Messages.get("configuration.cdns.test.internal") :
        Messages.get("configuration.cdns.test.external");
    }

    label.setText(text);
  }

  private static Verdict validateUrl(String rawUrl) {
    var normalized = UrlUtils.withDefaultHttp(rawUrl);
    if (UrlValidator.isValid2(normalized)) {
      return Verdict.pass();
    }
    return Verdict.fail("Invalid URL");
  }

  private Verdict validateTestUrl(String rawUrl) {
    Verdict result = Verdict.pass();
    try {
      // An empty field passes, so clearing it shows no error; runTest treats the empty case by
      // leaving the result blank.
      if (!rawUrl.isEmpty()) {
        UrlResolver.resolve(rawUrl, crawlConfig, crawlConfig.getMaxDepth());
      }
    } catch (URISyntaxException e) {
      result = Verdict.fail("Invalid URL");
    }

    return result;
  }

  private String resolveUrl(String rawUrl) {
    try {
      return UrlResolver.resolve(rawUrl, crawlConfig, crawlConfig.getMaxDepth());
    } catch (URISyntaxException e) {
      // Turns the checked exception into an unchecked one so runTest needs no try block.
      throw new IllegalStateException();
    }
  }
}
