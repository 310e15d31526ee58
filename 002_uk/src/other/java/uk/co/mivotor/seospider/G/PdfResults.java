/*
 * Collects everything one PdfLinkExtractor run finds, and PdfResultsPopulator later reads it.
 * Readers get the live links object and title list, while setters are package-private, so only
 * classes in this package replace values.
 */
package uk.co.mivotor.seospider.G;

import java.util.ArrayList;
import java.util.List;

import seo.spider.results.id896187477;

import uk.co.mivotor.seospider.data.id1066605186;
import uk.co.mivotor.seospider.data.id918812934;

/**
 * Data holder for the outputs of a {@link PdfLinkExtractor} run.
 */
public final class PdfResults {

    private final id896187477 outboundLinks = new id896187477();
    private final List<String> titles = new ArrayList<>();
    /**
     * Keywords and content default to empty strings rather than null, so readers need no null
     * check.
     */
    private String keywords = "";
    private String content = "";
    private int wordCount;
    /**
     * Stays null unless document-info extraction was enabled during parsing.
     */
    private id1066605186 pdfInfo;
    /**
     * Keeps this preset value unless readability stats were computed for a document with words.
     */
    private id918812934 readabilityStats = id918812934.id1986286646;

    public id896187477 outboundLinks() {
        return outboundLinks;
    }

    /**
     * Returns the list itself, and the extractor adds titles to it directly.
     */
    public List<String> titles() {
        return titles;
    }

    public String keywords() {
        return keywords;
    }

    public String content() {
        return content;
    }

    public int wordCount() {
        return wordCount;
    }

    public id1066605186 pdfInfo() {
        return pdfInfo;
    }

    public id918812934 readabilityStats() {
        return readabilityStats;
    }

    @Override
    public String toString() {
        // Builds the text with a helper that labels each field with the name given here.
        return new uk.co.mivotor.utils.R.id406866189("PDFReaderResults", this)
                .id1986286646("mOutboundLinkEntries", outboundLinks)
                .id1986286646("mTitles", titles)
                .id1986286646("mKeywords", keywords)
                .id1986286646("mContent", content)
                .id1986286646("mWordCount", wordCount)
                .id1986286646("mPDFInfo", pdfInfo)
                .id1986286646("mReadabilityStats", readabilityStats)
                .toString();
    }

    void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    void setContent(String content) {
        this.content = content;
    }

    void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    void setPdfInfo(id1066605186 info) {
        this.pdfInfo = info;
    }

    void setReadabilityStats(id918812934 stats) {
        this.readabilityStats = stats;
    }
}
