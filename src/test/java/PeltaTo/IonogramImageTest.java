package PeltaTo;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import org.junit.Test;

public class IonogramImageTest {

    /** Each print pass draws into 7/8 of the print dimension, which stays as it was set. */
    @Test
    public void printPassesKeepThePrintDimension() {
        IonogramImage image = new IonogramImage() {
            {
                screenPaint = false;
            }
        };
        Dimension page = new Dimension(800, 600);
        image.setPrintDimension(page);
        for (int pass = 0; pass < 2; pass++) {
            image.calcSize();
            assertEquals(700, image.graphicWidth);
            assertEquals(525, image.graphicHeight);
        }
        assertEquals(new Dimension(800, 600), page);
    }
}
