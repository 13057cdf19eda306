/*
 * Panel that draws a horizontal bar: a background fill, then a foreground-colored bar whose width
 * is proportional to the value, optionally covered by a tiled image. Each setter stores its value
 * and repaints. The defaults are range 0 to 100, value 50, white background and red foreground.
 */
package landevan.Component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ProgressBar extends JPanel {

	long value = 50;
	Color background, foreground;
	long max = 100;
	long min = 0;
	ImageIcon image = null;

	public ProgressBar() {
		background = Color.WHITE;
		foreground = Color.RED;
		setDoubleBuffered(true);
	}

	public void setImage(Image image) {

		this.image = new ImageIcon(image);
		repaint();

	}

	
	public void setImage(ImageIcon image) {

		this.image = image;
		repaint();

	}

	public void setValue(long value) {
		this.value = value;
		repaint();
	}

	public void setMax(long max) {
		this.max = max;
		repaint();
	}

	public void setMin(long min) {
		this.min = min;
		repaint();
	}

	public void setBackgroundColor(Color bg) {
		this.background = bg;
		repaint();
	}

	public void setForegroundColor(Color fg) {
		this.foreground = fg;
		repaint();
	}

	/**
	 * The long fields are widened to float on return.
	 */
	public float getValue() {
		return value;
	}

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;

		int w = getWidth();
		int h = getHeight();

		g2d.setColor(background);
		g2d.fillRect(0, 0, w, h);
		g.setColor(foreground);
		int w1 = 0;
		if (max - min > 0)
		{
			// Example: panel width 200, value 50, max 100, min 0 gives a 100-pixel bar; a zero or
			// negative range leaves the width at 0.
			w1 = Math.round((float) getWidth()
				* (float) (value - min)
				/ (float) (max - min));
		}
		g2d.fillRect(0, 0, w1, h);

		if (image != null) {

			int iw = image.getIconWidth();
			int ih = image.getIconHeight();

			// Whole tiles are drawn from the left edge across the bar width and down the full
			// height, so the last column can reach past w1; the background fill after the loops
			// paints over that overflow.
			if (iw > 0 && ih > 0) {
				// tile the image over the filled part, then clear the rest
				for (int x = 0; x < w1; x += iw) {
					for (int y = 0; y < getHeight(); y += ih) {
						int x1 = w1 - x;
						if (x1 > iw) {
							x1 = iw;
						}

						g2d.drawImage(image.getImage(), x, y, iw, ih, this);
					}
				}

				g2d.setColor(background);
				g2d.fillRect(w1, 0, w-w1, h);

			}
		}

	}
}
