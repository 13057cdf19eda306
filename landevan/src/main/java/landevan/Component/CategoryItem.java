/*
 * Draws a clickable category header with a state icon and its name, and flips it between open and
 * closed on each click. Open shows the hide icon and closed shows the show icon. Any other state,
 * such as STATE_LOCK, draws no icon, so the name starts at x=10 instead of 32, next to the icon.
 */
package landevan.Component;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import landevan.Constant.ThemesColors;
import landevan.Func;
import landevan.Themes;

public class CategoryItem extends JPanel {

    String name;
    int state;
    public static int STATE_OPEN = 0;
    public static int STATE_CLOSE = 1;
    public static int STATE_LOCK = -1;

    public CategoryItem(String name) {
        super(true);
        this.name = name;
        this.setPreferredSize(new Dimension(50, 30));
        this.setOpaque(false);
        state = STATE_OPEN;

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                ClickEvent();
            }
        });

    }
    
    /**
     * Lets the caller choose the starting state, for example STATE_LOCK, which the other
     * constructor cannot set.
     */
    public CategoryItem(String name, int status) {
        super(true);
        this.name = name;
        this.setPreferredSize(new Dimension(50, 30));
        this.setOpaque(false);
        state = status;

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                ClickEvent();
            }
        });

    }
    
    public void setState(int state){
        this.state = state;
    }
    
    public boolean isOpen(){
        return state == CategoryItem.STATE_OPEN;
    }
    
    /**
     * Any state other than open, including STATE_LOCK, becomes open, so clicking a locked item
     * unlocks it; only an open item becomes closed.
     */
    public void ClickEvent(){
        if(state == STATE_OPEN)
            this.setState(STATE_CLOSE);
        else
            this.setState(STATE_OPEN);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Image image = null;
        if (state == STATE_OPEN) {
            image = Func.readImageFromResource("hide.png");
        } else if (state == STATE_CLOSE) {
            image = Func.readImageFromResource("show.png");
        }
        
        Font font = Themes.getFont(Font.PLAIN, 12);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        FontMetrics fm = g.getFontMetrics(font);
        Rectangle2D rect = fm.getStringBounds(name, g);
        // Centres the text's box and shifts down to the baseline by the ascent: with height 30,
        // text height 16 and ascent 12, y is 7 + 12 = 19.
        int y = (int) (((getHeight() - rect.getHeight()) / 2) + fm.getAscent());
        
        
        g.setFont(font);
        g.setColor(ThemesColors.BgCategoryList());
        // The background is filled before the icon and text, so they are drawn on top of it.
        g.fillRect(0, 0, getWidth(), getHeight());
        if(image != null){
            g.drawImage(image,10,10, this);
            g.setColor(ThemesColors.FontCategoryList());
            g2d.drawString(name, 32, y);
        }
        else{
            g.setColor(ThemesColors.FontCategoryList());
            g2d.drawString(name, 10, y);
        }
        
    }
}
