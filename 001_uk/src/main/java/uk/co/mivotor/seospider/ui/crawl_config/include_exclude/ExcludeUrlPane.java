/*
 * Edits the URL exclude list: the text is loaded from and saved to the exclude manager, and
 * ListTestPane supplies the URL test box, which calls describeMatch with the fixed-up URL.
 */
package uk.co.mivotor.seospider.ui.crawl_config.include_exclude;

import java.util.Optional;

import seo.spider.config.SpiderConfigExcludeManager;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.AlertType;

public final class ExcludeUrlPane extends ListTestPane
{
    private final SpiderConfigExcludeManager excludeManager;

    public ExcludeUrlPane(final CrawlConfigContext ctx)
    {
        super(
            ctx,
            "configuration.excludes.url.title",
            "configuration.excludes.url.intro");
        this.excludeManager = ctx.getPersistableState().getExcludeManager();
        // Seeds the shared text before buildContent reads it for the text area.
        this.text.setValue(excludeManager.getRawExcludeListString());
    }

    @Override
    public final Optional<String> getDescription2()
    {
        return Optional.of(ConfigLinks.exclude);
    }

    @Override
    final void saveText()
    {
        excludeManager.setRawExcludeListString(text.getValue());
    }


    @Override
    final String getTextAreaId()
    {
        return "configuration_exclude_textarea";
    }

    @Override
    final String getStatusId()
    {
        return "configuration_exclude_status";
    }

    @Override
    final String describeMatch(final String testStr)
    {
        final String msg;
        if (text.isEmpty().get())
        {
            msg = Messages.translate("configuration.excludes.test.result.no_excludes_configured");
        }
        else
        {
            // Compiled from the unsaved editor text on each call. An empty result from
            // findFirstMatch means no exclude matched the fixed URL.
            final var patterns = SpiderConfigExcludeManager.compilePatterns(text.getValue());
            final var matched = SpiderConfigExcludeManager.findFirstMatch(patterns, testStr);
            if (!matched.isEmpty())
            {
                status.setValue(AlertType.SUCCESS);
                msg = Messages.translate("configuration.excludes.test.result.excluded", matched);
            }
            else
            {
                msg = Messages.translate("configuration.excludes.test.result.not_excluded");
            }
        }
        return msg;
    }
}
