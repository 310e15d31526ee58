/*
 * Stands in when region text is not wanted: every region lookup returns an empty string, while
 * registering or extracting regions throws UnsupportedOperationException.
 */
package uk.co.mivotor.seospider.G;

import java.awt.geom.Rectangle2D;

import org.apache.pdfbox.pdmodel.PDPage;

final class NoOpRegionExtractor implements RegionTextExtractor {
    @Override public String getTextForRegion(String r) { return ""; }
    @Override public void addRegion(String n, Rectangle2D r) { throw new UnsupportedOperationException(); }
    @Override public void extractRegions(PDPage page) { throw new UnsupportedOperationException(); }
}
