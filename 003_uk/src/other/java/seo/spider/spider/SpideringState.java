package seo.spider.spider;

import java.io.File;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.settings.CrawlSettings;
import seo.spider.settings.SettingsFactory;
import seo.spider.ui.SaveFormat;
import seo.spider.util.ProjectDataLocator;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.settings.proxy.ProxySetup;

/**
 * Base state from which a crawl can be started, a crawl file or SERP data loaded, or a crawl diff started.
 */
public abstract class SpideringState extends AbstractPausedState {
   private static final Logger logger = LogManager.getLogger(SpideringState.class);

   /**
    * Sets up a new SpiderState instance.
    *
    * @param context   The spider context.
    * @param stateName The name of the state.
    */
   protected SpideringState(SpiderContext context, String stateName) {
      // Subclasses start disabled.
      super(context, stateName, EnabledState.DISABLED);
   }

   @Override
   public void onStart() {
      context.getCrawlController().resetCrawl();
   }

   @Override
   public final void startCrawl(final SpiderStartData data) {
      logger.info(() -> "Starting to spider " + displayName(data.getStartUrl()));
      logger.info(() -> "Config " + data.getConfig().getName() + ", proxySettings: " +ProxySetup.getSystemSettings()+", storageMode: " + getHost().getStorageSettings().getStorageMode());

      // Create the config settings for this crawl
      CrawlSettings settings = SettingsFactory.create(data.getConfig(), data.getOverrides());

      // Set up the queue manager with the seeds and reset it.
      QueueManager queueManager = QueueManager.create(data.getSeedList(), data.getConfig(), getHost());
      // The queue is reset right after it is built from the seeds; the controller init and results
      // start follow before the state changes.
      queueManager.updateIncludes();

      context.getCrawlController().init();

      CrawlContext request = new CrawlContext(data, settings);
      SpiderActiveState2 activeState = new SpiderActiveState2(context, request);

      context.getApiService().clearResults();
      context.getApiService().setSeedUrl(displayName(data));

      context.getResults().startResults();

      // We are now in a spidering state
      context.changeState(activeState);
   }

   @Override
   public final void loadCrawlFile(File saveFile) {

      // A crawl file, or a directory inside the project's instance data path.
      boolean isValidCrawlFile = SaveFormat.isCrawlFile(saveFile) || (
         saveFile.isDirectory() && Optional.ofNullable(saveFile.getParentFile())
            .map(parentFile -> parentFile.toString().equals(ProjectDataLocator.getProjectDataPath(context.getConfigOptions().getProjectPath())))
            .orElse(false));

      if (isValidCrawlFile) {
         logger.info(() -> "Loading crawl file '%s', size: %s".formatted(saveFile, SFFileUtils.getDisplaySize(saveFile)));
         context.getApiService().resetRun();
         SpiderLoadCrawlState newState = new SpiderLoadCrawlState(context, saveFile);
         context.changeState(newState);
      } else {
         context.getCrawlController().showError(new ReadFailure(Messages.translate("dialog.fileop.invalid_file.message")));
      }
   }

   /**
    * Switches to the SERP data loading state.
    *
    * @param serpData The SERP data to load.
    */
   @Override
   public final void loadSerpData(SpiderSerpData serpData) {
      // Active URLs are cleared before switching to the SERP loading state.
      context.getCrawlController().clearActiveUrls();
      context.changeState(new SpiderLoadingSerpDataState(context, serpData));
   }


   @Override
   public final void startDiff(final CrawlDiffProjectKeys crawlDiffProject) {
      context.changeState(new SpiderDiffGenState(context, crawlDiffProject));
   }

   @Override
   public final void filterResource(final String resourcePath, final ResourceLoadGate loadGate) {
      // Resource loading is always refused in this state.
      loadGate.canLoadResource(false);
   }
}
