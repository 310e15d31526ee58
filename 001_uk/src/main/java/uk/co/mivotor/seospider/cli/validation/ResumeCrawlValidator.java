/*
 * Checks that the crawl path given as the first argument can be resumed. The path is resolved
 * under the application directories, and a missing path or one the storage manager can open each
 * yield one message. Otherwise a locked directory is treated as in use, and the resume mode
 * decides the wording.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import seo.spider.links.SiteUrls;
import seo.spider.ui.SpiderFileType;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.FileResolver;
import static uk.co.mivotor.seospider.i18n.Messages.translate;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.storage.StorageManager;
import uk.co.mivotor.utils.utils.AppDirs;

public final class ResumeCrawlValidator implements Validator2 {
    private final AppDirs appDirs;
    private final StorageManager storage;
    /**
     * Decides whether the in-use message depends on an export option being present in the parsed
     * arguments.
     */
    private final ResumeMode mode;
    private final CliArguments config;

    public ResumeCrawlValidator(AppDirs appDirs, StorageManager storage, CliArguments config, ResumeMode mode) {
        this.appDirs = appDirs;
        this.storage = storage;
        this.config = config;
        this.mode = mode;
    }

    @Override
    public List<String> validate(List<String> mistakes) {
        List<String> arguments = new ArrayList<>();

        File dir = FileResolver.resolve(appDirs, mistakes.getFirst());

        if (!dir.exists()) {
            arguments.add(translate("dialog.loadfailure.doesnotexist"));

        } else if (storage.canOpen(dir)) {
            arguments.add(translate("dialog.fileop.dbcrawlimport.message", '.' + SpiderFileType.DB.getExtension(),
                SiteUrls.getCommandLineUrl()));

        } else {
            // [Possibly in use]
            if (dir.isDirectory() && ProjectLocks.hasLock(dir.getAbsolutePath())) {
                // Messages show the argument as given, not the resolved absolute path.
                String fileName = mistakes.getFirst();
                List<String> errors = new ArrayList<>();

                // In this mode a message is added only when findExportOption finds an option, so
                // an in-use crawl with no export option passes with no errors.
                if (mode == ResumeMode.ASK_OWNING_INSTANCE) {
                    CliOptions.findExportOption(config).ifPresent(o ->
                        errors.add(translate("cli.error.resume_crawl_in_use_needs_crawl", fileName, "--" + o.getLongOpt())));

                } else {
                    errors.add(translate("cli.error.resume_crawl_in_use", fileName));
                }
                arguments.addAll(errors);
            }
        }

        return arguments;
    }
}
