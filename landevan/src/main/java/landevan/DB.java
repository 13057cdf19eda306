/*
 * Stores the program's local data in a SQLite file, in two tables. The `users` table holds
 * remembered computers with a trust or block status. The `session` table is a name/value store
 * that holds the settings and the user's own profile. The constructor picks the file path, creates
 * missing directories, connects and then creates any missing tables, and every other method relies
 * on that. Session values are saved as Gson JSON encoded in Base64, and user rows keep the whole
 * Comp as JSON in `data`. Errors are logged and swallowed, so getters fall back to null,
 * STATUS_NONE, false or an empty list.
 */
package landevan;

import com.google.gson.Gson;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

import landevan.Component.SQLite;
import landevan.model.Comp;
import landevan.model.SettingsData;

public class DB {

    /**
     * Codes for `users.status`. The methods here only write rows with TRUST or BLOCK, so NONE
     * means the computer has no row.
     */
    public static int STATUS_NONE = 0;
    public static int STATUS_TRUST = 1;
    public static int STATUS_BLOCK = 2;

    /**
     * Connection wrapper opened in the constructor and shared by every query below.
     */
    SQLite db;
    Gson gson;

    public DB() {
        try {
            gson = new Gson();
            db = new SQLite();
            // Default path is <home>/landevan/landevan.dat. On macOS it is replaced by a file in
            // the app container's Documents folder.
            String location = System.getProperty("user.home") + File.separator + "landevan" + File.separator + "landevan.dat";
            String os = System.getProperty("os.name").toLowerCase();
            // `os.name` is lowercased, so a value such as "Mac OS X" matches "mac".
            if (os.indexOf("mac") >= 0) { // Check if Mac OS
                location = System.getProperty("user.home") + "/Library/Containers/com.silvercloud.landevan/Documents/landevan.dat";
            }

            File f_lib = new File(location);
            // Creates the parent directory so the connection can create the database file on first
            // run.
            if (f_lib.getParentFile().exists() == false) {
                f_lib.getParentFile().mkdirs();
            }
            db.SQL_Connect(location);
            // The tables must exist before any read or write method runs its queries.
            check_table();
        } catch (Exception ex) {
            // If setup fails, the object is still returned and later calls fail inside their own
            // try blocks, which log the error.
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void check_table() {
        try {
            // A missing row in sqlite_master means the table has not been created yet.
            ResultSet rs = db.Query("SELECT name FROM sqlite_master where name='users'");
            if (rs.next() == false) {
                // computer_id is the primary key, so there is at most one row per computer. `info`
                // is always written as an empty string by RememberComp.
                String sql = "CREATE TABLE `users` (`comp_name` TEXT,`computer_id` TEXT,`remote_id` TEXT, `status` INTEGER, `info` TEXT,data TEXT, PRIMARY KEY(computer_id));";
                db.executeQuery(sql);
            }
            db.query_close(rs);

            rs = db.Query("SELECT name FROM sqlite_master where name='session'");
            if (rs.next() == false) {
                String sql = "CREATE TABLE `session` (`name`	TEXT,	`value`	TEXT,	PRIMARY KEY(name));";
                db.executeQuery(sql);
            }
            db.query_close(rs);
        } catch (Exception ex) {
            // Unlike the other methods, failures here are only printed to stderr, not sent to the
            // Logger.
            System.err.print(ex.toString());
        }
    }

    /**
     * Upserts under the key 'settings': the select decides whether to insert a new row or update
     * the existing one.
     */
    public void setSettings(SettingsData settings) {
        try {
            String sql = "";
            ResultSet rs = db.Query("SELECT * FROM session where `name`='settings'");
            String data = "";
            data = gson.toJson(settings);
            // The Base64 alphabet has no quote characters, so the encoded JSON can sit inside the
            // single-quoted SQL literal. Encoding and decoding both use the platform default
            // charset.
            data = Base64.encodeBase64String(data.getBytes());
            if (rs.next() == false) {
                sql = "insert into session (`name`,`value`) values('settings','" + data + "')";
                db.executeQuery(sql);
            } else {
                sql = "update session set `value`='" + data + "' where `name`='settings'";
                db.executeQuery(sql);
            }
            db.query_close(rs);
        } catch (Exception e) {
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Reverses setSettings, Base64 then JSON. Returns null when nothing was ever saved or on any
     * error.
     */
    public SettingsData getSettings() {
        SettingsData settings = null;
        try {
            ResultSet rs = db.Query("SELECT * FROM session where `name`='settings'");
            if (rs.next() == true) {
                String data = rs.getString("value");
                data = new String(Base64.decodeBase64(data));
                settings = gson.fromJson(data, SettingsData.class);
            }
            db.query_close(rs);
        } catch (Exception ex) {
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, ex);
        }
        return settings;
    }

    /**
     * Same upsert and encoding scheme as setSettings, under the key 'myprofile'.
     */
    public void setMyProfile(Comp myProfile) {
        try {
            String sql = "";
            ResultSet rs = db.Query("SELECT * FROM session where `name`='myprofile'");
            String data = "";
            data = gson.toJson(myProfile);
            data = Base64.encodeBase64String(data.getBytes());
            if (rs.next() == false) {
                sql = "insert into session (`name`,`value`) values('myprofile','" + data + "')";
                db.executeQuery(sql);
            } else {
                sql = "update session set `value`='" + data + "' where `name`='myprofile'";
                db.executeQuery(sql);
            }
            db.query_close(rs);
        } catch (Exception ex) {
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns null when no profile row exists or when reading fails.
     */
    public Comp getMyProfile() {
        Comp myProfile = null;
        try {
            ResultSet rs = db.Query("SELECT * FROM session where `name`='myprofile'");
            if (rs.next() == true) {
                String data = rs.getString("value");
                data = new String(Base64.decodeBase64(data));
                myProfile = gson.fromJson(data, Comp.class);
            }
            db.query_close(rs);
        } catch (Exception ex) {
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, ex);
        }

        return myProfile;
    }

    /**
     * Inserts, updates or deletes the row keyed by main_id, depending on whether the row exists
     * and on status. Unknown computer with TRUST: insert. Known computer with BLOCK: update. Known
     * computer with NONE: delete. Unknown computer with NONE: nothing.
     */
    public void RememberComp(Comp comp, int status) {
        try {
            String sql = "";
            ResultSet rs = db.Query("SELECT * FROM `users` where `computer_id`='" + clean(comp.main_id) + "'");
            if (rs.next() == false) {
                if (status == STATUS_TRUST || status == STATUS_BLOCK) {
                    // The whole Comp goes into `data` as JSON, which getComp parses back. The
                    // name, id and remote address also get their own columns.
                    sql = "insert into `users` (`comp_name` ,`computer_id` ,`remote_id` , `status`, `info`,`data`) values('"
                            + clean(comp.name) + "'," + "'" + clean(comp.main_id) + "'," + "'" + clean(comp.main_remote_address) + "'," + String.valueOf(status) + "," + "'',"
                            + "'" + gson.toJson(comp) + "'" + ")";
                    db.executeQuery(sql);
                }
            } else {
                if (status != STATUS_TRUST && status != STATUS_BLOCK) {

                    sql = "delete from `users`  where `computer_id`='" + clean(comp.main_id) + "'";
                    db.executeQuery(sql);
                } else {
                    // Only the name and status change here. remote_id and the `data` JSON stay as
                    // first inserted.
                    sql = "update `users` set `comp_name` = '" + clean(comp.name) + "', `status`="
                            + String.valueOf(status) + " where `computer_id`='" + clean(comp.main_id) + "'";
                    db.executeQuery(sql);
                }
            }

            db.query_close(rs);
        } catch (Exception ex) {
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Id-only variant: it never inserts. It either sets the status of an existing row or deletes
     * the row when status is neither TRUST nor BLOCK.
     */
    public void RememberComp(String comp_id, int status) {
        try {
            String sql = "";
            ResultSet rs = db.Query("SELECT * FROM `users` where `computer_id`='" + clean(comp_id) + "'");
            if (rs.isAfterLast() == false) {
                if (status != STATUS_TRUST && status != STATUS_BLOCK) {
                    sql = "delete from `users`  where `computer_id`='" + clean(comp_id) + "'";
                    db.executeQuery(sql);
                } else {
                    sql = "update `users` set `status`=" + String.valueOf(status) + " where `computer_id`='" + clean(comp_id) + "'";
                    db.executeQuery(sql);
                }
            }
            db.query_close(rs);
        } catch (Exception ex) {
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reads the stored status for main_id. STATUS_NONE stays the result when nothing is read or an
     * error occurs.
     */
    public int getCompStatus(Comp comp) {
        int status = STATUS_NONE;
        try {
            ResultSet rs = db.Query("SELECT * FROM `users` where `computer_id`='" + clean(comp.main_id) + "'");
            if (rs.isAfterLast() == false) {
                status = rs.getInt("status");
            }
            db.query_close(rs);
        } catch (Exception ex) {
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, ex);
        }
        return status;
    }

    /**
     * Builds Comp objects from the `data` JSON of rows with status TRUST when isTrust is true,
     * otherwise BLOCK. Gives an empty list when no rows match or on error.
     */
    public ArrayList<Comp> getComp(boolean isTrust) {
        ArrayList<Comp> compList = new ArrayList<Comp>();
        try {
            ResultSet rs;
            if (isTrust) {
                rs = db.Query("SELECT * FROM `users` where `status`=" + String.valueOf(STATUS_TRUST));
            } else {
                rs = db.Query("SELECT * FROM `users` where `status`=" + String.valueOf(STATUS_BLOCK));
            }
            while (rs.next() == true) {
                String data = rs.getString("data");
                Comp comp = gson.fromJson(data, Comp.class);
                compList.add(comp);
            }
            db.query_close(rs);
        } catch (Exception ex) {
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, ex);
        }
        return compList;
    }

    /**
     * True only if a row exists for the id and its status equals STATUS_TRUST. Blocked, absent or
     * failed lookups give false.
     */
    public boolean isCompTrust(String comp_main_id) {
        boolean isTrust = false;

        try {
            ResultSet rs = db.Query("SELECT * FROM `users` where `computer_id`='" + clean(comp_main_id) + "'");
            if (rs.next() == true) {
                int status = rs.getInt("status");
                if (status == STATUS_TRUST) {
                    isTrust = true;
                }
            }
            db.query_close(rs);
        } catch (Exception ex) {
            Logger.getLogger(DB.class.getName()).log(Level.SEVERE, null, ex);
        }

        return isTrust;
    }

    // Strips quote characters so the value can be embedded in a SQL string literal
    private String clean(String input) {
        // Example: "Bob's PC" becomes "Bobs PC". All lookups clean the id the same way, so stored
        // and queried ids match. A null input throws, and the caller's catch logs it.
        return input.replace("\"", "").replace("'", "");
    }
}
