/*
 * One computer goes through DB's three statuses, in a fresh temporary home folder. After each
 * change the test checks its status, the trust lookup by id, and the sizes of the trusted and
 * blocked lists.
 */
package landevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import landevan.model.Comp;
import org.junit.Test;

public class DBTest
{
    @Test
    public void trustedAndBlockedDevicesAreRememberedUntilRemoved() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        DB db = new DB();
        Comp comp = new Comp("it's me");
        comp.main_id = "0A1B2C3D4E5F";
        assertEquals(DB.STATUS_NONE, db.getCompStatus(comp));

        db.RememberComp(comp, DB.STATUS_TRUST);
        assertEquals(DB.STATUS_TRUST, db.getCompStatus(comp));
        assertTrue(db.isCompTrust(comp.main_id));
        assertEquals(1, db.getComp(true).size());

        // Blocking replaces trust rather than adding a second record: the computer leaves the
        // trusted list and becomes the single blocked entry.
        db.RememberComp(comp, DB.STATUS_BLOCK);
        assertEquals(DB.STATUS_BLOCK, db.getCompStatus(comp));
        assertFalse(db.isCompTrust(comp.main_id));
        assertEquals(0, db.getComp(true).size());
        assertEquals(1, db.getComp(false).size());

        // Removal goes through the id overload, and STATUS_NONE leaves the computer in neither
        // list.
        db.RememberComp(comp.main_id, DB.STATUS_NONE);
        assertEquals(DB.STATUS_NONE, db.getCompStatus(comp));
        assertEquals(0, db.getComp(false).size());
    }
}
