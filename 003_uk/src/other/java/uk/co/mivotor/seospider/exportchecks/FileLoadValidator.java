/*
 * Resolves the first value against the app directories and returns at most one message. A missing
 * file gives a translated not-found text. An existing file that storage says must be imported
 * gives a notice built from the database save extension and the XML sitemap URL.
 */
package uk.co.mivotor.seospider.exportchecks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import seo.spider.ui.SaveFormat;
import seo.spider.links.SiteUrls;

import uk.co.mivotor.seospider.cli.FileResolver;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.StorageFacade;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Checks that the crawl file to load exists and warns when it first has to be imported.
 */
public final class FileLoadValidator implements Validator {

    private final AppDirs config;
    private final StorageFacade storage;

    public FileLoadValidator(AppDirs config, StorageFacade storage) {
        this.config = config;
        this.storage = storage;
    }

    @Override
    public final List<String> validate(List<String> items) {
        List<String> result = new ArrayList<>();
        // Only the first item is read, and an empty list makes getFirst throw
        // NoSuchElementException.
        File fileToLoad = FileResolver.resolve(this.config, items.getFirst());
        if (!fileToLoad.exists()) {
            result.add(Messages.translate("dialog.loadfailure.doesnotexist"));
        } else if (this.storage.isImportRequired(fileToLoad)) {
            String extension = "." + SaveFormat.DB.getExtension();
            result.add(Messages.translate("dialog.fileop.dbcrawlimport.message",
                    extension, SiteUrls.getXmlSitemapUrl()));
        }

        return result;
    }
}
