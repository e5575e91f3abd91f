/*
 * Lists received measurements as a two-column table of time in seconds and value1, redrawn on each
 * change. Each measurement call appends a row and repaints, and resetMeasurements empties the
 * table.
 */
package seldanor.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Vector;

/* The table of measurements: time in seconds and value1. */
public class Measurements
	extends SimpleCanvas
	implements Measurement {

	int colWidth = 60;
	int rowHeight = 18;
	String xTitle = "", values1Title = "";
	Vector rows = new Vector();

	public void setXTitle(String title) {
		xTitle = title;
		repaint();
	}

	public void setValues1Title(String title) {
		values1Title = title;
		repaint();
	}

	public int getColWidth() {
		return colWidth;
	}

	public void measurement(long time, double value1, double value2) {
		// Time is stored in seconds, rounded only when drawn with two decimals; value2 is dropped.
		rows.add(new double[] {time/1000.0, value1});
		repaint();
	}

	public void resetMeasurements() {
		rows.clear();
		repaint();
	}

	public void drawIt(Graphics2D g2d) {
		g2d.setColor(Color.white);
		g2d.fillRect(0,0,this.getWidth(),this.getHeight());
		g2d.setColor(Color.black);
		g2d.drawString(xTitle, 10, rowHeight);
		g2d.drawString(values1Title, colWidth+10, rowHeight);
		g2d.drawLine(0, rowHeight+4, 2*colWidth, rowHeight+4);
		g2d.drawLine(colWidth, 0, colWidth, this.getHeight());
		// The first data baseline sits one row below the header baseline, under the separator
		// line.
		int y = 2*rowHeight+4;
		// The loop reads a copy, and y advances one row height per entry.
		for (Iterator i = new Vector(rows).iterator(); i.hasNext() ; y += rowHeight) {
			double[] row = (double[]) i.next();
			g2d.drawString(String.format("%.2f", row[0]), 10, y);
			g2d.drawString(String.format("%.2f", row[1]), colWidth+10, y);
		}
	}
}
