/*
 * Gathers a scheduled task's export settings pages into one settings group with its own title, tab
 * id and upload icon. During construction, a single ExportSettings2 is built from the context's
 * data source kind and the config supplier. It is tied to the task's headless property and then
 * handed to each of five pages. The page list goes to SettingsGroup together with the config
 * binder.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.MainView;

import uk.co.mivotor.seospider.exports.ExportSettings2;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.ui.export_views.BasicExportsPage;
import uk.co.mivotor.seospider.ui.export_views.BulkExportsPage;
import uk.co.mivotor.seospider.ui.export_views.LocalFilesPage;
import uk.co.mivotor.seospider.ui.export_views.LookerStudioPage;
import uk.co.mivotor.seospider.ui.export_views.PresetsPage;
import uk.co.mivotor.utils.config.section.SettingsGroup;
import uk.co.mivotor.utils.config.section.SettingsNode;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

/**
 * Export settings pages of a scheduled task
 *
 */
public final class ExportsTaskTab extends SettingsGroup {

    /**
     * The summary comes from a message key, and configBinder goes to the superclass unchanged. The
     * pages exist before super runs because createTabs is static and is evaluated as an argument.
     */
    ExportsTaskTab(final Task2 task, final MainView mainView, final Path defaultExportPath, final ScheduleTaskContext context,
        final Supplier<SpiderConfigPersistableState> configSupplier, final Consumer<SettingsNode> configBinder, final Runnable progressAction)
    {
        super(
            Messages.get("scheduling.task.exports.summary"),
            ExportsTaskTab.createTabs(task, mainView, defaultExportPath, context, configSupplier, progressAction),
            configBinder
        );
    }

    private static List<SettingsNode> createTabs(final Task2 task, final MainView mainView, final Path defaultExportPath, final ScheduleTaskContext context,
        final Supplier<SpiderConfigPersistableState> configSupplier, final Runnable progressAction)
    {
        final var tabs = new ArrayList<SettingsNode>();

        // One ExportSettings2 instance is passed to every page, so all five pages work on the same
        // export settings object.
        final var currentTab = new ExportSettings2(context.getKind().getElements(), configSupplier);

        // Ties the export settings to the task's headless property, the headless-required message
        // and the progress action before any page receives the object.
        currentTab.configure(

            task.headlessProperty(),

            Messages.get("scheduling.headless_required"),

            progressAction
        );

        final var basicExports = new BasicExportsPage(task, mainView, defaultExportPath, currentTab);

        final var bulkExports = new BulkExportsPage(task, currentTab);

        final var localFiles = new LocalFilesPage(task, currentTab);

        final var lookerStudio = new LookerStudioPage(task, currentTab);

        final var savedViews = new PresetsPage(task, mainView, defaultExportPath, currentTab);

        // Pages are added in this order, which is the order the group receives them.
        tabs.add(basicExports);

        tabs.add(bulkExports);

        tabs.add(localFiles);

        tabs.add(lookerStudio);

        tabs.add(savedViews);

        return tabs;
    }

    @Override
    public final String getTitle()
    {
        return Messages.get("scheduling.task.exports");
    }

    @Override
    public final String getTabId()
    {
        return "Exports";
    }

    @Override
    public final Node getIcon()
    {
        return GlyphFonts.glyph(Icon.UPLOAD);
    }
}
