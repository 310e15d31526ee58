/*
 * Holds referring domain, backlink and citation counts in JavaFX integer properties supplied by
 * the caller. Each getter and setter reads or writes through to those properties, so any binding
 * or listener on them sees the change. The class keeps no copy of the values.
 */
package uk.co.mivotor.seospider.api.majestic;

import javafx.beans.property.SimpleIntegerProperty;

/**
 * Holder for counts (referring domains, backlinks, citations) backed by JavaFX properties
 */
public final class MetricCounts {

    private final SimpleIntegerProperty referringDomains;
    private final SimpleIntegerProperty backlinks;
    private final SimpleIntegerProperty citations;

    /**
     * The given property objects are stored as they are, so the caller and this holder share them;
     * passing null makes the matching accessors throw NullPointerException.
     */
    public MetricCounts(SimpleIntegerProperty referringDomains, SimpleIntegerProperty backlinks, SimpleIntegerProperty citations) {
        this.referringDomains = referringDomains;
        this.backlinks = backlinks;
        this.citations = citations;
    }

    public int getReferringDomains() {
        return referringDomains.get();
    }

    /**
     * Returning the property itself lets callers bind to it or listen for changes.
     */
    public SimpleIntegerProperty referringDomainsProperty() {
        return referringDomains;
    }

    public void setReferringDomains(int referringDomains) {
        this.referringDomains.set(referringDomains);
    }

    public int getBacklinks() {
        return backlinks.get();
    }

    public SimpleIntegerProperty backlinksProperty() {
        return backlinks;
    }

    public void setBacklinks(int backlinks) {
        this.backlinks.set(backlinks);
    }

    public int getCitations() {
        return citations.get();
    }

    public SimpleIntegerProperty citationsProperty() {
        return citations;
    }

    public void setCitations(int citations) {
        this.citations.set(citations);
    }
}
