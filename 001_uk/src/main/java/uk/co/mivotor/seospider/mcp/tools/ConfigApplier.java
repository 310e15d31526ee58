package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import seo.spider.checks.ConfigChecks;
import seo.spider.config.CustomLinkPositionValidator;
import seo.spider.config.SpiderConfigLoader;
import seo.spider.config.LanguageConfigValidator;
import seo.spider.config.UrlRewriteRuleValidator;
import seo.spider.config.ConfigValidator;
import seo.spider.config.InternalUrlConfigValidator;
import seo.spider.config.HtmlElementsConfigValidator;
import seo.spider.config.RegexErrorReporter;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.UserAgentConfigValidator;
import seo.spider.config.google.GoogleDateRangeValidator;
import seo.spider.config.json.ConfigJson;
import seo.spider.config.json.RequiredFieldsChecker;
import seo.spider.sitemap.SiteMapConfigValidator;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiPromptValidator2;
import uk.co.mivotor.seospider.search.EmbeddingConfigValidator;
import uk.co.mivotor.seospider.issues.IssueOverrides;
import uk.co.mivotor.seospider.segments.SegmentConfigValidator;
import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;

/**
 * Applies a configuration, given as JSON, to a configuration state, reporting any problems found as a
 * {@link McpToolException}.
 */
final class ConfigApplier {

   /** Checks that find problems in a configuration state. */
   private static final List<ConfigValidator> configProblemChecks = List.of(
         SegmentConfigValidator::validate,
         CrawlAnalysisConfigValidator::findInvalidTasks,
         AiPromptValidator2::validatePrompts,
         IssueOverrides::validateOverrides,
         ConfigChecks::findProblems,
         HtmlElementsConfigValidator::validate,
         RegexErrorReporter::findInvalidRegexes,
         InternalUrlConfigValidator::validateRawUrls,
         UserAgentConfigValidator::findUserAgentProblems,
         CustomLinkPositionValidator::validate,
         UrlRewriteRuleValidator::validateRegexRules,
         LanguageConfigValidator::validateLanguageConfig,
         GoogleDateRangeValidator::findStateWarnings,
         SiteMapConfigValidator::validate,
         EmbeddingConfigValidator::findValidationErrors);

   /** {@link #configProblemChecks} as the one checker passed to the config importer. */
   private static final ConfigValidator problemChecker = ConfigApplier::findProblems;

   /**
    * Applies a configuration, given as a JSON string, to a state. Missing required fields, a spiderMode entry and
    * Google date range warnings are reported before anything is applied.
    *
    * @param configJson the configuration to apply, as JSON
    * @param state      the state to apply it to
    */
   final static void applyConfigJson(final String configJson, final SpiderConfigPersistableState state) {
      try {
         // A malformed document fails here as an IOException. The state has not been touched at
         // that point.
         final JsonNode configRoot = ConfigJson.parseTree(configJson);

         final List<String> missingFields = new ArrayList<>(RequiredFieldsChecker.missingRequiredFields(configRoot));

         // spiderMode is rejected rather than ignored. The message is reported alongside any
         // missing fields.
         if (configRoot.has("spiderMode")) {
            missingFields.add("spiderMode can't be set here: use sf_set_crawl_mode.");
         }

         // Date range warnings are judged against the current state and block the import just like
         // missing fields do.
         missingFields.addAll(GoogleDateRangeValidator.findJsonWarnings(configRoot, state));

         // Every problem is gathered and reported together, one per line, so the caller can fix
         // them all in a single attempt. The state is left unchanged.
         if (!missingFields.isEmpty()) {
            throw new McpToolException(String.join(System.lineSeparator(), missingFields));
         }

         // The validated tree is written back to a string for the importer. The importer then runs
         // every check in configProblemChecks through problemChecker.
         SpiderConfigLoader.applyJsonConfig(configRoot.toString(), state, ConfigApplier.problemChecker);
      } catch (final NewerConfigVersionException versionError) {
         // A config saved by a newer version is reported with its own prefix, so it reads
         // differently from a plain parse error.
         throw new McpToolException("Failed to apply configuration " + versionError.getLocalizedMessage(), versionError);
      } catch (final IOException e) {
         throw new McpToolException(e.getLocalizedMessage(), e);
      }
   }

   /**
    * @param state the state to find problems with
    * @return every problem found in it, in the order the checks are held
    */
   private static List<String> findProblems(SpiderConfigPersistableState state) {
      // Every check runs even after an earlier one finds problems. An empty list means the state
      // passed all of them.
      return configProblemChecks.stream().flatMap(check -> check.findProblems(state).stream()).toList();
   }
}
