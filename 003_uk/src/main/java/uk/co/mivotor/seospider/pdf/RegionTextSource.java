package uk.co.mivotor.seospider.pdf;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Named regions are added, then extractRegions runs on a page, then the text is read back by
 * region name.
 */
public interface RegionTextSource {

    /**
     * Returns a string that holds all the text in a region.
     *
     * @param regionName the name
     * @return the string that holds all the text in a region.
     */
    String getTextForRegion (String regionName);

    /**
     * Add a region of the PDF to be selected.
     *
     * @param regionName    the name to refer to the region as
     * @param rect the awt.Rectangle2D that defines the region's area
     */
    void addRegion (String regionName, Rectangle2D rect);

    /**
     * Extract the regions from a page in the document.
     *
     * @param page the PDF Page to extract regions from.
     */
    void extractRegions (PDPage page) throws IOException;
}
