package landevan.model;

import java.io.File;

import landevan.DB;

public class SettingsData {
	public String downloadPath;
	public String name;
	public int x, y;
	/**
	 * Opacity defaults to 100; getAlpha never returns less than 30.
	 */
	public int alpha = 100;
	public int saveType;
	public static int SAVE_TYPE_INDEPENDENT = 0;
	public static int SAVE_TYPE_USER_FOLDER = 1;
	public static int SAVE_TYPE_NO_FOLDER = 2;
	public boolean isInvisible=false;

	public SettingsData() {

		// -------------------------------------DEFAULT SETTING value
		// save path
		String osName = System.getProperty("os.name");
		// Only an os.name equal to "windows xp" (ignoring case) uses My Documents; any other
		// system gets user.home/Documents/Landevan/, also with a trailing separator.
		if (osName.equalsIgnoreCase("windows xp")) {
			downloadPath = System.getProperty("user.home")
					+ File.separator + "My Documents" + File.separator
					+ "Landevan" + File.separator;
		} else {
			downloadPath = System.getProperty("user.home")
					+ File.separator + "Documents" + File.separator + "Landevan"
					+ File.separator;
		}
		// save position
		x = -1;
		y = -1;
		
		name = "";
		// saveType starts at 2, the SAVE_TYPE_NO_FOLDER constant.
		saveType = SAVE_TYPE_NO_FOLDER;

		
	}
	public void Save(DB session) {
		// Passes this whole object to the session to store.
		session.setSettings(this);
	}
	public int getAlpha(){
		// Alpha below 30 is raised to 30 and kept, so an alpha of 10 returns 30 and later reads
		// also see 30.
		if(this.alpha>=30)return alpha;
		else {
			this.alpha=30;
			return this.alpha;
			}
	}
}
