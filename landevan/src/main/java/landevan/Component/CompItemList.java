/*
 * Shows one device as a horizontal layout row holding an inner panel that paints the image, name,
 * divider and selection ring. The outer component draws only its own bottom divider. The inner
 * panel reads comp and state from this object on every paint, so setState's repaint of the outer
 * row also brings the change into the inner panel.
 */
package landevan.Component;

import java.awt.Color;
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

public class CompItemList extends LinearLayout {
    
    Comp comp;
    Image image;
    int state;

    
    static int STATE_NORMAL = 0;
    static int STATE_DRAG_ENTER = 1;
    static int STATE_SELECTED = 2;
    
    public CompItemList(Comp comp){
        super(LinearLayout.HORIZONTAL);
        this.setSize(50, 50);
        this.setPreferredSize(new Dimension(50, 50));
        this.comp = comp;
        state = STATE_NORMAL;
        
        // Painted fields come from the enclosing row each time, not copies, so a changed state or
        // Comp shows on the next paint.
        JPanel panel = new JPanel (){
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

                g.drawImage(img, 6, 6, this);

                g.setColor(ThemesColors.ListLineColor());
                g2d.drawLine(-1, getHeight()-1, getWidth(),getHeight()-1);

                g.setFont(font);
                g.setColor(ThemesColors.FontTextColor());
                g2d.drawString(comp.name, 50, y);

                if(state == STATE_SELECTED){
                    g.setColor(ThemesColors.MainColor());
                    g2d.drawOval(  6, 6, 38, 37);
                }
            }
        };
        // The opaque inner panel clears to white in super.paintComponent before drawing the image
        // and text.
        panel.setBackground(Color.WHITE);
        panel.setSize(50, 50);
        panel.setPreferredSize(new Dimension(50, 50));
        this.addComponent(panel,1);
    }
    
    public Comp getComp(){
        return comp;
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
     * Compares device names with String.compareTo, so ordering is case-sensitive.
     */
    public int compareTo(CompItemList item){
        return comp.name.compareTo(item.comp.name);
    }
    
    /**
     * Draws a divider for the row itself, beneath the one the inner panel draws.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        
        g.setColor(ThemesColors.ListLineColor());
        g2d.drawLine(-1, getHeight()-1, getWidth(),getHeight()-1);
    }
    
}
