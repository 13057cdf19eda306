/*
 * Paints one device from a Comp as a list row: its image at the left, its name, a divider along
 * the bottom edge and a ring around the image when selected. setState stores the new state and
 * repaints, so a selection change shows at once.
 */
package landevan.Component;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import landevan.Constant.ThemesColors;
import landevan.Themes;
import landevan.model.Comp;

public class CompItem extends JPanel {
    
    Comp comp;
    Image image;
    int state;
    CategoryItem category;
    
    /**
     * Only STATE_SELECTED changes the painting; STATE_DRAG_ENTER draws the same as STATE_NORMAL.
     */
    static int STATE_NORMAL = 0;
    static int STATE_DRAG_ENTER = 1;
    static int STATE_SELECTED = 2;
    
    public CompItem(Comp comp, CategoryItem category){
        super(true);
        this.setSize(50, 50);
        this.setPreferredSize(new Dimension(50, 50));
        this.setOpaque(false);
        this.comp = comp;
        state = STATE_NORMAL;
        this.category = category;
    }
    
    public String getDeviceName(){
        return comp.name;
    }
    
    public void setState(int state){
        this.state = state;
        this.repaint();
    }
    
    public boolean isSelected(){
        return (state == STATE_SELECTED);
    }
    
    
    
    /**
     * Orders by device name using String.compareTo, which is case-sensitive, so "Zed" sorts before
     * "abc".
     */
    public int compareTo(CompItem item){
        return comp.name.compareTo(item.comp.name);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Font font =  Themes.getFont(Font.PLAIN, 14);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        FontMetrics fm = g.getFontMetrics(font);
        Rectangle2D rect = fm.getStringBounds(comp.name, g);
        int y = (int) (((getHeight() - rect.getHeight()) / 2) + fm.getAscent());
        
        Image img = comp.getImage();
        
        // The image sits 6 pixels in from the top-left and the name starts at x=50; the 38-by-37
        // ring below is drawn from the same corner.
        g.drawImage(img, 6, 6, this);
        
        g.setColor(ThemesColors.ListLineColor());
        // The line runs from x=-1 to the full width so the divider reaches both edges of the row.
        g2d.drawLine(-1, getHeight()-1, getWidth(),getHeight()-1);
        
        g.setFont(font);
        g.setColor(ThemesColors.FontTextColor());
        g2d.drawString(comp.name, 50, y);
        
        if(state == STATE_SELECTED){
            g.setColor(ThemesColors.MainColor());
            g2d.drawOval(  6, 6, 38, 37);
        }
    }
    
}
