/*
 * Needs a real display and is skipped when headless. One trusted computer is stored, the trusted
 * list dialog is opened, and a screen pixel shows that a row is drawn. The row is then selected
 * and the first control button pressed. Afterwards DB must hold no trusted computers and the same
 * pixel must already be white.
 */
package landevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import landevan.model.Comp;
import org.junit.Assume;
import org.junit.Test;

public class UserListBlockTrustTest
{
    @Test
    public void removeEmptiesTheListOnScreenAtOnce() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        DB db = new DB();
        Comp comp = new Comp("n2");
        comp.main_id = "0A1B2C3D4E5F";
        db.RememberComp(comp, DB.STATUS_TRUST);
        UserListBlockTrust dialog = new UserListBlockTrust();
        Robot robot = new Robot();
        SwingUtilities.invokeAndWait(() -> dialog.Show(db, true));
        // waitForIdle lets the dialog finish painting. The pixel is sampled 20 pixels right of and
        // below the list's corner, inside the first row.
        robot.waitForIdle();
        Point row = dialog.list.getLocationOnScreen();
        row.translate(20, 20);
        assertNotEquals(Color.WHITE, robot.getPixelColor(row.x, row.y));

        SwingUtilities.invokeAndWait(() -> dialog.list.setSelectedIndex(0));
        robot.waitForIdle();
        // The first component of controls is pressed as the remove button.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) dialog.controls.getComponent(0)).doClick());
        robot.waitForIdle();
        assertEquals(0, db.getComp(true).size());
        // A white pixel means the removed row was repainted away without reopening the dialog.
        assertEquals(Color.WHITE, robot.getPixelColor(row.x, row.y));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
