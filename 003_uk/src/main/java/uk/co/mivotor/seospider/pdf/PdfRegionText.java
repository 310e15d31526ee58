package uk.co.mivotor.seospider.pdf;

import java.io.IOException;

import org.apache.pdfbox.text.PDFTextStripperByArea;

/**
 * A {@link PDFTextStripperByArea} exposed through the {@link RegionTextSource} interface.
 */
final class PdfRegionText extends PDFTextStripperByArea implements RegionTextSource {

    /**
     * The interface methods are met by the PDFBox superclass; this constructor only passes on its
     * IOException.
     */
    PdfRegionText() throws IOException {
        super();
    }
}
