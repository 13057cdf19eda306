/*
 * Byte conversions must round-trip, MD5 must give the known hex for "abc", and folder names must
 * lose separator characters.
 */
package landevan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FuncTest
{
    @Test
    public void lengthsWrittenAsBytesReadBackTheSame()
    {
        // 5000000000 is above Integer.MAX_VALUE, so this fails if any of the upper four bytes were
        // dropped.
        assertEquals(5000000000L, Func.fromByteArrayToLong(Func.toByteArray(5000000000L)));
        assertEquals(8, Func.toByteArray(1L).length);
        assertEquals(300, Func.fromByteArrayToInt(Func.toByteArray(300)));
        assertEquals(4, Func.toByteArray(1).length);
    }

    @Test
    public void md5IsHexOfTheText()
    {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Func.MD5("abc"));
    }

    @Test
    public void folderNameLosesCharactersFileSystemsRefuse()
    {
        assertEquals("a_b_c", Func.validFolderName("a/b:c"));
    }
}
