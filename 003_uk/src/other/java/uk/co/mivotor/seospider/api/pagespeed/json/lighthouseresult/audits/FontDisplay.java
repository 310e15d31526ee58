package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class FontDisplay {

    private FontDisplay$Details details = new FontDisplay$Details();
    private Double score;

    /**
     * Is the page ensuring text remains visible during webfont load?
     *
     * @return {@code null} if unavailable
     */
    public String getTextVisibleDuringLoad() {
        // Only an exact score of 1.0 passes; any lower score, such as 0.99, reports FAIL.
        if (score != null) {
            return score == 1.0 ? "PASS" : "FAIL";
        } else {
            return null;
        }
    }

    public FontDisplay$Details getDetails() {
        return details;
    }

}
