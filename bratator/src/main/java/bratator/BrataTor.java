/*
 * Swaps a downloaded update file into place and relaunches the program. After a one-second pause,
 * main looks for LandevanUpdate.landevan in the working directory. On Windows it renames that file over
 * Landevan.exe, and on Linux-like systems over Landevan.jar. It then starts the replaced program and
 * exits. getOS classifies the os.name property, and on other platforms the update file is left
 * alone.
 */
package bratator;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BrataTor {
    
    public static int TYPE_LOCAL_WINDOWS = 1;
    public static int TYPE_LOCAL_MAC = 2;
    public static int TYPE_LOCAL_LINUX = 3;
    public static int TYPE_LOCAL_ANDROID = 4;
    public static int TYPE_LOCAL_IOS = 5;
    public static int TYPE_LOCAL_SOLARIS = 6;   
    
    public static void main(String[] args)  
    {       
        try {
            Thread.sleep(1000);
            int os = getOS();
            // The path is resolved from the process's working directory, so every file name below
            // is relative to where the updater was started.
            String path = new File(".").getCanonicalPath() + File.separator;
            File f = new File(path + "LandevanUpdate.landevan");
            boolean isChange = false;
            // passed as separate arguments so paths containing spaces stay intact
            String[] cmd = new String[0];
            if(f.exists()){
                // Mac and Solaris results reach this point but match neither branch, so isChange
                // stays false and nothing is launched.
                if(os == TYPE_LOCAL_WINDOWS){
                    File f1 = new File(path + "Landevan.exe");
                    cmd = new String[]{path + "Landevan.exe"};
                    if(f1.exists()){
                        f1.delete();
                    }
                    f.renameTo(new File(path + "Landevan.exe"));
                    isChange = true;
                }
                else if(os == TYPE_LOCAL_LINUX){
                    File f1 = new File(path + "Landevan.jar");
                    cmd = new String[]{"java", "-jar", path + "Landevan.jar"};
                    if(f1.exists()){
                        f1.delete();
                    }
                    f.renameTo(new File(path + "Landevan.jar"));
                    isChange = true;
                }
            }
          
            if(isChange){
                // exec starts the new program as a separate process, so System.exit below ends
                // only the updater.
                Runtime.getRuntime().exec(cmd);
                System.exit(0);
            }

        } catch (IOException ex) {
            Logger.getLogger(BrataTor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InterruptedException ex) {
            Logger.getLogger(BrataTor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    static int getOS(){
        // Type 0 is returned when no substring matches. For example, "Linux" lowercased contains
        // "nux", which gives 3.
        int type = 0 ;
        String os = System.getProperty("os.name").toLowerCase();
	//windows
	if (os.indexOf("win") >= 0) {
                type = TYPE_LOCAL_WINDOWS;
	} else if (os.indexOf("mac") >= 0) {
                type = TYPE_LOCAL_MAC;
	} else if (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0 || os.indexOf("aix") >= 0 ) {
                type = TYPE_LOCAL_LINUX;
	} else if (os.indexOf("sunos") >= 0) {
                type = TYPE_LOCAL_SOLARIS;
	}
        return type;
    }
    
}
