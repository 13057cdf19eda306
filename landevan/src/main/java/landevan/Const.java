/*
 * Shared settings: version numbers, network ports and timeouts, the intro text sent when calling
 * other peers, and the update and contact URLs.
 */
package landevan;

public class Const {

    public static int VERSION = 1;
    public static String VERSION_STRING = "1.0.5";
    public static int TCP_PORT = 27278;
    public static int UDP_PORT = 27279;
    public static int DISCOVER_TIMEOUT = 1000;
    /**
     * Milliseconds allowed for a TCP connect in Comunication.sendTCPString.
     */
    public static int TIMEOUT = 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, one day.
     */
    public static int TIME_UPDATE = (24 * 60 * 60 * 1000);
    /**
     * Text to call others server
     */
    public static String CALL_INTRO = "LANDEVAN_INTRO";
    /**
     * Update server, set with -Dlandevan.server=http://127.0.0.1:PORT
     */
    public static String SERVER = System.getProperty("landevan.server", "http://desktop.company.example");
    /**
     * These URLs are built once when the class loads, so the landevan.server property must be set
     * before Const is first used.
     */
    public static String SERVER_CHECK = SERVER + "/version.php";
    public static String SERVER_DOWNLOAD_WIN = SERVER + "/v_download_win.php";
    public static String SERVER_DOWNLOAD_LINUX = SERVER + "/v_download_linux.php";
    public static String SERVER_DOWNLOAD_WIN_MD5 = SERVER + "/v_download_win_md5.php";
    public static String SERVER_DOWNLOAD_LINUX_MD5 = SERVER + "/v_download_linux_md5.php";
    public static String SERVER_WEB = "http://www.company.example/update.php";
    public static String SERVER_EMAIL = "mailto:contact@company.example";
}
