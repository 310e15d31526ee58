/*
 * Holds what was extracted from one PDF: outbound links, titles, keywords, text, word count,
 * document info and readability stats. Getters are public while setters are package-private, so
 * values are filled in from within this package and then read by PdfResultsPopulator.
 */
package uk.co.mivotor.seospider.pdf;

import java.util.ArrayList;
import java.util.List;

import seo.spider.results.LinkEntries;

import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class PdfReaderResults {

    /**
     * Links and titles have no setters; they are filled by adding to the objects the getters
     * return, which are these live fields rather than copies.
     */
    private final LinkEntries mOutboundLinkEntries = new LinkEntries();
    private final List<String> mTitles = new ArrayList<>();
    /**
     * An empty string, zero and ReadabilityStats.EMPTY are what callers read when nothing was set.
     */
    private String mKeywords = "";
    private String mContent = "";
    private int mWordCount = 0;
    /**
     * Unlike the other fields it has no default, so getPdfInfo returns null until setPdfInfo is
     * called.
     */
    private PdfInfo mPDFInfo;
    private ReadabilityStats mReadabilityStats = ReadabilityStats.EMPTY;

    public final LinkEntries getOutboundLinks () {
        return mOutboundLinkEntries;
    }

    /**
     * @return all extracted titles.
     */
    public final List<String> getTitles () {
        return mTitles;
    }

    /**
     * @return the keywords.
     */
    public final String getKeywords () {
        return mKeywords;
    }

    /**
     * Access the PDFs content.
     *
     * @return the text content of the PDF
     */
    public final String getContent () {
        return mContent;
    }

    /**
     * @return word count.
     */
    public final int getWordCount () {
        return mWordCount;
    }

    /**
     * @return PDF information.
     */
    public final PdfInfo getPdfInfo () {
        return mPDFInfo;
    }

    /**
     * @return readability stats.
     */
    public final ReadabilityStats getReadabilityStats () {
        return mReadabilityStats;
    }

    @Override
    public final String toString () {
        // Includes the whole text content, so the result grows with the length of the PDF's text.
        return new StyledToStringBuilder("PDFReaderResults", this)
                .appendField("mOutboundLinkEntries", mOutboundLinkEntries)
                .appendField("mTitles", mTitles)
                .appendField("mKeywords", mKeywords)
                .appendField("mContent", mContent)
                .appendInt("mWordCount", mWordCount)
                .appendField("mPDFInfo", mPDFInfo)
                .appendField("mReadabilityStats", mReadabilityStats)
                .toString();
    }

    final void setKeywords (String keywords) {
        mKeywords = keywords;
    }

    final void setContent (String content) {
        mContent = content;
    }

    final void setWordCount (int wordCount) {
        mWordCount = wordCount;
    }

    final void setPdfInfo (PdfInfo pdfInfo) {
        mPDFInfo = pdfInfo;
    }

    final void setReadabilityStats (ReadabilityStats readabilityStats) {
        mReadabilityStats = readabilityStats;
    }
}
