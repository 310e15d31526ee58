/*
 * Include-pattern tab: loads the crawl's include list into the shared text area, tests the
 * resolved URL against the patterns as typed, and writes the raw text back to the internal URL
 * config when TextAreaTab calls saveToConfig.
 */
package uk.co.mivotor.seospider.ui.crawl_config.includeexclude;

import java.util.Map;
import java.util.Optional;

import javafx.scene.Node;

import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.glyph.Icons;

public final class IncludesTab extends TextAreaTab {

    private final SpiderInternalURLConfig internalUrlConfig;

    public IncludesTab(ConfigContext context) {
        super(context, "configuration.includes.title", "configuration.includes.intro");
        internalUrlConfig = context.getPersistableState().getInternalURLConfig();

        // Filled here so the editor built later in buildContent starts from the stored includes.
        text.setValue(internalUrlConfig.getIncludes());
    }

    @Override
    public final Node getIcon() {
        return Icons.create(Icon.CHECK_CIRCLE);
    }

    @Override
    public final Optional<String> getSummary() {
        // Returns the include help link as this tab's summary.
        return Optional.of(ConfigHelpUrls.includeUrl);
    }

    @Override
    final String getTextAreaId() {
        return "configuration_include_textarea";
    }

    @Override
    final String evaluateTest(String encodedUrl) {
        String testResultValue;
        // With no text there are no patterns to parse, so a fixed message is returned and status
        // stays INFO.
        if (text.isEmpty().get()) {
            testResultValue = Messages.get("configuration.includes.test.result.no_includes_configured");
        } else {
            Map includePatterns = SpiderInternalURLConfig.parsePatterns(text.getValue());
            // Patterns come back as a map and only its values are searched; a non-empty match sets
            // status to SUCCESS and names the matching pattern.
            String includer = SpiderInternalURLConfig.findMatch(includePatterns.values(), encodedUrl);
            if (!includer.isEmpty()) {
                status.setValue(AlertLevel.SUCCESS);
                testResultValue = Messages.get("configuration.includes.test.result.included", includer);
            } else {
                testResultValue = Messages.get("configuration.includes.test.result.not_included");
            }
        }
        return testResultValue;
    }

    @Override
    final void saveToConfig() {
        // Stores the raw text, not the parsed patterns.
        internalUrlConfig.setIncludes(text.getValue());
    }
}
