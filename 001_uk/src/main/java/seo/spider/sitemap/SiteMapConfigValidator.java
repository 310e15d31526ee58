/*
 * Collects readable problems in the sitemap and image sitemap configs before an export uses them.
 * validate runs the same checks on both configs and returns every message in one list, which is
 * empty when nothing is wrong. Each message starts with its field path. The checks follow what
 * SiteMapFileWriter reads: a custom lastmod is written verbatim, and depth maps are looked up at
 * depths 0 to 5, with deeper pages clamped to 5.
 */
package seo.spider.sitemap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.utils.text.RegexValidator;

/**
 * Checks the sitemap configs and returns one message per problem found.
 */
public final class SiteMapConfigValidator
{
    public static List<String> validate(final SpiderConfigPersistableState persistableState)
    {
        List<String> problems = new ArrayList<>();
        validateConfig("sitemapConfig", persistableState.getSitemapConfig(), problems);
        validateConfig("imagesSitemapConfig", persistableState.getImagesSitemapConfig(), problems);
        return problems;
    }

    private static void validateConfig(final String field, final SiteMapConfig config, final List<String> problems)
    {
        // The date is checked only when it would be used, with lastmod included and the mode set
        // to CUSTOM_DATE; otherwise any value passes.
        if (config.isIncludeLastMod() && config.getLastModMode() == SiteMapConfig$LastModMode.CUSTOM_DATE
            && !SiteMapConfig.isValidW3cDate(config.getLastModCustomDate()))
        {
            problems.add(field + ".lastModCustomDate: '" + config.getLastModCustomDate() +
                "' is not a W3C date, and would be written into every <lastmod> as it is. " +
                "Send a date such as 2026-01-31 or 2026-01-31T18:30:00+01:00.");
        }

        validateDepthMap(field + ".crawlDepthToPriority", config.getCrawlDepthToPriority(), 5, problems);
        config.getCrawlDepthToPriority().forEach((depth, priority) ->
        {
            // Null priorities are skipped here because the missing-depth check already reports
            // them; the range is inclusive, so 0.1 and 1.0 pass while 0.05 or 1.5 are reported.
            if (priority != null && (priority < 0.1 || priority > 1.0))
            {
                problems.add(field + ".crawlDepthToPriority: depth " + depth + " has " + priority +
                    ". Send a value from 0.1 to 1.0.");
            }
        });

        validateDepthMap(field + ".crawlDepthToChangeFrequency", config.getCrawlDepthToChangeFrequency(), 5, problems);

        if (config.getRelevantImagesInlinks() < 0)
        {
            problems.add(field + ".relevantImagesInlinks: " + config.getRelevantImagesInlinks() +
                " would drop every image. Send 0 or more.");
        }

        var regexes = config.getImageCDNRegexes();
        for (int i = 0; i < regexes.size(); i++)
        {
            String regex = regexes.get(i);
            // The null test comes first so isValidRegex never receives null; the index in the
            // message points at the offending entry.
            if (regex == null || !RegexValidator.isValidRegex(regex))
            {
                problems.add(field + ".imageCDNRegexes[" + i + "]: '" + regex +
                    "' is not a valid regex, so the export would ignore it.");
            }
        }
    }

    /**
     * With maxDepth 5 and keys {0,1,2,3,7}, this reports depth 7 as never read, then depths 4 and
     * 5 as missing; the int depth is boxed to Integer, so it matches the map's Integer keys.
     */
    private static void validateDepthMap(
        final String field, final Map<Integer, ?> depthMap, final int maxDepth, final List<String> problems)
    {
        // Out-of-range keys are sorted so their messages come in ascending order, -1 before 7.
        depthMap.keySet().stream()
            .filter(depth -> depth < 0 || depth > maxDepth)
            .sorted()
            .forEach(depth -> problems.add(field + ": depth " + depth + " is never read. Send depths 0 to " +
                maxDepth + "; " + maxDepth + " also covers deeper URLs."));

        // The export looks up every depth from 0 to the maximum, so each one must be present.
        IntStream.rangeClosed(0, maxDepth)
            .filter(depth -> depthMap.get(depth) == null)
            .forEach(depth -> problems.add(field + ": depth " + depth +
                " is missing, so the export would fail. The map is replaced wholesale: send every depth from 0 to " +
                maxDepth + "."));
    }
}
