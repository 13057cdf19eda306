/*
 * Static accessors for the UI palette. Each call builds a new Color from fixed RGB values, except
 * FontTitleColor, which returns Color.WHITE. Several entries share a value: MainColor with
 * FontButton, ListLineColor with BgCategoryList, and FontTextInfoColor with BgInfo and
 * FontCategoryList.
 */
package landevan.Constant;

import java.awt.Color;

public class ThemesColors
{
    public static Color MainColor()
    {
        return new Color(255,125,25);
    }
    
    public static Color FontTitleColor()
    {
        return Color.WHITE;
    }
    
    public static Color FontTextColor()
    {
        return new Color(51,51,51);
    }
    
    public static Color FontTextInfoColor()
    {
        return new Color(102,102,102);
    }
    
    public static Color ListLineColor()
    {
        return new Color(237,236,233);
    }
    
    public static Color BgInfo()
    {
        return new Color(102,102,102);
    }
    
    public static Color BgProgressBar()
    {
        return new Color(230,230,230);
    }
    
    public static Color BgCategoryList()
    {
        return new Color(237,236,233);
    }
    
    public static Color FontCategoryList()
    {
        return new Color(102,102,102);
    }
    
    public static Color FontButton()
    {
        return new Color(255,125,25);
    }

}
