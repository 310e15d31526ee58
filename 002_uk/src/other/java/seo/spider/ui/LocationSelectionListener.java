package seo.spider.ui;

/** Notified when a location is selected. */
@FunctionalInterface
public interface LocationSelectionListener {

    /**
     * Receives the chosen country together with its region.
     */
    void handleLocationSelected(uk.co.mivotor.utils.M.id1986286646 selectedCountry, seo.spider.g.id489604646 selectedRegion);
}
