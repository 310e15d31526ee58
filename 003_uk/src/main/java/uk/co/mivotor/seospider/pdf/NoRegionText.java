package uk.co.mivotor.seospider.pdf;

import java.awt.geom.Rectangle2D;

import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Null object implementation: returns empty text and does not support adding or extracting regions.
 */
final class NoRegionText implements RegionTextSource {

    /**
     * Returns empty text for any name, so readers of regions need no null check.
     */
    @Override
    public final String getTextForRegion (String regionName) {
        return "";
    }

    /**
     * Adding or extracting regions is not supported and throws, so callers must not set regions up
     * through this implementation.
     */
    @Override
    public final void addRegion (String regionName, Rectangle2D rect) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws like addRegion, so a setup sequence run against this object fails at its first step
     * instead of quietly reading empty regions.
     */
    @Override
    public final void extractRegions (PDPage page) {
        throw new UnsupportedOperationException();
    }
}
