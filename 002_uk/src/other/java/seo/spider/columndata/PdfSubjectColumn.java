/*
 * String column showing a PDF's subject when a config flag allows it.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Pdf subject column.
 */
public final class PdfSubjectColumn extends id406866189 {

  public PdfSubjectColumn() {
    super("PDF Subject", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.pdf.subject"), 100);
  }

  @Override
  public Class<?> id1986286646() {
    return String.class;
  }

  @Override
  protected Object id1986286646(final id995128248 dataItem) {
    String subject = null;
    // With the flag off the value stays null. With it on, a missing metadata object is replaced by
    // a static default before its subject is read.
    if (dataItem.id1986286646().id1432038781().id142006137().id531321837()) {
      final uk.co.mivotor.seospider.data.id1066605186 pdfMetadata =
          (uk.co.mivotor.seospider.data.id1066605186) dataItem.id1804985146()
              .orElse(uk.co.mivotor.seospider.data.id1066605186.id1986286646);
      subject = pdfMetadata.id142006137();
    }
    return subject;
  }

}
