/*
 * Supplies a text column with the author from a link's PDF metadata. The value is available only
 * when PDF information extraction is enabled in the crawl configuration.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class PdfAuthorColumn extends BaseColumn {

  private static FieldId header = new FieldId("PDF Author");
  private static String titleKey = Messages.translate("table.column.pdf.author");


  public PdfAuthorColumn() {
    super(header, titleKey);
  }

  /**
   * Returns null when extraction is off. When it is on but the link has no PdfInfo, PdfInfo.EMPTY
   * stands in and its author is returned instead.
   */
  private static String authorFrom(AbstractLink link) {
    String author = null;
    if (link.getOwner().getConfig().getCrawlConfig().getExtractPdfInfo()) {
      author = link.getPdfInfo().orElse(PdfInfo.EMPTY).getAuthor();
    }
    return author;
  }

  @Override
  public final int getWidth() {
    return 100;
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final Object extractValue(final AbstractLink link) {
    return authorFrom(link);
  }
}
