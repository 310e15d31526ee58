package uk.co.mivotor.seospider.pdf;

import org.apache.pdfbox.text.PDFTextStripperByArea;

/**
 * A {@link PDFTextStripperByArea} exposed through the {@link RegionTextExtractor} interface.
 */
final class RegionTextStripper extends PDFTextStripperByArea implements RegionTextExtractor {
}
