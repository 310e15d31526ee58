/*
 * The two modes a wait state carries forward into StoppingState or InactiveCrawlAnalysisState.
 */
package seo.spider.ui.state;

public enum PauseState {
    PAUSED, IDLE
}
