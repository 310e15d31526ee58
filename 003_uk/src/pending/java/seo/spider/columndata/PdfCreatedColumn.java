package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.messages.Messages;

public final class PdfCreatedColumn extends AbstractColumnData {

    public PdfCreatedColumn() {
        super("PDF Created", Messages.get("table.column.pdf.created"), 100);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractCacheableData acd) {
        String createdDate = null;
        final boolean pdfEnabled = (acd.getContext().getSpiderConfig().getCrawlConfig().isPdfEnabled());
        if (pdfEnabled) {
            createdDate = acd.getPdfInfo().orElse(PdfInfo.EMPTY).getCreationDate();
        }
        return createdDate;
    }

}
