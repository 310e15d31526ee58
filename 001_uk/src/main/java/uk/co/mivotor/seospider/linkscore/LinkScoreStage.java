/*
 * Contract for one link score state: work step, lifecycle hooks, name, count.
 */
package uk.co.mivotor.seospider.linkscore;

/**
 * State machine state interface.
 */
interface LinkScoreStage {

    boolean step();

    void prepare();

    String getName();

    void start();

    void finish();

    int getLinkCount();

}
