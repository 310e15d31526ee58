/*
 * Holds the spider config and parsed SERP file lines that are used together for a SERP load. Only
 * the lines are exposed, and the getter returns the held list itself, not a copy. toString reports
 * the line count and the config.
 */
package seo.spider.spider;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.io.SerpFileLine;

/**
 * Holder arbitrary data needed for loading SERP
 */
public final class SerpData {

    // <editor-fold desc="Attributes">
    private SpiderConfig    config;
    /**
     * Set only in the constructor; no setter is shown.
     */
    private List< SerpFileLine > serpLines;
    // </editor-fold>

    // <editor-fold desc="Constructors">
    public SerpData ( final SpiderConfig config,
                      final List< SerpFileLine > serpLines ) {
        this.config = config;
        this.serpLines = serpLines;
    }

    // </editor-fold>

    // <editor-fold desc="Interface: Public">
    public List< SerpFileLine > getSerpLines () {
        return this.serpLines;
    }
    // </editor-fold>

    // <editor-fold desc="Interface: Object">
    @Override
    public String toString ()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append( "SpiderSERPData " );
        builder.append( "[SERPFileLines size =" );
        // Calls size(), so a SerpData built with a null list throws NullPointerException here.
        builder.append( serpLines.size() );
        builder.append(", " );
        builder.append( "spiderConfig=" ).append( config );
        builder.append("]");

        return builder.toString();
    }
    // </editor-fold>

}
