/*
 * Deserialises PageSpeed category scores given as fractions with Gson and checks that each becomes
 * a whole percentage, 0.29 to 29 and 0.57 to 57. In double arithmetic, both of these times 100
 * fall just under the integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.category;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

/**
 * Category scores of a PageSpeed answer, shown as whole percentages.
 */
class LighthouseCategoriesTest {

    @Test
    void scoresAreShownAsTheirWholePercentage() {
        LighthouseCategories categories = new Gson().fromJson(
                "{\"performance\": {\"score\": 0.29}, \"accessibility\": {\"score\": 0.57}}",
                LighthouseCategories.class);

        assertEquals(29, categories.performance().getScoreAsInt());
        assertEquals(57, categories.accessibility().getScoreAsInt());
    }
}
