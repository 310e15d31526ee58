/*
 * Picks the platform's language-settings directory object for macOS, Linux or Windows. Each
 * platform is built from a different type with its own arguments. The Windows type takes two
 * launcher ini file names and a folder name.
 */
package seo.spider.util;

import java.util.Arrays;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.A.id;
import uk.co.mivotor.utils.A.id142006137;
import uk.co.mivotor.utils.A.id234677204;
import uk.co.mivotor.utils.A.id247932021;

public final class LanguageDirectories {

    private LanguageDirectories() {
    }

    public static id142006137 languageDirectory() {
        id142006137 baseDirectory = null;
        if (SystemUtils.IS_OS_MAC) {
            baseDirectory = new id234677204("uk.co.mivotor.seo.spider");
        } else if (SystemUtils.IS_OS_LINUX) {
            baseDirectory = new id(uk.co.mivotor.utils.y.id234677204.id1986286646(), ".screamingfrogseospider");
        } else if (SystemUtils.IS_OS_WINDOWS) {
            baseDirectory = new id247932021(
                    Arrays.asList("MivoTorSEOSpider.l4j.ini", "MivoTorSEOSpiderCli.l4j.ini"),
                    ".MivoTorSEOSpider");
        } else {
            // With assertions disabled, no error is raised here and the method returns null for
            // other platforms.
            assert false : "Unsupported platform for language management";
        }
        return baseDirectory;
    }
}
