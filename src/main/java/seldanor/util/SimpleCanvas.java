package seldanor.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/* A component that subclasses draw on through drawIt, with the origin
   at its own top-left corner. */
public abstract class SimpleCanvas extends JComponent {

	public abstract void drawIt(Graphics2D g2d);

	public void setSize(int width, int height) {
		super.setSize(width, height);
		// The preferred size is set too, so a layout keeps this size on pack.
		setPreferredSize(new Dimension(width, height));
	}

	protected void paintComponent(Graphics g) {
		// At least 1 by 1, since BufferedImage rejects a zero width or height.
		BufferedImage image = new BufferedImage(Math.max(getWidth(), 1),
				Math.max(getHeight(), 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		drawIt(g2d);
		g2d.dispose();
		g.drawImage(image, 0, 0, null);
	}
}
