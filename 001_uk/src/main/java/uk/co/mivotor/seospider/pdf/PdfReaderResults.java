/*
 * Holds what PdfParser extracts from one PDF. Getters are public while setters are
 * package-private, so only code in this package fills it; the link and title collections are
 * returned live and appended to directly. Fields left untouched keep their defaults: empty
 * strings, zero words, ReadabilityStats.EMPTY and a null pdfInfo.
 */
package uk.co.mivotor.seospider.pdf;

import java.util.ArrayList;
import java.util.List;

import seo.spider.results.LinkEntries;

import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * PDF Reader results
 */
public final class PdfReaderResults {
    private final LinkEntries   outboundLinks = new LinkEntries();
    /**
     * Filled only from the document information title, so it holds at most one entry per parse.
     */
    private final List<String>  titles        = new ArrayList<>();
    private       String        keywords      = "";
    private       String        content       = "";
    private       int           wordCount     = 0;
    /**
     * Stays null unless PDF info extraction is enabled, so readers must handle null.
     */
    private       PdfInfo       pdfInfo;
    private       ReadabilityStats readabilityStats = ReadabilityStats.EMPTY;

    public final LinkEntries getOutboundLinks() {
        return outboundLinks;
    }

    public final List<String> getTitles() {
        return titles;
    }

    public final String getKeywords() {
        return keywords;
    }

    public final String getContent() {
        return content;
    }

    public final int getWordCount() {
        return wordCount;
    }

    public final PdfInfo getPdfInfo() {
        return pdfInfo;
    }

    public final ReadabilityStats getReadabilityStats() {
        return readabilityStats;
    }

    @Override
    public final String toString() {
        // The labels keep their own names, which differ from the field names.
        return new PrefixedToStringBuilder("PDFReaderResults", this).append("mOutboundLinkEntries", outboundLinks)
                                                                    .append("mTitles", titles)
                                                                    .append("mKeywords", keywords)
                                                                    .append("mContent", content)
                                                                    .append("mWordCount", wordCount)
                                                                    .append("mPDFInfo", pdfInfo)
                                                                    .append("mReadabilityStats", readabilityStats)
                                                                    .toString();
    }

    final void setKeywords(final String theKeywords) {
        keywords = theKeywords;
    }

    final void setContent(final String theContent) {
        content = theContent;
    }

    final void setWordCount(final int theWordCount) {
        wordCount = theWordCount;
    }

    final void setPdfInfo(final PdfInfo theInfo) {
        pdfInfo = theInfo;
    }

    final void setReadabilityStats(final ReadabilityStats readabilityStats) {
        this.readabilityStats = readabilityStats;
    }
}
