/*
 * Transparent panel that paints one image centered in its bounds, with its preferred size taken
 * from the image size. The image can come from an Image, an ImageIcon or a file path, and can be
 * swapped later with setImages. Margins enlarge the preferred size, and the top and left margins
 * are the smallest offsets the image is drawn at.
 */
package landevan.Component;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImageView extends JPanel {

	private Image image;
	private int top;

	private int left;

	private int right;

	private int bottom;

	public ImageView(Image image) {

		this.image = image;
		this.top = 0;
		this.left = 0;
		this.right = 0;
		this.bottom = 0;

		// A null Image leaves the preferred size unset; only the transparency is applied.
		if (this.image != null) {
			int width = this.image.getWidth(this);
			int height = this.image.getHeight(this);
			this.setPreferredSize(new Dimension(width, height));
		}
		this.setOpaque(false);
	}

	public ImageView(ImageIcon image){
		this.image = image.getImage();
		this.top = 0;
		this.left = 0;
		this.right = 0;
		this.bottom = 0;

		if (this.image != null) {
			int width = this.image.getWidth(this);
			int height = this.image.getHeight(this);
			this.setPreferredSize(new Dimension(width, height));
		}
		setOpaque(false);
	}

	/**
	 * If reading throws IOException, nothing is set: image stays null, and the panel keeps its
	 * default size and opacity and paints nothing.
	 */
	public ImageView(String filename) {
		try {
			this.image = ImageIO.read(new File(filename));
			int width = this.image.getWidth(this);
			int height = this.image.getHeight(this);
			this.setPreferredSize(new Dimension(width, height));
			this.setOpaque(false);
		} catch (IOException ex) {

		}
	}

	/**
	 * Example: a 32x32 image with top 4, left 6, bottom 4, right 6 gets a 44x40 preferred size.
	 * Only top and left affect where paintComponent draws.
	 */
	public void setMargin(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		int width = this.image.getWidth(this) + left + right;
		int height = this.image.getHeight(this) + top + bottom;
		this.setPreferredSize(new Dimension(width, height));

		repaint();
	}

	public void setImages(ImageIcon image) {
		this.image = image.getImage();
		repaint();
	}

	public void setImages(Image image) {
		this.image = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {

		super.paintComponent(g);
		// no image (a missing or unreadable file): nothing to draw
		if (this.image == null)
			return;

		int width = this.image.getWidth(this);
		int height = this.image.getHeight(this);
		// Centered position, raised to at least left/top. Example: panel width 100 with a 32-wide
		// image gives x 34; panel width 36 with left 6 gives centered x 2, raised to 6.
		int x = (this.getWidth() - width) / 2;
		int y = (this.getHeight() - height) / 2;

		if (x < this.left) {
			x = this.left;
		}
		if (y < this.top) {
			y = this.top;
		}
		g.drawImage(this.image, x, y, width, height, this);
	}
}
