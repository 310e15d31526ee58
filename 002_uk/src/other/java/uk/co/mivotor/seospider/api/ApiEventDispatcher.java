/*
 * Turns each typed event into one call on the target, passing the data collection and callback
 * fixed at construction. The event argument is never read, so only its static type decides which
 * target method runs. Four overloads also pass a static provider value from the ai id896187477
 * class as the first argument. Two overloads pass only the callback, and the id1986286646 event
 * overload makes no call.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;

/**
 * Fires API events.
 */
final class ApiEventDispatcher implements id2070281971 {

    private final id1822181302 target;
    private final Collection<uk.co.mivotor.seospider.data.id995128248> apis;
    private final id1777820263 callback;

    /**
     * All three references are stored exactly as given and never reassigned, so every event reuses
     * the same apis collection and callback. Any later change made through the caller's reference
     * to that collection is seen by later events.
     */
    ApiEventDispatcher(final id1822181302 target, final id1777820263 callback, final Collection<uk.co.mivotor.seospider.data.id995128248> apis) {
        this.target = target;
        this.callback = callback;
        this.apis = apis;
    }

    @Override
    public final void id1986286646(final id499292051 events) {
        target.id142006137(apis, callback);
    }

    @Override
    public final void id1986286646(final id1702790497 events) {
        target.id406866189(apis, callback);
    }

    @Override
    public final void id1986286646(final id1491090013 events) {
        target.id185793919(apis, callback);
    }

    @Override
    public final void id1986286646(final id247932021 events) {
        target.id(apis, callback);
    }

    @Override
    public final void id1986286646() {
        target.id1986286646(apis, callback);
    }

    @Override
    public final void id1986286646(final id896187477 events) {
        // These four overloads share one target method and differ only in which static provider
        // value they pass first, for example id185793919() for id185793919 events.
        target.id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id1986286646(), apis, callback);
    }

    @Override
    public final void id1986286646(final id185793919 events) {
        target.id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id185793919(), apis, callback);
    }

    @Override
    public final void id1986286646(final id142006137 events) {
        target.id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id142006137(), apis, callback);
    }

    @Override
    public final void id1986286646(final id406866189 events) {
        target.id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id406866189(), apis, callback);
    }

    /**
     * Events of this type produce no call on the target.
     */
    @Override
    public final void id1986286646(final id1986286646 events) {
    }

    /**
     * Unlike the other overloads, this one and the one below pass only the callback, not the apis
     * collection.
     */
    @Override
    public final void id1986286646(final id events) {
        target.id142006137(callback);
    }

    @Override
    public final void id1986286646(final id234677204 events) {
        target.id1986286646(callback);
    }
}
