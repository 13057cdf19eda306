/*
 * Describes a peer device: a display name, an operating-system type code, two addresses and an id.
 * setType maps an OS name string onto the TYPE_ codes, compareTo orders devices by name, and
 * getImage chooses an icon resource from the type.
 */
package landevan.model;

import java.awt.Image;

import landevan.Func;

public class Comp
{
    /**
     * Type codes. The value 0, which both constructors set, stands for an unknown type. setType
     * never assigns the Android or iOS codes, so those can only come from assigning type directly.
     */
    public static int TYPE_LOCAL_WINDOWS = 1;
    public static int TYPE_LOCAL_MAC = 2;
    public static int TYPE_LOCAL_LINUX = 3;
    public static int TYPE_LOCAL_ANDROID = 4;
    public static int TYPE_LOCAL_IOS = 5;
    public static int TYPE_LOCAL_SOLARIS = 6;
    
    public String name;    
    public int type;
    
    public String main_local_address;
    public String main_remote_address;
    
    public String main_id;
    
    
    public Comp()
    {
        this.name = "";
        this.type = 0;
        this.main_local_address = "";
        this.main_remote_address = "";
        this.main_id = "";
    }
    
    public Comp(String name)
    {
        this.name = name;
        this.type = 0;
        this.main_local_address = "";
        this.main_remote_address = "";
        this.main_id = "";
    }
    
    /**
     * The substring checks are case-sensitive, so a lowercase name such as "windows 10" gives
     * TYPE_LOCAL_WINDOWS. A string that matches nothing leaves type unchanged. The first match
     * wins, so a name containing both "win" and "mac" counts as Windows.
     */
    public void setType(String os)
    {
        if (( os.indexOf("win") >= 0))
        {
            type = TYPE_LOCAL_WINDOWS;
        }
        else if( os.indexOf("mac") >= 0 )
        {
            type = TYPE_LOCAL_MAC;
        }
        else if( (os.indexOf("nix") >= 0 ||
                os.indexOf("nux") >= 0 ||
                os.indexOf("aix") >= 0 ) )
        {
            type = TYPE_LOCAL_LINUX;
        }
        else if( os.indexOf("sunos") >= 0)
        {
            type = TYPE_LOCAL_SOLARIS;
        }
            

    }
    
    public int compareTo(Comp item)
    {
        return this.name.compareTo(item.name);
    }
    
    public Image getImage()
    {
        Image img;
        // Any code not listed falls back to the same icon as Windows.
        if(this.type == TYPE_LOCAL_ANDROID)
            img = Func.readImageFromResource("d_android.png");
        else if(this.type == TYPE_LOCAL_IOS)
            img = Func.readImageFromResource("d_ios.png");
        else if(this.type == TYPE_LOCAL_LINUX)
            img = Func.readImageFromResource("d_iphone.png");
        else if(this.type == TYPE_LOCAL_MAC)
            img = Func.readImageFromResource("d_ios.png");
        else if(this.type == TYPE_LOCAL_WINDOWS)
            img = Func.readImageFromResource("d_win.png");
        else
            img = Func.readImageFromResource("d_win.png");
        
        return img;
    }
    
    
    
    
}
