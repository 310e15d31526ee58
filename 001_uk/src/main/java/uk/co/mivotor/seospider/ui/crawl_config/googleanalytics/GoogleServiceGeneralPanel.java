/*
 * Builds the general settings tab for the older Google Analytics service, showing URL matching
 * options, a max-results limit and a crawl-results option, each seeded from the current config. A
 * deprecation notice is supplied as the info box, and the context title is fed into the tooltip
 * texts and the crawl-results label.
 */
package uk.co.mivotor.seospider.ui.crawl_config.googleanalytics;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.Ga4MatchOptions;
import seo.spider.config.SpiderGAConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;

public final class GoogleServiceGeneralPanel extends GoogleServiceTab {

   private final Ga4MatchOptions config;
   private final String keyPrefix;


   public GoogleServiceGeneralPanel(AccountTabContext ctx,SpiderGAConfig config){
      super(ctx, "configuration.apis.general.text", Messages.translate("configuration.apis.general.intro"));
      // The context title is kept as keyPrefix and passed as the argument to the tooltip
      // translations and the crawl-results label.
      this.keyPrefix = ctx.title();
      this.config = config;
   }

   @Override
   protected ReadOnlyStatus findInfoBox(CrawlConfigContext ctx) {
      return new ReadOnlyStatus(Messages.translate("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
   }

   @Override
   public Node buildContent(){
      VBox vboxGoogleServiceGeneralTabPanelContent = new VBox(10);
      // Each checkbox starts from its matching config flag; trailing-slash matching reads
      // isIgnoreUrlTrailingSlash and case matching reads isIgnoreUrlCase.
      CheckBox matchTrailingSlashBox = factory.checkBox(Messages.translate("configuration.googleservice.general.matchtrailingslash.label"), Messages.translate("configuration.googleservice.general.matchtrailingslash.tooltip", this.keyPrefix), config.isIgnoreUrlTrailingSlash(), value -> {});
      CheckBox matchCaseBox = factory.checkBox(Messages.translate("configuration.googleservice.general.matchcase.label"), Messages.translate("configuration.googleservice.general.matchcase.tooltip", this.keyPrefix), config.isIgnoreUrlCase(), value -> {});
      // The limit checkbox and its spinner share one HBox, spaced 10 pixels apart and aligned
      // centre-left, so they read as a single setting.
      HBox hboxMaxResult = new HBox(10);
      hboxMaxResult.setAlignment(Pos.CENTER_LEFT);
      hboxMaxResult.getChildren().add(factory.checkBox(Messages.translate("configuration.googleservice.general.limit_max_results.text"), "", this.config.isLimitMaxResults(), value -> {}));
      // The spinner starts at the configured max results and allows 1 to 1,000,000 in steps of
      // 100; for example, one step up from 500 gives 600. Any change calls reset.
      hboxMaxResult.getChildren().add(
          new IntegerSpinnerBuilder()
              .setKey(Messages.translate("configuration.googleservice.general.limit_max_results.text"))
              .setInitial(this.config.getMaxResults())
              .setMin(1)
              .setMax(1_000_000)
              .setStep(100)
              .setDescription("")
              .setOnChange(this::reset)
              .build().getSpinner()
      );
      CheckBox crawlResultsBox = factory.checkBox(Messages.translate("configuration.googlesearchconsole.general.crawlresults.label", this.keyPrefix), Messages.translate("configuration.googlesearchconsole.general.crawlresults.tooltip", this.keyPrefix), this.config.isCrawlResults(), value -> {});

      // Children are added in display order: trailing slash, case, max results, then crawl
      // results.
      vboxGoogleServiceGeneralTabPanelContent.getChildren().add(matchTrailingSlashBox);
      vboxGoogleServiceGeneralTabPanelContent.getChildren().add(matchCaseBox);
      vboxGoogleServiceGeneralTabPanelContent.getChildren().add(hboxMaxResult);
      vboxGoogleServiceGeneralTabPanelContent.getChildren().add(crawlResultsBox);
      return vboxGoogleServiceGeneralTabPanelContent;
   }
}
