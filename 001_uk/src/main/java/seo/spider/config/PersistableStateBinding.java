package seo.spider.config;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * A bound {@code BaseSpiderConfig} whose active state is supplied by a getter and whose every {@link
 * BaseSpiderConfig#setPersistableState(SpiderConfigPersistableState)} call pushes the new state to a
 * setter.
 */
public final class PersistableStateBinding extends BaseSpiderConfig {

    private final Supplier<SpiderConfigPersistableState> stateSupplier;
    private final Consumer<SpiderConfigPersistableState> stateConsumer;

    public PersistableStateBinding(
            SystemLevelConfig config,
            Supplier<SpiderConfigPersistableState> stateSupplier,
            Consumer<SpiderConfigPersistableState> stateConsumer) {
        super(config);
        this.stateSupplier = stateSupplier;
        this.stateConsumer = stateConsumer;
    }

    @Override
    public final void setPersistableState(SpiderConfigPersistableState newState) {
        // The base class applies the state first, and only then does the consumer receive the same
        // instance.
        super.setPersistableState(newState);
        stateConsumer.accept(newState);
    }

    @Override
    protected final SpiderConfigPersistableState getActiveState() {
        // The supplier is called on every access, so this always reflects the supplier's current
        // state rather than a copy held here.
        return stateSupplier.get();
    }
}
