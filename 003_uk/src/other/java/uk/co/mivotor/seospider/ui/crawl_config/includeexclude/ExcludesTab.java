/*
 * Exclude-pattern tab: loads the crawl's exclude list into the shared text area, tests the
 * resolved URL against the patterns as typed, and writes the raw text back to the exclude manager
 * when TextAreaTab calls saveToConfig.
 */
package uk.co.mivotor.seospider.ui.crawl_config.includeexclude;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigExcludeManager;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.ui.glyph.Icons;

public final class ExcludesTab extends TextAreaTab {

    private final SpiderConfigExcludeManager excludeManager;

    public ExcludesTab(ConfigContext context) {
        super(context, "configuration.excludes.title", "configuration.excludes.intro");
        excludeManager = context.getPersistableState().getExcludeManager();

        // Filled here so the editor built later in buildContent starts from the stored excludes.
        text.setValue(excludeManager.getExcludes());
    }

    @Override
    public final Node getIcon() {
        return Icons.create(Icon.TIMES_CIRCLE);
    }

    @Override
    public final Optional<String> getHelpUrl() {
        return Optional.of(ConfigLinks.exclude);
    }

    @Override
    final String getTextAreaId() {
        return "configuration_exclude_textarea";
    }

    @Override
    final String evaluateTest(String encodedUrl) {
        String testResultValue;
        // With no text there are no patterns to parse, so a fixed message is returned and status
        // stays INFO.
        if (text.isEmpty().get()) {
            testResultValue = Messages.translate("configuration.excludes.test.result.no_excludes_configured");
        } else {
            List excludePatterns = SpiderConfigExcludeManager.parsePatterns(text.getValue());
            // findMatch gives the matching pattern or an empty string; a match sets status to
            // SUCCESS and names that pattern in the message.
            String excluder = SpiderConfigExcludeManager.findMatch(excludePatterns, encodedUrl);
            if (!excluder.isEmpty()) {
                status.setValue(AlertLevel.SUCCESS);
                testResultValue = Messages.translate("configuration.excludes.test.result.excluded", excluder);
            } else {
                testResultValue = Messages.translate("configuration.excludes.test.result.not_excluded");
            }
        }
        return testResultValue;
    }

    @Override
    final void saveToConfig() {
        // Stores the raw text, not the parsed patterns.
        excludeManager.setExcludes(text.getValue());
    }
}
