/*
 * A green drag handle that resizes the frame passed to its constructor. A press records where the
 * pointer is inside the panel, and each drag event then adds the pointer's offset from that point
 * to the frame's current width and height. While the pointer is over the panel, the cursor is a
 * south-east resize arrow.
 */
package landevan.Component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Resizer extends JPanel
{
    int posX;
    int posY;
    
    JFrame frame;
    public Resizer(final JFrame frame)
    {
        this.frame = frame;
        setBackground(Color.GREEN);
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                super.mouseEntered(e);
                e.getComponent().setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                super.mouseExited(e);
                e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

            @Override
            public void mousePressed(MouseEvent e) {
                super.mousePressed(e); 

                // The press point is in panel coordinates, and setFrameSize measures every drag
                // against it.
                posX = e.getX();
                posY = e.getY();
            }         
        });
        
        this.addMouseMotionListener(new MouseAdapter() {            
            @Override
            public void mouseDragged(MouseEvent e) {
                super.mouseDragged(e);
                setFrameSize(e);
            }
        });
    }

    private void setFrameSize(MouseEvent e) {
        // Example: the frame is 400 wide, posX is 5 and the drag reports x = 12, so the new width
        // is 400 + 12 - 5 = 407.
        int w = frame.getWidth() + e.getX() - posX;
        int h = frame.getHeight() + e.getY() - posY;
        frame.setSize( w, h );
    } 
    
}
