/*
 * Builds an AmpResult from an object stream. It first reads the base record with an id1363816251
 * made from three inherited fields, then reads PdfInfo, ReadabilityStats and an
 * HtmlValidationResult from the same stream in that fixed order and attaches each to the result.
 * The void override taking an AmpResult does nothing.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

public final class id848500236 extends id
{
    id848500236(final ObjectInputStream p, final seo.spider.config.SpiderConfig likelyConfig,
            final seo.spider.results.CrawlSession type, final long version)
    {
        super(p, likelyConfig, type, version);
    }

    @Override
    final AmpResult id1986286646(final ObjectInputStream p)
            throws IOException, ClassNotFoundException
    {
        final id1363816251 reader = new id1363816251(p, this.id142006137_2, this.id185793919, this.id1986286646_2);
        final AmpResult source = reader.id1986286646();

        source.id1552810295 = PdfInfo.id1986286646(p);
        source.id1986286646(ReadabilityStats.id1986286646(p));
        source.id572566409 = uk.co.mivotor.seospider.validation.HtmlValidationResult.id1986286646(p);
        return source;
    }

    @Override
    final void id1986286646(final AmpResult source)
    {
    }
}
