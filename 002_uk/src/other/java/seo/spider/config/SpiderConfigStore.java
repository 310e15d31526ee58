/*
 * Adapts the base store to functions supplied by the caller. The protected hook that produces
 * state delegates to the supplier. Each state passed to the overridden id1986286646 is handled by
 * the base class first and then handed to the consumer.
 */
package seo.spider.config;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class SpiderConfigStore extends id142006137 {

    private final Supplier<SpiderConfigPersistableState> supplier;
    private final Consumer<SpiderConfigPersistableState> consumer;

    public SpiderConfigStore(
        SystemLevelConfig config,
        Supplier<SpiderConfigPersistableState> supplier,
        Consumer<SpiderConfigPersistableState> consumer
    ) {
        super(config);

        this.supplier = supplier;
        this.consumer = consumer;
    }

    @Override
    public final void id1986286646(SpiderConfigPersistableState configuration) {
        super.id1986286646(configuration);
        // If the base call throws, the consumer is not reached.
        consumer.accept(configuration);
    }

    @Override
    protected final SpiderConfigPersistableState id124064123() {
        return supplier.get();
    }

}
