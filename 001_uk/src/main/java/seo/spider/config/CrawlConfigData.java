/*
 * Holds one URI string with three rule lists and streams them as a version int, the URI in UTF,
 * then each list in turn. readFrom branches on the stored version so older streams still load,
 * with empty lists for the parts they lack. The constructor keeps the callers' lists by reference.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.ap.cookie.HttpCookie;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.util.serial.NamedValue;
import uk.co.mivotor.util.serial.SerialisedValue;

/**
 * Per-URL config data, keyed by URI string, with three lists of rules.
 */
public final class CrawlConfigData {

    /**
     * Version 1 streams hold only raw rules, version 2 adds extra rules and version 3 adds other
     * rules; readFrom depends on this numbering.
     */
    private static final int VERSION = 3;

    private final String mUri;
    private final List<HttpCookie> mRawRules;
    private final List<NamedValue> mExtraRules;
    private final List<SerialisedValue> mOtherRules;

    public CrawlConfigData(URI uri, List<HttpCookie> rawRules,
                           List<NamedValue> extraRules,
                           List<SerialisedValue> otherRules) {
        this(uri.toString(), rawRules, extraRules, otherRules);
    }

    private CrawlConfigData(String uri, List<HttpCookie> rawRules,
                            List<NamedValue> extraRules,
                            List<SerialisedValue> otherRules) {
        mUri = uri;
        mRawRules = rawRules;
        mExtraRules = extraRules;
        mOtherRules = otherRules;
    }

    public boolean matchesUri(String uri) {
        return mUri.equalsIgnoreCase(uri);
    }

    public String getUri() {
        return mUri;
    }

    public List<HttpCookie> getRawRules() {
        return mRawRules;
    }

    public List<NamedValue> getExtraRules() {
        return mExtraRules;
    }

    public List<SerialisedValue> getOtherRules() {
        return mOtherRules;
    }

    /**
     * Write this object to the stream. Raw rules that are not serialisable are skipped.
     */
    public void writeTo(ObjectOutputStream stream) throws IOException {
        stream.writeInt(VERSION);

        stream.writeUTF(mUri);
        // Rules failing isSerializable are left out of the written list, so an object read back
        // can hold fewer raw rules than this one.
        ListSerialiser.writeList(mRawRules.stream().filter(HttpCookie::isSerializable).toList(), stream,
            HttpCookie::serialize);
        ListSerialiser.writeList(mExtraRules, stream, NamedValue::write);
        ListSerialiser.writeList(mOtherRules, stream, SerialisedValue::write);
    }

    /**
     * Read this object from the stream.
     */
    public static CrawlConfigData readFrom(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        int version = stream.readInt();
        String uri = stream.readUTF();
        List<HttpCookie> rawRules = ListSerialiser.readList(stream, HttpCookie::deserialize);
        // For a version-1 stream nothing is read here, and an immutable empty list is used
        // instead.
        List<NamedValue> extraRules = version > 1 ? ListSerialiser.readList(stream, NamedValue::read)
            : Collections.emptyList();
        // Read only when the version is 3 or higher; for example, a version-2 stream yields raw
        // and extra rules and an empty other list.
        List<SerialisedValue> otherRules = version > 2 ? ListSerialiser.readList(stream, SerialisedValue::read)
            : Collections.emptyList();

        return new CrawlConfigData(uri, rawRules, extraRules, otherRules);
    }
}
