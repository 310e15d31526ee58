/*
 * Holds a collection of links in one synchronized list and hands out filtered, typed copies of it.
 * Links enter through the constructors, add or read, and leave through the remove methods. Each
 * getter streams the stored links while holding the list's lock. It filters them by link type, or
 * by a group of types, and optionally by a further test such as scope. It then casts each element,
 * unchecked, to the caller's element type. write and read persist the list as a version number
 * followed by the serialised links.
 */
package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.AmphtmlLink;
import uk.co.mivotor.seospider.data.AudioLink;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.CanonicalLink;
import uk.co.mivotor.seospider.data.CssLink;
import uk.co.mivotor.seospider.data.FontLink;
import uk.co.mivotor.seospider.data.HtmlImageLinkBuilder;
import uk.co.mivotor.seospider.data.IframeLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.JsLinkData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.seospider.data.MiscLink;
import uk.co.mivotor.seospider.data.MobileAltLink;
import uk.co.mivotor.seospider.data.OpenGraphImageLink;
import uk.co.mivotor.seospider.data.PdfLink;
import uk.co.mivotor.seospider.data.RelNextHttpLink;
import uk.co.mivotor.seospider.data.RelNextLink;
import uk.co.mivotor.seospider.data.RelPrevHttpLink;
import uk.co.mivotor.seospider.data.RelPrevLink;
import uk.co.mivotor.seospider.data.SitemapXmlLink;
import uk.co.mivotor.seospider.data.HtmlLinkBuilder4;
import uk.co.mivotor.seospider.data.XCardImageLink;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.serialisation.ListSerialiser;

public final class LinkEntries {
    private final Object lock = new Object();
    /**
     * Streams over this wrapper must run inside synchronized (links), as the private helpers do,
     * because the wrapper locks only single calls and not iteration; read replaces this whole
     * reference with a new wrapper.
     */
    private List<Link> links = Collections.synchronizedList(new ArrayList<Link>()); // Thread-safe version of ArrayList
    /**
     * Written first by write; read consumes this long and ignores its value.
     */
    private static final long formatVersion = 1;

    // Constructor:
    public LinkEntries() {
    }

    // Constructor (copy constructor):
    public LinkEntries(final LinkEntries that) {
        // Copies the other instance's current link references into this instance's own list; the
        // Link objects themselves are shared between both instances.
        this.links.addAll(that.links);
    }

    // Constructor:
    public LinkEntries(final Collection<Link> links) {
        // Unlike add, these links are stored without calling enforceLimits on them.
        this.links.addAll(links); // Thread-safe
    }

    // Accessors:
    public final int size() {
        return this.links.size();
    }
    public final void add(final Link link) {
        // Called before the link is stored, so a null link fails here with a NullPointerException
        // and is never added.
        link.enforceLimits();
        this.links.add(link); // Thread-safe
    }
    public final void remove(final Link link) {
        // Removes only the first element equal to link by Link.equals; nothing happens if none
        // matches.
        this.links.remove(link);
    }

    public final List<Link> getLinks() {
        // Returns a snapshot taken once, so later adds and removes are not reflected, and the
        // returned list rejects modification.
        return Collections.unmodifiableList(new ArrayList<Link>(links)); // Thread safe
    }

    public final void removeIgnoredTypes() {
        // Removes every link whose type is in LinkTypeGroups.redirectTypes, the same group
        // getAllLinks returns; removeIf runs as one pass over the synchronized list.
        links.removeIf(or -> LinkTypeGroups.redirectTypes.contains(or.getType()));
    }

    public final void removeByType(final LinkType type) {
        // Types are compared with ==, and every link of that type is removed whatever its scope.
        links.removeIf(or -> type == or.getType());
    }

    public final void removeByTypeAndScope(final LinkType type, final LinkScope scope) {
        links.removeIf(or -> type == or.getType() && scope == or.getScope());
    }

