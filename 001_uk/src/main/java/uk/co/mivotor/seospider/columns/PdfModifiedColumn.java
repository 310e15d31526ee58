/*
 * Provides a text column that shows a PDF's modification date for a link, and only when PDF info
 * extraction is enabled in the owner's crawl config.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class PdfModifiedColumn extends BaseColumn {

    /** The ID for this field */
    private static FieldId    displayName     = new FieldId( "PDF Modified" );//$NON-NLS-1$

    private static String localizationKey = Messages.translate( "table.column.pdf.modified" );//$NON-NLS-1$

    public PdfModifiedColumn() {

        super( displayName,  localizationKey );
    }

    private static String extractModified( AbstractLink link ) {

        String modified = null;

        // With extraction switched off, every link gives null, so the column stays empty even if
        // PDF info was stored earlier.
        if( link.getOwner().getConfig().getCrawlConfig().getExtractPdfInfo() ) {
            
            // When a link has no PdfInfo, the lookup falls back to PdfInfo.EMPTY instead of
            // failing, and whatever modification date that holds is returned.
            modified = link.getPdfInfo().orElse( PdfInfo.EMPTY ).getModificationDate();
        }

        return modified;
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
    public final Object extractValue( AbstractLink link ) {

        return extractModified( link );
    }
}
