/*
 * Zip stores a single file as one entry under its own name. A folder is walked recursively
 * instead, so entry names are paths relative to it with "/" separators, and empty subfolders
 * become directory entries. UnZip writes each entry under the output folder and creates parent
 * folders as needed. Both methods print the stack trace and stop on IOException instead of
 * throwing.
 */
package lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file or a folder tree into one zip archive and unpacks it again.
 * The entries are named relative to the folder zipped.
 */
public class Zip
{
    public static void Zip(String sourcePath, String zipPath)
    {
        File source = new File(sourcePath);
        File zip = new File(zipPath);
        // The folder that will hold the archive is created first, so FileOutputStream can open the
        // file.
        zip.getParentFile().mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            if (source.isDirectory())
                addFolder(zos, source, "");
            else
                addFile(zos, source, source.getName());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    static void addFolder(ZipOutputStream zos, File folder, String prefix) throws IOException
    {
        File[] children = folder.listFiles();
        // A folder that can't be listed is treated as empty.
        if (children == null)
            children = new File[0];
        // Only empty subfolders get an entry ending in "/", which readers take as a directory. The
        // top folder has an empty prefix, so an empty source folder gives an archive with no
        // entries.
        if (children.length == 0 && !prefix.isEmpty())
            zos.putNextEntry(new ZipEntry(prefix));
        for (File child : children) {
            if (child.isDirectory())
                addFolder(zos, child, prefix + child.getName() + "/");
            else
                addFile(zos, child, prefix + child.getName());
        }
    }

    static void addFile(ZipOutputStream zos, File file, String name) throws IOException
    {
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream is = new FileInputStream(file)) {
            is.transferTo(zos);
        }
        zos.closeEntry();
    }

    public static void UnZip(String zipPath, String outFolder)
    {
        File out = new File(outFolder);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                File target = new File(out, entry.getName());
                // An entry whose resolved path falls outside the output folder, such as one named
                // with "../", is skipped.
                if (!target.getCanonicalPath().startsWith(out.getCanonicalPath()))
                    continue;
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here because an archive may list a file without, or
                // before, its folder's entry.
                target.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(target)) {
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // each target receives only that entry's bytes.
                    zis.transferTo(os);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