    public final <T> List<T> getByTypeAndScope(final LinkType type, final LinkScope scope) {
        // The scope test is the extra predicate given to getByTypeMatching, so a link must match
        // both type and scope, each compared with ==.
        return getByTypeMatching(type, or -> (or.getScope() == scope));
    }

    public final <T> List<T> getByType(final LinkType linkType) {
        return filterByType(linkType);
    }

    // Getters:
    public final List<ImageLink> getImages() {
        // Each single-type getter like this one delegates to filterByType; the declared element
        // type is applied by an unchecked cast, so it must match the class of links stored under
        // that LinkType.
        return filterByType(LinkType.IMAGE);
    }

    public final List<HtmlImageLinkBuilder> getVideos() {
        return filterByType(LinkType.VIDEO);
    }

    public final List<AudioLink> getAudios() {
        return filterByType(LinkType.AUDIO);
    }

    public final List<FontLink> getFonts() {
        return filterByType(LinkType.FONT);
    }

    public final List<JsLinkData> getScripts() {
        return filterByType(LinkType.JS);
    }

    public final List<CssLink> getStylesheets() {
        return filterByType(LinkType.CSS);
    }

    public final List<HtmlLinkBuilder4> getFlash() {
        return filterByType(LinkType.SWF);
    }

    public final List<AhrefLink> getHyperlinks() {
        return filterByType(LinkType.AHREF);
    }

    public final List<Link> getInternalLinks() {
        // Returns links whose type is in LinkTypeGroups.canonicalTypes, in stored order, mixing
        // the member types of that group.
        return getByTypes(LinkTypeGroups.canonicalTypes);
    }

    public final List<CanonicalHtmlLink> getCanonicalHtml() {
        return filterByType(LinkType.CANONICAL_HTML);
    }

    public final List<CanonicalLink> getCanonicalHttp() {
        return filterByType(LinkType.CANONICAL_HTTP);
    }

    public final List<Link> getExternalLinks() {
        // Selects by the LinkTypeGroups.relNextTypes group, not by link scope.
        return getByTypes(LinkTypeGroups.relNextTypes);
    }

    public final List<RelNextLink> getRelNext() {
        return filterByType(LinkType.REL_NEXT);
    }

    public final List<RelNextHttpLink> getRelNextHttp() {
        return filterByType(LinkType.REL_NEXT_HTTP);
    }

    public final List<Link> getNofollowLinks() {
        // Selects by the LinkTypeGroups.relPrevTypes group.
        return getByTypes(LinkTypeGroups.relPrevTypes);
    }

    public final List<RelPrevLink> getRelPrev() {
        return filterByType(LinkType.REL_PREV);
    }

    public final List<RelPrevHttpLink> getRelPrevHttp() {
        return filterByType(LinkType.REL_PREV_HTTP);
    }

    public final List<LinkDetails> getHreflangHttp() {
        return filterByType(LinkType.HREFLANG_HTTP);
    }

    public final List<LinkDetails> getHreflangHtml() {
        return filterByType(LinkType.HREFLANG_HTML);
    }

    public final List<LinkDetails> getHreflangSitemap() {
        return filterByType(LinkType.HREFLANG_SITEMAP);
    }

    public final List<LinkDetails> getHreflangLinks() {
        // Returns every link whose type is in hrefLangTypes, cast to LinkDetails.
        return getByTypes(LinkTypeGroups.hrefLangTypes);
    }

    public final List<Link> getAllLinks() {
        // Uses redirectTypes, exactly the set removeIgnoredTypes deletes, so after that call this
        // returns an empty list.
        return getByTypes(LinkTypeGroups.redirectTypes);
    }

    public final List<SitemapXmlLink> getSitemapXml() {
        return filterByType(LinkType.SITEMAP_XML);
    }

    public final List<AmphtmlLink> getAmpHtml() {
        return filterByType(LinkType.AMPHTML);
    }

    public final List<IframeLink> getIframes() {
        return filterByType(LinkType.IFRAME);
    }

    public final List<MiscLink> getMisc() {
        return filterByType(LinkType.MISC);
    }

    public final List<PdfLink> getPdfs() {
        return filterByType(LinkType.PDF);
    }

