package uk.co.mivotor.seospider.G;

import org.apache.pdfbox.text.PDFTextStripperByArea;

/**
 * {@link PDFTextStripperByArea} exposed through {@link RegionTextExtractor}.
 */
final class PdfRegionStripper extends PDFTextStripperByArea implements RegionTextExtractor {
}
