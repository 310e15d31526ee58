package uk.co.mivotor.seospider.mcp.tools;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * The SEO Spider's bulk export types, each with the menu title key and the submenu item key of its
 * menu entry.
 */
enum BulkExportType {

    /**
     * Several constants share a title key, so labels differ only in their item part.
     */
    ISSUES_ALL("menu.bulkexport.issues.title", "menu.bulkexport.all"),
    ISSUES_ISSUE("menu.bulkexport.issues.title", "issue.type.issue"),
    ISSUES_WARNING("menu.bulkexport.issues.title", "issue.type.warning"),
    ISSUES_OPPORTUNITY("menu.bulkexport.issues.title", "issue.type.opportunity"),
    WEB_SCREENSHOTS("menu.bulkexport.web", "menu.bulkexport.screenshots"),
    WEB_ARCHIVED_WEBSITE("menu.bulkexport.web", "menu.bulkexport.archived_site"),
    WEB_ALL_PAGE_SOURCE("menu.bulkexport.web", "menu.bulkexport.allpagesource"),
    WEB_ALL_PAGE_TEXT("menu.bulkexport.web", "menu.bulkexport.all_page_text"),
    WEB_ALL_PDF_DOCUMENTS("menu.bulkexport.web", "menu.bulkexport.all_pdf_documents"),
    WEB_ALL_PDF_CONTENT("menu.bulkexport.web", "menu.bulkexport.all_pdf_content"),
    AI_ALL_IMAGES("menu.bulkexport.ai.title", "menu.bulkexport.ai.images"),
    AI_TEXT_TO_SPEECH("menu.bulkexport.ai.title", "menu.bulkexport.ai.tts"),
    /**
     * A null item key gives a label of the title alone, with no colon.
     */
    MULTI_EXPORT("menu.bulkexport.multi-export", null);

    private final String menuTitleKey;
    private final String menuItemKey;

    BulkExportType(final String menuTitleKey, final String menuItemKey) {
        this.menuTitleKey = menuTitleKey;
        this.menuItemKey = menuItemKey;
    }

    /**
     * The translated menu label, "title:item". {@link #MULTI_EXPORT} carries no submenu item, so
     * its label is the translated title alone.
     *
     * @return the menu label for this export type
     */
    final String getMenuLabel() {
        // Translated on every call, so the label follows the current locale rather than the locale
        // when the class loaded.
        final String title = Messages.translateRaw(menuTitleKey);
        if (menuItemKey == null) return title;
        return title + ":" + Messages.translateRaw(menuItemKey);
    }
}
