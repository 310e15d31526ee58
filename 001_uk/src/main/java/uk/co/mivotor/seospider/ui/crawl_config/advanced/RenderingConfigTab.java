/*
 * Builds the rendering settings section of the crawl configuration dialog and binds each control
 * to the shared SpiderCrawlConfig, so edits are written as they are made. A crawler mode drop-down
 * sits at the top, and the bordered group of rendering options below it is visible only while that
 * drop-down shows RENDER. Choosing RENDER first checks that the Chromium renderer is ready; if it
 * is not, the selection is reverted and the renderer's status message may be shown. A listener on
 * the config's crawler mode keeps the drop-down in step, and several controls call reset after a
 * change.
 */
package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.LongConsumer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Borders;

import seo.spider.config.CrawlerMode;
import seo.spider.config.EmbeddedBrowserConfig;
import seo.spider.config.RenderWaitMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.WebSiteArchiveMode;
import seo.spider.links.ConfigLinks;
import seo.spider.spider.render.ChromiumRenderer;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlCompletedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlStartedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.MemoryStorageCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.PausedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions;
import uk.co.mivotor.seospider.ui.crawl_config.spider.RenderingPane;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.settings2.Side2;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.NumberSpinner;
import uk.co.mivotor.utils.settings.controls.SpinnerBuilder;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.SizeUnit;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Holds only final references taken from the context at construction; the settings it edits are
 * read from and written to crawlConfig.
 */
public final class RenderingConfigTab extends ConfigSection {
   /**
    * Used to place the web archive row through align with Side2.LEFT.
    */
   private final MemoryStorageCondition labelledRow;
   /**
    * Used to place the crawler mode row through align with Side2.RIGHT.
    */
   private final CrawlStartedCondition alignedPanel;
   private final SpiderCrawlConfig crawlConfig;
   /**
    * Directory handed to the renderer's readiness and status checks.
    */
   private final Path configDir;
   /**
    * Embedded browser settings passed with configDir to the renderer status check that supplies
    * the dialog message.
    */
   private final EmbeddedBrowserConfig spiderContext;

   /**
    * Reads every dependency from the context once; the title and intro message keys go to the
    * superclass.
    */
   public RenderingConfigTab(CrawlConfigContext context) {
   super(context, "configuration.spider.rendering.title", "configuration.spider.rendering.intro");
   this.crawlConfig = context.getPersistableState().getCrawlConfig();
   this.configDir = context.getConfig().getInternalUrlSettings().getDirectory();
   this.spiderContext = context.getConfig().getExcludeConfig().getEmbeddedBrowserConfig();
      this.labelledRow = new MemoryStorageCondition(context);
      this.alignedPanel = new CrawlStartedCondition(context);
}

