package uk.co.mivotor.seospider.y;

/**
 * Gives the LinkScore state classes access to the {@link LinkScoreCalculator} implementation. It
 * serves the same purpose as the like-named interface in the GoF State Pattern.
 */
interface LinkScoreContext {

    /**
     * Method called to change the state. The current state's {@code id406866189()} is called
     * before the change and the new state's {@code id185793919()} after it.
     *
     * @param newState the new state
     */
    void id1986286646(id995128248 newState);

    /**
     * returns the configured batch size, it is immutable
     *
     * @return the number of URLs to process in a single batch
     */
    int getBatchSize();

    /**
     * @return a reference to the spider storage with the databases being used
     */
    seo.spider.results.id406866189 id1434253325();
}
