/*
 * Edits the include list held by the internal URL config: the raw text is loaded from it and saved
 * back to it. ListTestPane supplies the URL test, and describeMatch reports whether the fixed URL
 * matches an include pattern.
 */
package uk.co.mivotor.seospider.ui.crawl_config.include_exclude;

import java.util.Optional;

import javafx.scene.Node;

import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

public final class IncludeUrlPane extends ListTestPane
{
    private final SpiderInternalURLConfig internalUrlConfig;

    public IncludeUrlPane(final CrawlConfigContext ctx)
    {
        super(
            ctx,
            "configuration.includes.title",
            "configuration.includes.intro");
        this.internalUrlConfig = ctx.getPersistableState().getInternalUrlConfig();
        // Seeds the shared text before buildContent reads it for the text area.
        this.text.setValue(internalUrlConfig.getRawInternalString());
    }

    @Override
    public final Node getIcon()
    {
        return IconFonts.iconOf(Icon.CHECK_CIRCLE);
    }

    @Override
    public final Optional<String> getDescription2()
    {
        return Optional.of(ConfigLinks.include);
    }

    @Override
    final void saveText()
    {
        internalUrlConfig.setRawInternalString(text.getValue());
    }


    @Override
    final String getTextAreaId()
    {
        return "configuration_include_textarea";
    }

    @Override
    final String getStatusId()
    {
        return "configuration_include_status";
    }

    @Override
    final String describeMatch(final String testStr)
    {
        final String msg;
        // An empty editor reports that no includes are configured, without compiling anything.
        if (text.isEmpty().get())
        {
            msg = Messages.translate("configuration.includes.test.result.no_includes_configured");
        }
        else
        {
            // Compiled from the current, unsaved editor text, so the test reflects edits before
            // they are saved.
            final var patterns = SpiderInternalURLConfig.compileIncludes(text.getValue());
            // An empty result means no include pattern matched the fixed URL; otherwise it is
            // passed into the included message.
            final var matched = SpiderInternalURLConfig.findMatchingPattern(patterns, testStr);
            if (!matched.isEmpty())
            {
                // Raising status here, before returning, lets runTest build the info box with
                // SUCCESS when it stores the message.
                status.setValue(AlertType.SUCCESS);
                msg = Messages.translate("configuration.includes.test.result.included", matched);
            }
            else
            {
                msg = Messages.translate("configuration.includes.test.result.not_included");
            }
        }
        return msg;
    }
}
