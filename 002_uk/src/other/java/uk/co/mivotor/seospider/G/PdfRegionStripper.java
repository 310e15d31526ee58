package uk.co.mivotor.seospider.G;

import uk.co.mivotor.seospider.pdf.RegionTextExtractor;
import org.apache.pdfbox.text.PDFTextStripperByArea;

/**
 * {@link PDFTextStripperByArea} exposed through {@link RegionTextExtractor}.
 */
final class PdfRegionStripper extends PDFTextStripperByArea implements RegionTextExtractor {
}
