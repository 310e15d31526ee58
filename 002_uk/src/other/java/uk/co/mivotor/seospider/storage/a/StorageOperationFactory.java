/*
 * Builds StorageUpdateImpl objects that all share the one string interner given at construction.
 * The three config-driven updates each receive two suppliers over a SpiderConfigPersistableState
 * and UpdateMode.IGNORE. Every other method, including updateFor, receives no suppliers and
 * UpdateMode.UPDATE. No update is cached, so each call returns a new object.
 */
package uk.co.mivotor.seospider.storage.a;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.ai.AiPrompt;
import uk.co.mivotor.seospider.storage.OperationFactory;
import uk.co.mivotor.seospider.storage.StorageUpdate;
import uk.co.mivotor.seospider.storage.StringInterner;

/** a factory implementation for storage updates, handing off to a pool to intern strings, if needed */
public final class StorageOperationFactory implements OperationFactory {

    /** the string pool implementation handed to each update */
    private final StringInterner stringPool;

    /**
     * The interner is kept as given, so every update built here interns into that same pool and
     * benefits from, or adds to, its shared entries.
     */
    public StorageOperationFactory(final StringInterner stringPool) {
        this.stringPool = stringPool;
    }

    /**
     * The lambdas capture state rather than its current lists, so the include and exclude getters
     * run each time a supplier is called and see whatever the state holds at that moment.
     */
    @Override
    public final StorageUpdate updateForPrimary(final SpiderConfigPersistableState state) {
        return new StorageUpdateImpl(stringPool,
            () -> state.getCrawlSettings().getIncludes(),
            () -> state.getCrawlSettings().getExcludes(),
            UpdateMode.IGNORE);
    }

    /**
     * Built the same way as the primary update, but reads link depths and link limits from the
     * link settings.
     */
    @Override
    public final StorageUpdate updateForSecondary(final SpiderConfigPersistableState state) {
        return new StorageUpdateImpl(stringPool,
            () -> state.getLinkSettings().getLinkDepths(),
            () -> state.getLinkSettings().getLinkLimits(),
            UpdateMode.IGNORE);
    }

    /**
     * Reaches two levels down, through data settings to render settings, so a null at either level
     * shows up only when a supplier is called, not here.
     */
    @Override
    public final StorageUpdate updateForTertiary(final SpiderConfigPersistableState state) {
        return new StorageUpdateImpl(stringPool,
            () -> state.getDataSettings().getRenderSettings().getAllowed(),
            () -> state.getDataSettings().getRenderSettings().getBlocked(),
            UpdateMode.IGNORE);
    }

    /**
     * The no-argument form gets only the interner and UPDATE mode, with no config suppliers.
     */
    @Override
    public final StorageUpdate updateUrls() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateLinks() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateHeaders() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateImages() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateScripts() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateStylesheets() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateHreflang() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateCanonicals() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateRedirects() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    /**
     * The prompt is not used, so every prompt gets the same kind of update as the other UPDATE
     * methods.
     */
    @Override
    public final StorageUpdate updateFor(final AiPrompt prompt) {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateFilters() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateDuplicates() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

    @Override
    public final StorageUpdate updateLinkMetrics() {
        return new StorageUpdateImpl(stringPool, UpdateMode.UPDATE);
    }

}
