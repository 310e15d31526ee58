package seo.spider.ui;

public interface RunControl {

    /**
     * Start the run.
     */
    void start();

    /**
     * Stop the run.
     */
    void stop();
}