   @Override
   protected final Node buildContent() {
      VBox vbox = new VBox(10.0D);
      // Starts from the stored value and writes each toggle straight back through the config
      // setter.
      CheckBox flattenIframe = this.factory.checkBox(Messages.translate("configuration.spider.rendering.flatten.iframe.label"), Messages.translate("configuration.spider.rendering.flatten.iframe.tooltip"), this.crawlConfig.getFlattenIframeHtml(), this.crawlConfig::setFlattenIframeHtml);
      // Applied once here so the iframe option starts disabled when shadow DOM flattening is
      // already off in the saved config.
      this.updateShadowState(flattenIframe);
      // Each toggle stores the value and then re-runs updateShadowState, so the iframe option is
      // enabled only while this one is checked.
      CheckBox flattenShadow = this.factory.checkBox(Messages.translate("configuration.spider.rendering.flatten.shadow.label"), Messages.translate("configuration.spider.rendering.flatten.shadow.tooltip"), this.crawlConfig.getFlattenShadowDomHtml(), (selected) -> {
         this.crawlConfig.setFlattenShadowDomHtml(selected.booleanValue());
         this.updateShadowState(flattenIframe);
      });
      // Builds further rendering controls from the same config and factory, passing reset so its
      // changes trigger the same refresh as the controls here.
      RenderingPane plainTextRow = new RenderingPane(this.crawlConfig, this.factory, this::reset);
      vbox.getChildren().add(this.factory.checkBox(Messages.translate("configuration.spider.rendering.enable_screenshots.label"), Messages.translate("configuration.spider.rendering.enable_screenshots.tooltip"), this.crawlConfig.getAllowRenderScreenShots(), this.crawlConfig::setAllowRenderScreenShots));
      vbox.getChildren().add(this.factory.checkBox(Messages.translate("configuration.spider.rendering.enable_console_log.label"), Messages.translate("configuration.spider.rendering.enable_console_log.tooltip"), this.crawlConfig.getStoreChromeConsoleLog(), this.crawlConfig::setStoreChromeConsoleLog));
      vbox.getChildren().add(flattenShadow);
      vbox.getChildren().add(flattenIframe);
      DropDown<WebSiteArchiveMode> webArchiveDropdown = new DropDown<>(Arrays.asList(WebSiteArchiveMode.values()), WebSiteArchiveMode::getLocalisedName, WebSiteArchiveMode::getToolTip);
      webArchiveDropdown.setSelectedItem(this.crawlConfig.getWebSiteArchiveMode());
      webArchiveDropdown.setOnAction(this.crawlConfig::setWebSiteArchiveMode);
      webArchiveDropdown.setId("webarchive_dropdown");
      HBox webArchiveBox = new HBox(5.0D);
      webArchiveBox.setAlignment(Pos.CENTER_LEFT);
      Label webArchiveLabel = new Label(Messages.translate("configuration.spider.rendering.website_archive_mode.label"));
      webArchiveLabel.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(Messages.translate("configuration.spider.rendering.website_archive_mode.tooltip")));
      webArchiveBox.getChildren().addAll(new Node[]{webArchiveLabel, webArchiveDropdown.getNode()});
      vbox.getChildren().add(this.labelledRow.align(webArchiveBox, Side2.LEFT));
      DropDown<RenderWaitMode> waitModeDropdown = new DropDown<>(Arrays.asList(RenderWaitMode.values()), RenderWaitMode::getLocalisedName, RenderWaitMode::getToolTip);
      waitModeDropdown.setSelectedItem(this.crawlConfig.getRenderWaitMode());
      waitModeDropdown.setOnAction(this.crawlConfig::setRenderWaitMode);
      // Besides storing the mode through setOnAction, any value change also calls reset.
      waitModeDropdown.valueProperty().addListener((observable) -> {
         this.reset();
      });
      waitModeDropdown.setId("render_wait_mode_dropdown");
      HBox waitModeLabelRow = new HBox(5.0D);
      waitModeLabelRow.setAlignment(Pos.CENTER_LEFT);
      Label waitModeLabel = new Label(Messages.translate("configuration.spider.rendering.wait_mode.label"));
      waitModeLabel.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(Messages.translate("configuration.spider.rendering.wait_mode.tooltip")));
      waitModeLabelRow.getChildren().addAll(new Node[]{waitModeLabel, waitModeDropdown.getNode()});
      // Bounds are in milliseconds and converted to seconds for the spinner: 1000 ms gives a
      // minimum of 1 and 300000 ms a maximum of 300.
      long maxTimeout = 300000L;
      long minTimeout = 1000L;
      // toSeconds truncates, so a stored 5500 ms shows as 5 and is saved as 5000 ms once the
      // spinner changes.
      long initialTimeout = this.crawlConfig.getAjaxTimeoutMillis();
      LongConsumer ajaxTimeoutSetter = this.crawlConfig::setAjaxTimeoutMillis;
      // The spinner edits seconds while the config stores milliseconds.
      SpinnerBuilder timeoutBuilder = (new IntegerSpinnerBuilder()).setKey(Messages.translate("configuration.spider.rendering.ajax_timeout.label")).setInitial((int)TimeUnit.MILLISECONDS.toSeconds(initialTimeout)).setMin((int)TimeUnit.MILLISECONDS.toSeconds(minTimeout)).setMax((int)TimeUnit.MILLISECONDS.toSeconds(maxTimeout)).setDescription(Messages.translate("configuration.spider.rendering.ajax_timeout.tooltip")).setListener((o, oldValue, newValue) -> {
         // Converts back to milliseconds, so a spinner value of 12 is stored as 12000.
         ajaxTimeoutSetter.accept(TimeUnit.SECONDS.toMillis(newValue.intValue()));
      });
      NumberSpinner timeoutSpinner = ((IntegerSpinnerBuilder)timeoutBuilder.setOnChange(() -> {
         this.reset();
      })).build();
      timeoutSpinner.getSpinner().setPrefWidth(75.0D);
      Pane timeoutPane = timeoutSpinner.toPane();
      // The timeout pane is disabled while PAGE_LOAD is the selected wait mode and enabled again
      // as soon as another mode is chosen.
      timeoutPane.disableProperty().bind(waitModeDropdown.valueProperty().isEqualTo(RenderWaitMode.PAGE_LOAD));
      Pane ajaxTimeoutBox = new VBox(10.0D, new Node[]{waitModeLabelRow, timeoutPane});
      vbox.getChildren().add(ajaxTimeoutBox);
      vbox.getChildren().add(plainTextRow.buildContent());
      // All rendering options are wrapped in one bordered node so their visibility can be bound as
      // a unit below.
      Node box = Borders.wrap(vbox).lineBorder().outerPadding(0.0D).buildAll();
      // Offers every CrawlerMode value, labelled through SizeUnit::getLocalizedName.
      DropDown<CrawlerMode> modeDropdown = new DropDown<>(List.of(CrawlerMode.values()), SizeUnit::getLocalizedName);
      modeDropdown.setTooltip(Messages.translate("configuration.spider.rendering.dropdown.tool_tip"));
      modeDropdown.setOnAction((mode) -> {
         // Rendering needs a usable browser; otherwise revert the selection and explain why.
         if (mode == CrawlerMode.RENDER && !ChromiumRenderer.INSTANCE.isReady(this.configDir)) {
            // prev is the mode still held in the config, since the rejected RENDER choice is never
            // written on this path.
            CrawlerMode prev = this.crawlConfig.getCrawlerMode();
            if (prev == CrawlerMode.RENDER) {
               // Falls back to STANDARD in the drop-down only; the config itself is not changed
               // here.
               modeDropdown.setSelectedItem(CrawlerMode.STANDARD);
            } else {
               // Otherwise the earlier mode is restored and a dialog tells the user the reason that
               // the renderer status reports.
               modeDropdown.setSelectedItem(prev);
               Node anchor = modeDropdown.getNode();
               ValidationResult result = ChromiumRenderer.INSTANCE.status(this.configDir, this.spiderContext);
               // The dialog appears only when the status check reports an invalid result;
               // otherwise the selection is reverted without a message.
               if (result.isInvalid()) {
                  Window owner = FxThreads.findOwnerWindow(anchor);
                  String message = result.getMessage();
                  String title = Messages.translate("configuration.spider.rendering.notsupported.title");
                  // A HELP button shown beside OK; choosing it opens the rendering help link in
                  // the browser.
                  ButtonType tellMeMore = new ButtonType("Tell Me More", ButtonData.HELP);
                  Optional<ButtonType> choice = ConfirmDialog.show(owner, title, message, new ButtonType[]{ButtonType.OK, tellMeMore});
                  if (choice.isPresent() && choice.get() == tellMeMore) {
                     BrowserLauncher.openUrl(ConfigLinks.rendering);
                  }
               }
            }
         } else {
            // Any mode other than RENDER, or RENDER with a ready renderer, is written straight to
            // the config.
            this.crawlConfig.setCrawlerMode(mode);
         }
      });
      // The initial selection comes from the config and is set after the action handler is
      // installed.
      modeDropdown.setSelectedItem(this.crawlConfig.getCrawlerMode());
      modeDropdown.valueProperty().addListener(v -> this.reset());
      modeDropdown.setId("config_spider_rendering_tab_render_mode");
      // Keeps the drop-down in step when the config's crawler mode is changed from elsewhere.
      this.crawlConfig.crawlerModeProperty().addListener((o, oldMode, newMode) -> {
         modeDropdown.setSelectedItem(newMode);
      });
      DropDown<CrawlerMode> crawlerModeDropdown = modeDropdown;
      // The options box is shown only while RENDER is selected, so a reverted selection hides it
      // again.
      box.visibleProperty().bind(crawlerModeDropdown.valueProperty().isEqualTo(CrawlerMode.RENDER));
      Label modeLabel = new Label(Messages.translate("configuration.spider.rendering.title"));
      Node modeDropdown1 = crawlerModeDropdown.getNode();
      Pane modeRow = ControlFactory.row(modeLabel, modeDropdown1);
      CrawlStartedCondition rightPanel = this.alignedPanel;
      Node alignedModeRow = rightPanel.align(modeRow, Side2.RIGHT);
      // Stops the mode row from growing horizontally inside an HBox parent.
      HBox.setHgrow(modeRow, Priority.NEVER);
      return new VBox(20.0D, new Node[]{alignedModeRow, box});

}
    @Override
   public final Optional<String> getDescription2() {
      // Points the section's help description at the same rendering link that the dialog's help
      // button opens.
      return Optional.of(ConfigLinks.rendering);
   }

   @Override
   protected final Collection<ConfigEntry> getEntries(CrawlConfigContext context) {
      // Wraps this section's entries with the paused and crawl-completed read-only conditions.
      return ReadOnlyConditions.withConditions(context, new PausedCondition(context), new CrawlCompletedCondition(context));
   }

   /**
    * Reads the stored shadow DOM setting rather than the shadow check box, disabling the given box
    * whenever that setting is off.
    */
   private void updateShadowState(CheckBox row) {
      row.setDisable(!this.crawlConfig.getFlattenShadowDomHtml());
   }
}
