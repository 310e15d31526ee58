/*
 * Startup step that acts only when the mock APIs option is given. It writes GA4 and Search Console
 * test configs into the config file's directory and switches ApiManager into test mode.
 */
package uk.co.mivotor.seospider.startup;

import java.io.IOException;
import java.nio.file.Path;

import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.Ga4TestConfigWriter;
import uk.co.mivotor.seospider.SearchConsoleTestConfigWriter;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;

/**
 * Mock APIs based on selected mock options
 */
public final class MockApisTask implements StartupStep {

  private final SpiderContext uiContext;

  public MockApisTask(SpiderContext uiContext) {
    this.uiContext = uiContext;
  }

  @Override
  public final StepResult check() {
    var result = StepResult.success();

    // Mock api responses?
    if (uiContext.getSpiderConfig()
            .getOptionValues(CliOptions.mockApisOption).isPresent()) {
      // Both writers share this directory, and if the first throws, the second is skipped.
      Path configFile = uiContext.getConfigFile().getDirectory();
      try {
        Ga4TestConfigWriter.writeTestConfig(configFile);
        SearchConsoleTestConfigWriter.writeTestConfig(configFile);
      } catch (IOException e) {
        // The catch does not return early, so test mode is still set after a write failure and the
        // step returns fatal with the flag on.
        result = StepResult.fatal("Mock APIs Error", e.getMessage());
      }

      // Set test mode
      ApiManager.setTestMode(true);
    }

    return result;
  }

  @Override
  public final String getProgressMessage() {
    return "Mock APIs";
  }
}
