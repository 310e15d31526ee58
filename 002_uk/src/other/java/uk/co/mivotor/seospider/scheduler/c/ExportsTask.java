package uk.co.mivotor.seospider.scheduler.c;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.id489604646;

import uk.co.mivotor.utils.e.b.id1042291041;

/**
 * Exports pane of a scheduled task, grouping the export tabs of the task.
 */
public final class ExportsTask extends uk.co.mivotor.utils.e.b.id234677204 {

    /**
     * @param task The task we are editing.
     * @param context The spider context handed to the export tabs
     * @param savedConfigPath The config path handed to the export tabs
     * @param state The dialog state of the edited task
     * @param fieldsPersistableState Supplies the persistable config state for the exports
     * @param onApply Consumer handed to the tab container
     * @param openExternalExport Callable run along with the headless required message
     */
    ExportsTask(final uk.co.mivotor.seospider.scheduler.id247932021 task,
                final id489604646 context,
                final Path savedConfigPath,
                final id284993349 state,
                final Supplier<SpiderConfigPersistableState> fieldsPersistableState,
                final Consumer<id1042291041> onApply,
                final Runnable openExternalExport) {
        // The title string is looked up once here and passed with the tabs; onApply goes to the
        // container, not to any single tab.
        super(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.exports.summary"),
            createTabs(task, context, savedConfigPath, state, fieldsPersistableState, openExternalExport),
            onApply);
    }

    /**
     * @param task The task we are editing.
     * @param context The spider context handed to the export tabs
     * @param savedConfigPath The config path handed to the export tabs
     * @param state The dialog state of the edited task
     * @param fieldsPersistableState Supplies the persistable config state for the exports
     * @param openExternalExport Callable run along with the headless required message
     * @return the List of tabs of this task
     */
    private static List createTabs(final uk.co.mivotor.seospider.scheduler.id247932021 task,
                                      final id489604646 context,
                                      final Path savedConfigPath,
                                      final id284993349 state,
                                      final Supplier<SpiderConfigPersistableState> fieldsPersistableState,
                                      final Runnable openExternalExport) {
        // Raw list because the tab classes share no type declared here; the container receives
        // them as they are.
        final List tabs = new ArrayList();
        // One exporter is shared by every tab, so all five see the same persistable config state
        // and the same headless message.
        final uk.co.mivotor.seospider.exports.id185793919 exporter =
            new uk.co.mivotor.seospider.exports.id185793919(state.id406866189().id1986286646(), fieldsPersistableState);
        // The headless-required message and its action are attached to the exporter before any tab
        // is built, so each tab gets an exporter already carrying them.
        exporter.id1986286646(
            task.id1970062486(),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.headless_required"),
            openExternalExport);

        final uk.co.mivotor.seospider.ui.h.id234677204 html =
            new uk.co.mivotor.seospider.ui.h.id234677204(task, context, savedConfigPath, exporter);
        final uk.co.mivotor.seospider.ui.h.id247932021 xml =
            new uk.co.mivotor.seospider.ui.h.id247932021(task, exporter);
        final uk.co.mivotor.seospider.ui.h.id406866189 images =
            new uk.co.mivotor.seospider.ui.h.id406866189(task, exporter);
        final uk.co.mivotor.seospider.ui.h.id pdf =
            new uk.co.mivotor.seospider.ui.h.id(task, exporter);
        final uk.co.mivotor.seospider.ui.h.id1434253325 csv =
            new uk.co.mivotor.seospider.ui.h.id1434253325(task, context, savedConfigPath, exporter);

        // Insertion order is the order the tabs are handed to the container: HTML-style tab first,
        // CSV-style tab last.
        tabs.add(html);
        tabs.add(xml);
        tabs.add(images);
        tabs.add(pdf);
        tabs.add(csv);
        return tabs;
    }

    @Override
    public String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.exports");
    }

    @Override
    public String id142006137() {
        // Fixed, untranslated identifier, unlike the localized name returned above.
        return "Exports";
    }

    @Override
    public Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.UPLOAD);
    }

}
