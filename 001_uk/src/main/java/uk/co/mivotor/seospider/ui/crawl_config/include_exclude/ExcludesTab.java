/*
 * Builds the exclude page of the crawl config from two panes: a URL exclude pane followed by a
 * link path exclude pane. Both panes are built from the same context and read their initial lists
 * from its persistable state here, while onChange goes to the base item.
 */
package uk.co.mivotor.seospider.ui.crawl_config.include_exclude;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.AbstractCrawlConfigItem;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.SettingsSection;

/** The exclude page, holding the URL and link path exclude panes. */
public final class ExcludesTab extends AbstractCrawlConfigItem
{
    /** Initialize the exclude page */
    public ExcludesTab(final Consumer<SettingsSection> onChange, final CrawlConfigContext ctx)
    {
        super(
            "configuration.excludes.title",
            Messages.translate("configuration.excludes.intro"),
            List.of(new ExcludeUrlPane(ctx), new ExcludeLinkPathPane(ctx)),
            onChange
        );
    }

    @Override
    public final Node getIcon()
    {
        return IconFonts.iconOf(Icon.TIMES_CIRCLE);
    }
}
