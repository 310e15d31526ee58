package uk.co.mivotor.seospider.columns;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

/**
 * The column menu lists one entry per series name, so the pixel width series must not take the
 * meta description series' name.
 */
class MetaDescriptionPixelWidthColumnTest {

    @Test
    void pixelWidthSeriesIsNamedApartFromMetaDescriptionSeries() {
        assertNotEquals(new MetaDescriptionColumn().getName(), new MetaDescriptionPixelWidthColumn().getName());
    }
}
