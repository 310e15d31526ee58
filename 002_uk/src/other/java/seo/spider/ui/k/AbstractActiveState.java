/*
 * Abstract UI state for an active crawl that forwards most events, such as progress, status and
 * text updates, to the object returned by id695894389(). Low-resource events and id1970062486 move
 * the state to paused. Most overrides are final, so subclasses supply only exit(), which onEnter
 * calls when id185793919 returns true for the busy-crawl exit message.
 */
package seo.spider.ui.k;

import seo.spider.ui.state.AbstractUiState;
import seo.spider.ui.state.AwaitingPauseState;
import seo.spider.ui.state.PauseState;
import seo.spider.ui.state.UiStateContext;
import seo.spider.spider.LowResource;
import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Base for states while a crawl is active. Each subclass decides what exit() does.
 */
abstract class AbstractActiveState extends AbstractUiState {

    protected AbstractActiveState(String name, UiStateContext context) {
        super(name, context);
    }

    /**
     * The flag is ignored, so this event has no effect while a crawl is active.
     */
    @Override
    public void applySegment(boolean show) {
    }

    @Override
    public final void id896187477() {
        id695894389().id284993349();
    }

    @Override
    public void id1970062486() {
        // These two calls run before the transition to an AwaitingPauseState that targets PAUSED.
        id695894389().id();
        id1152718549().id1986286646();
        id1986286646(new AwaitingPauseState(id1986286646_2, PauseState.PAUSED));
    }

    @Override
    public final void id1986286646() {
        id695894389().id185793919();
    }

    @Override
    public final void applySegment(SpiderProgress status) {
        id695894389().id1986286646(status);
    }

    @Override
    public final void id142006137() {
        id695894389().id1575318163();
    }

    @Override
    public final void a_(Progress value) {
        id695894389().id185793919(value);
    }

    @Override
    public final void applySegment(LowResource reason) {
        // The pause happens for every reason value, and only disk space and memory get a follow-up
        // call.
        id1986286646(PauseState.PAUSED);
        if (reason == LowResource.LOW_DISK_SPACE) {
            id695894389().id2070281971();
        } else if (reason == LowResource.LOW_MEMORY) {
            id695894389().id1042291041();
        }
    }

    @Override
    public final void applySegment(String data) {
        id695894389().id142006137(data);
    }

    @Override
    public final void onEnter() {
        // exit() runs only when id185793919 returns true for this message key.
        if (id695894389()
                .id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("dialog.exit.busy.crawl"))) {
            exit();
        }
    }

    protected abstract void exit();
}
