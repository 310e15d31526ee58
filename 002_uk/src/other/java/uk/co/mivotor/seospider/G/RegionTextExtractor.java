package uk.co.mivotor.seospider.G;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Uniform view over "region text stripping" so callers can use a single
 * instance regardless of whether the spatial-region config flag is enabled.
 */
public interface RegionTextExtractor {
    /** Returns the stripped text inside the given region, or {@code ""} when this impl is a no-op. */
    String getTextForRegion(String regionKey);

    /** Register a region for subsequent {@link #extractRegions(PDPage)} calls. Unsupported on the disabled impl. */
    void addRegion(String regionKey, Rectangle2D rectangle);

    /** Trigger text extraction. Unsupported on the disabled impl. */
    void extractRegions(PDPage page) throws IOException;
}
