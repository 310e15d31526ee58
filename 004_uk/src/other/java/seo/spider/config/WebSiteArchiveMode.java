/*
 * Defines three ways of archiving crawled resources during rendering. Each constant pairs two
 * message keys with a predicate that says whether a record already holds an archived resource, and
 * with a storer for paused requests. The two static methods take no mode. They read the mode
 * currently selected through the chain reached from their argument and delegate to that constant's
 * predicate or storer, so behaviour changes with configuration rather than with the constant a
 * caller picks.
 */
package seo.spider.config;

import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;

import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.id1394126125;
import uk.co.mivotor.seospider.data.id70930359;

public enum WebSiteArchiveMode {
    /**
     * Its storer ignores all three arguments, so paused request bodies are dropped; its predicate
     * is a shared utility rather than a local lambda.
     */
    NONE(
            "configuration.spider.rendering.website_archive_mode.none",
            "configuration.spider.rendering.website_archive_mode.none.tooltip",
            uk.co.mivotor.utils.u.id1302500759.id(),
            (c, pe, ba) -> {
            }
    ),

    /**
     * A record counts as archived when the long it reports is anything other than -1L; storing
     * passes the context, paused event and bytes through to a writer reached from the context.
     */
    WARC(
            "configuration.spider.rendering.website_archive_mode.warc",
            "configuration.spider.rendering.website_archive_mode.warc.tooltip",
            rs -> rs.id1048854546() != -1L,
            (c, pe, ba) -> c.id1595569444().id1477895336().id1595569444(c, pe, ba)
    ),

    /**
     * A record counts as archived when its string is non-blank; storing drops the paused event and
     * passes only the context and the bytes.
     */
    STORE_FILES(
            "configuration.spider.rendering.website_archive_mode.store_files",
            "configuration.spider.rendering.website_archive_mode.store_files.tooltip",
            rs -> !rs.id2054423375().isBlank(),
            (c, pe, ba) -> c.id1595569444().id379789281().id1595569444(c, ba)
    );

    private final String mLocalisedName;
    private final String mToolTip;
    private final Predicate<id1394126125> mHasArchivedResource;
    private final id1256419533 mArchiveStorer;

    WebSiteArchiveMode(String aLocalisedName, String aToolTip, Predicate<id1394126125> aHasArchivedResource, id1256419533 aArchiveStorer) {
        // Both keys are resolved once, when the enum initialises, so the getters return resolved
        // text rather than the keys.
        mLocalisedName = uk.co.mivotor.seospider.aa.id1595569444.id1595569444(aLocalisedName);
        mToolTip = uk.co.mivotor.seospider.aa.id1595569444.id1595569444(aToolTip);
        mHasArchivedResource = aHasArchivedResource;
        mArchiveStorer = aArchiveStorer;
    }

    public final String id1595569444() {
        return mLocalisedName;
    }

    public final String id() {
        return mToolTip;
    }

    /**
     * Dispatches to whichever mode the configuration reached from c selects at the moment of the
     * call; under NONE the bytes are discarded.
     */
    public static void id1595569444(id70930359 c, RequestPausedEvent pe, byte[] ba) {
        c.id1595569444().id1638745151()
         .id().id51303887()
         .mArchiveStorer
         .store(c, pe, ba);
    }

    /**
     * Uses the same lookup chain as the store method, so the answer follows the currently selected
     * mode, not the mode the record was stored under.
     */
    public static boolean id1595569444(id1394126125 rs) {
        return rs.id1595569444().id1638745151()
                 .id().id51303887()
                 .mHasArchivedResource
                 .test(rs);
    }
}
