/*
 * Keeps a crawl's discovered links in one synchronized list and answers queries by link type, by
 * type and scope, or by a group of types. Each query copies the matching links into a fresh list
 * while holding the list's lock, then casts them to the element type the caller expects. Links
 * enter one at a time through add, which prepares each link first, or in bulk through the
 * constructors and readFrom. writeTo and readFrom form a binary pair: a leading version long, then
 * the list link by link.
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
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.AmpHtmlLink;
import uk.co.mivotor.seospider.data.AudioLink;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.CanonicalLink;
import uk.co.mivotor.seospider.data.CssLink;
import uk.co.mivotor.seospider.data.FontLink;
import uk.co.mivotor.seospider.data.IframeLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.JsLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.seospider.data.MiscLink;
import uk.co.mivotor.seospider.data.MobileAltLink;
import uk.co.mivotor.seospider.data.PdfLink;
import uk.co.mivotor.seospider.data.PrevLink;
import uk.co.mivotor.seospider.data.RelAttributes;
import uk.co.mivotor.seospider.data.RelNextHttpLink;
import uk.co.mivotor.seospider.data.RelNextLink;
import uk.co.mivotor.seospider.data.RelPrevHttpLink;
import uk.co.mivotor.seospider.data.SitemapXmlLink;
import uk.co.mivotor.seospider.data.SwfLink;
import uk.co.mivotor.seospider.data.VideoLink;
import uk.co.mivotor.utils.Serializer;

public final class LinkEntries implements LinkSource {

    private static final long serialVersionUID = 1L;

    /**
     * Single calls go through the synchronized wrapper, but streaming over it needs an explicit
     * lock on the list itself, which filter and filterByTypes take.
     */
    private List<Link> links = Collections.synchronizedList(new ArrayList<>());

    public LinkEntries() {
    }

    /**
     * Adds the given links as they are, without calling prepare on them as add does.
     */
    public LinkEntries(Collection<Link> links) {
        this.links.addAll(links);
    }

    /**
     * The new instance gets its own list but holds the same Link objects as the source.
     */
    public LinkEntries(LinkEntries from) {
        links.addAll(from.links);
    }

    public int size() {
        return links.size();
    }

    public void add(Link link) {
        // Runs before the link enters the shared list, so a link added here is prepared before any
        // reader can see it.
        link.prepare();

        links.add(link);
    }

    public void remove(Link link) {
        links.remove(link);
    }

    public List<Link> getLinks() {
        // Returns a snapshot: later adds and removes do not show in it, and callers cannot change
        // it.
        return Collections.unmodifiableList(new ArrayList<>(links));
    }

    public void removeRedirectLinks() {
        links.removeIf(li -> LinkTypeGroups.redirectTypes.contains(li.getType()));
    }

    public void removeByType(LinkType type) {
        links.removeIf(li -> type == li.getType());
    }

    public void removeByTypeAndScope(LinkType type, LinkScope scope) {
        links.removeIf(li -> {
            if (type == li.getType() && scope == li.getScope()) {
                return true;
            }

            return false;
        });
    }

    /**
     * Keeps links whose type is exactly type and whose scope is the same object as scope; for
     * example, three links of which two have that type and one of those two has that scope give a
     * one-element list.
     */
    public <T> List<T> getByTypeAndScope(final LinkType type, final LinkScope scope) {
        return filter(type, li -> li.getScope() == scope);
    }

    @Override
    public <T> List<T> getByType(final LinkType type) {
        return filter(type, li -> true);
    }

    public List<ImageLink> getImageLinks() {
        return filter(LinkType.IMAGE, li -> true);
    }

    public List<VideoLink> getVideoLinks() {
        return filter(LinkType.VIDEO, li -> true);
    }

    public List<AudioLink> getAudioLinks() {
        return filter(LinkType.AUDIO, li -> true);
    }

    public List<FontLink> getFontLinks() {
        return filter(LinkType.FONT, li -> true);
    }

    public List<JsLink> getJsLinks() {
        return filter(LinkType.JS, li -> true);
    }

    public List<CssLink> getCssLinks() {
        return filter(LinkType.CSS, li -> true);
    }

    public List<SwfLink> getSwfLinks() {
        return filter(LinkType.SWF, li -> true);
    }

    public List<AhrefLink> getAhrefLinks() {
        return filter(LinkType.AHREF, li -> true);
    }

    @Override
    public List<Link> getCanonicalLinks() {
        // Group queries match any type listed in the group and keep list order, so one result can
        // mix several link classes.
        return filterByTypes(LinkTypeGroups.canonicalTypes);
    }

    public List<CanonicalHtmlLink> getCanonicalHtmlLinks() {
        return filter(LinkType.CANONICAL_HTML, li -> true);
    }

    public List<CanonicalLink> getCanonicalHttpLinks() {
        return filter(LinkType.CANONICAL_HTTP, li -> true);
    }

    public List<Link> getNextLinks() {
        return filterByTypes(LinkTypeGroups.nextTypes);
    }

    public List<RelNextLink> getRelNextLinks() {
        return filter(LinkType.REL_NEXT, li -> true);
    }

    public List<RelNextHttpLink> getRelNextHttpLinks() {
        return filter(LinkType.REL_NEXT_HTTP, li -> true);
    }

    public List<Link> getPrevLinks() {
        return filterByTypes(LinkTypeGroups.prevTypes);
    }

    public List<PrevLink> getRelPrevLinks() {
        return filter(LinkType.REL_PREV, li -> true);
    }

    public List<RelPrevHttpLink> getRelPrevHttpLinks() {
        return filter(LinkType.REL_PREV_HTTP, li -> true);
    }

    /**
     * The element type comes only from the declared return; the cast is unchecked, so a stored
     * link of another class surfaces as a ClassCastException where the caller reads it.
     */
    public List<RelAttributes> getHreflangHttpLinks() {
        return filter(LinkType.HREFLANG_HTTP, li -> true);
    }

    public List<RelAttributes> getHreflangHtmlLinks() {
        return filter(LinkType.HREFLANG_HTML, li -> true);
    }

    public List<RelAttributes> getHreflangSitemapLinks() {
        return filter(LinkType.HREFLANG_SITEMAP, li -> true);
    }

    public List<RelAttributes> getHreflangLinks() {
        return filterByTypes(LinkTypeGroups.hrefLangTypes);
    }

    @Override
    public List<Link> getRedirectLinks() {
        return filterByTypes(LinkTypeGroups.redirectTypes);
    }

    public List<SitemapXmlLink> getSitemapXmlLinks() {
        return getByType(LinkType.SITEMAP_XML);
    }

    public List<AmpHtmlLink> getAmpHtmlLinks() {
        return getByType(LinkType.AMPHTML);
    }

    public List<IframeLink> getIframeLinks() {
        return getByType(LinkType.IFRAME);
    }

    public List<MiscLink> getMiscLinks() {
        return getByType(LinkType.MISC);
    }

    public List<PdfLink> getPdfLinks() {
        return getByType(LinkType.PDF);
    }

    public List<MobileAltLink> getMobileAltLinks() {
        return getByType(LinkType.MOBILE_ALT);
    }

    public void writeTo(ObjectOutputStream out) throws IOException {
        // readFrom skips the long written first, so the two methods must keep this order.
        out.writeLong(serialVersionUID);
        Serializer.ListSerialisation.writeList(
                Collections.unmodifiableList(new ArrayList<>(links)),
                out,
                Link::writeTo
        );
    }

    public static LinkEntries readFrom(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads and discards the version written by writeTo without checking it.
        in.readLong();
        LinkEntries le = new LinkEntries();

        // Wraps the list read from the stream so the restored instance keeps the synchronized
        // behaviour of one built by a constructor.
        le.links = Collections.synchronizedList(Serializer.ListSerialisation.readList(in, AbstractGenericLink::readFrom));

        return le;
    }

    @Override
    public int hashCode() {
        // Hashes the list, so the result depends on the order of the links and on the hash of
        // each.
        return new HashCodeBuilder(17, 37)
                .append(links)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof LinkEntries) {
            LinkEntries that = (LinkEntries) obj;
            // Equality depends on order: two instances holding the same links in a different order
            // are not equal.
            return Objects.equals(this.links, that.links);
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("LinkEntries [");
        buf.append(System.lineSeparator());

        // Puts each link on its own line using its toString; forEach on the synchronized wrapper
        // holds its lock for the whole pass.
        links.forEach(l -> {
            buf.append(l);
            buf.append(System.lineSeparator());
        });

        buf.append("]");

        return buf.toString();
    }

    private <T> List<T> filterByTypes(List<LinkType> types) {
        // The lock is needed because the synchronized wrapper does not guard iteration; without it
        // a concurrent add could break the stream with a ConcurrentModificationException.
        synchronized (links) {
            return links.stream()
                    .filter(l -> types.contains(l.getType()))
                    .map(l -> (T) cast(l))
                    .collect(Collectors.toList());
        }
    }

    /**
     * Keeps links whose type is exactly type and for which predicate returns true; the predicate
     * is consulted only after the type matches.
     */
    private <T> List<T> filter(LinkType type, Function<Link, Boolean> predicate) {
        synchronized (links) {
            return links.stream()
                    .filter(l -> {
                        if (l.getType() == type) {
                            if (predicate.apply(l)) {
                                return true;
                            }
                        }

                        return false;
                    })
                    .map(l -> (T) cast(l))
                    .collect(Collectors.toList());
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T cast(Link link) {
        return (T) link;
    }
}
