package uk.co.mivotor.seospider.linkscore;

/**
 * One stage of the Link Score computation, driven by repeated calls to step.
 */
interface LinkScoreState2 {
    int getSize();

    /**
     * @return Whether there is a next step.
     */
    boolean step();

    /**
     * Called when the computation is cancelled, so the state can release anything it holds.
     */
    void onFinish();

    String getName();

    void onEnter();

    void onExit();
}