    public final List<MobileAltLink> getMobileAlternates() {
        return filterByType(LinkType.MOBILE_ALT);
    }

    public final List<OpenGraphImageLink> getOpenGraphImages() {
        return filterByType(LinkType.OPEN_GRAPH_IMAGE);
    }

    public final List<XCardImageLink> getXCardImages() {
        return filterByType(LinkType.X_CARD_IMAGE);
    }

    // Serialisation:
    public final void write(final ObjectOutputStream os) throws IOException {
        os.writeLong(formatVersion);

        // A copy is written rather than the live list, so links added or removed by other threads
        // during serialisation do not disturb the write.
        final List<Link> linksCopy = Collections.unmodifiableList(new ArrayList<Link>(links));
        // Each link is written with Link::serialize; read must use a matching deserialiser over
        // the same element order.
        ListSerialiser.writeList(linksCopy, os, Link::serialize);
    }

    public static LinkEntries read(final ObjectInputStream is) throws IOException, ClassNotFoundException {
        // The version long must still be consumed so the stream is positioned at the list; its
        // value does not change how the rest is read.
        is.readLong(); // Discard version

        final LinkEntries tmp = new LinkEntries();
        // Wraps the deserialised list in a fresh synchronized wrapper, replacing the empty one the
        // constructor made; links read here do not pass through enforceLimits.
        tmp.links = Collections.synchronizedList(ListSerialiser.readList(is, AbstractGenericLink::deserialize));
        return tmp;
    }

    @Override
    public final int hashCode() {
        // With one appended list this gives 17 * 37 + links.hashCode(); an empty list hashes to 1,
        // so an empty instance hashes to 630. It depends only on the list, matching equals.
        return new HashCodeBuilder(17, 37).
                append(links).
                toHashCode();
    }

    @Override
    public final boolean equals(final Object o) {

        boolean result = false;

        if (this == o) {
            result = true;
        } else if (o instanceof LinkEntries) {
            final LinkEntries that = (LinkEntries) o;
            // List equality is ordered: two instances holding the same links in a different order
            // are not equal.
            result = Objects.equals(this.links, that.links);
        }

        return result;
    }

    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("LinkEntries [");
        sb.append(System.lineSeparator());

        // Prints one link per line between the brackets, using each Link's toString.
        links.forEach((link) -> {
            sb.append(link).append(System.lineSeparator());
        });

        sb.append("]");

        return sb.toString();
    }

    // ########## Private methods ################################################

    /*
    The element type <T> is not checked against the requested LinkTypes; callers must ask
    for a type that matches the links of those LinkTypes.
     */
    private <T> List<T> getByTypes(final List<LinkType> linkTypes) {
        List<T> linkList;

        // The lock is held for the whole stream so no other thread can change the list
        // mid-iteration; the result is a new list in stored order, empty when nothing matches.
        synchronized (links) {
            linkList = links.stream()
                    .filter(link -> linkTypes.contains(link.getType()))
                    .map(LinkEntries::<T>cast)
                    .collect(Collectors.toList());
        }

        return linkList;
    }

    private <T> List<T> getByTypeMatching(final LinkType linkType, final Predicate<Link> matchPredicate) {
        List<T> links;

        synchronized (this.links) {
            // Both conditions must hold; the local variable shadows the field, so the field is
            // reached through this.links.
            links = this.links.stream()
                    .filter(link -> link.getType()== linkType && matchPredicate.test(link))
                    .map(LinkEntries::<T>cast)
                    .collect(Collectors.toList());
        }

        return links;
    }

    // Internal helper method used to filter this.links (by LinkType):
    private <T> List<T> filterByType(final LinkType type) {
        // Passes Predicates.alwaysTrue() as the extra test, so the result depends on the type
        // match alone.
        return getByTypeMatching(type, Predicates.alwaysTrue());
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Link link) {
        // Because of erasure nothing is checked here, so a wrong T surfaces as a
        // ClassCastException later, where the caller uses an element.
        return (T) link;
    }

}
