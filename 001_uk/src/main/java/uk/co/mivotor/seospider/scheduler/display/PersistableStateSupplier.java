package uk.co.mivotor.seospider.scheduler.display;

import java.util.Objects;
import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.scheduler.ScheduleHelper;

/**
 * Supplies a {@link SpiderConfigPersistableState}, building a new one whenever the
 * config key of the source changes.
 */
final class PersistableStateSupplier implements Supplier {

    /**
     * Caches the state built for the last config key, so it is only rebuilt when the key changes.
     */
    private String lastKey;
    private SpiderConfigPersistableState state;
    private SpiderConfig config;
    private TaskEditorDialog source;

    PersistableStateSupplier(final TaskEditorDialog source, final SpiderConfig config) {
        this.config = config;
        this.source = Objects.requireNonNull(source);
        this.lastKey = source.task.getConfig2();
        this.state = ScheduleHelper.loadState(config.getInternalUrlSettings().getDirectory(), lastKey, config);
    }

    @Override
    public final Object get() {
        final String key = source.task.getConfig2();
        // Objects.equals treats two null keys as equal, so a key that stays null does not trigger
        // a rebuild.
        if (!Objects.equals(key, lastKey)) {
            lastKey = key;
            // The config folder comes from the config given at construction, not from the
            // source.
            state = ScheduleHelper.loadState(config.getInternalUrlSettings().getDirectory(), key, config);
        }
        return state;
    }
}
