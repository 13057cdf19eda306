/*
 * An ImageView built from a file that can't be read must still be sized and painted without
 * throwing.
 */
package landevan.Component;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class ImageViewTest
{
    @Test
    public void anImageFileThatCannotBeReadPaintsNothing()
    {
        ImageView view = new ImageView("missing.png");
        view.setSize(20, 20);
        view.paint(new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB).getGraphics());
    }
}
