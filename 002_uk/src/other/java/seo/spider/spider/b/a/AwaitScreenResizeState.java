package seo.spider.spider.b.a;

/**
 * Wait for the resize timer to fire.
 */
final class AwaitScreenResizeState extends NetworkState {

    /**
     * Construction method.
     * 
     * @param context
     *            The associated context.
     */
    AwaitScreenResizeState(TabContext context) {
        super("CdpAwaitScreenResizeState", context);
    }

    @Override
    public final void id() {
        // Both calls on the state's resource run only when the context flag checked by
        // isAllowedByConfig is set.
        if (id406866189().id1310657467()) {
            id1042291041.id1986286646(id1491090013());
            id1042291041.id142006137(id1491090013());
        }
        id1042291041.id(id406866189());
        // Start the timer; timerFired finishes the state
        id406866189().id1986286646((long) id406866189().getConfig().id247932021().id1813236583());
    }

    @Override
    public final void id1434253325() {
        // Firing of the timer scheduled on entry ends this state.
        finishState("ScreenResizeTimerFired");
    }
}
