/*
 * Plots one model quantity against time in seconds, on a canvas that SimpleCanvas repaints through
 * drawIt. Measurements arrive through measurement() and are kept as dots. fillValues samples the
 * model into a curve. The mouse listener records a tangent time or chord end times, and drawIt
 * reads them back to draw lines through model values. The config bits choose what drawIt shows and
 * the mouseFuncs bits choose what the mouse does; every model read goes through value(), which
 * turns seconds into the model's milliseconds.
 */
package seldanor.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

/* A graph of one series, values1 against time: measured points, the
   model's curve, and its tangent and chord under the mouse. */
public class Graph
	extends SimpleCanvas
	implements Measurement, SimulationCallback {

	public String xtitle = "", values1title = "";
	public String values1symbol = "", values1derivative = "";

	SimulationModel model;
	int config = 0;
	/**
	 * Bit 1 makes mouse moves set the tangent, and bit 16 makes press and drag set the chord.
	 */
	int mouseFuncs = 0;
	double xmin = 0, xmax = 1, v1min = 0, v1max = 1;
	int left = 50, right = 20, top = 30, bottom = 40;
	Vector points = new Vector();
	double[] curve = new double[0];
	double tangentT, chordT1, chordT2;
	String tangentText, chordText;

	public Graph(SimulationModel model) {
		this.model = model;
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A press starts a new chord at the clamped time and clears the old text, so
				// drawIt hides the chord until a drag supplies a second time.
				if ((mouseFuncs & 16) != 0) {
					chordT1 = toT(e.getX());
					chordText = null;
				}
				mouseMoved(e);
			}
			public void mouseDragged(MouseEvent e) {
				double t = toT(e.getX());
				// Requiring t to differ from chordT1 keeps the slope's denominator nonzero;
				// dragging from 0 s to 6 s with s(0)=0 and s(6)=13.5 gives 13.5/6 = "2.25".
				if (((mouseFuncs & 16) != 0) && (t != chordT1)) {
					chordT2 = t;
					chordText = String.format("%.2f", (value(values1symbol, chordT2)
						- value(values1symbol, chordT1))/(chordT2 - chordT1));
				}
				mouseMoved(e);
			}
			public void mouseMoved(MouseEvent e) {
				if ((mouseFuncs & 1) != 0) {
					tangentT = toT(e.getX());
					// The tangent's slope is read from the model's derivative symbol, not
					// estimated from neighbouring values.
					tangentText = String.format("%.2f", value(values1derivative, tangentT));
				}
				repaint();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public void setXInterval(double min, double max) {
		xmin = min; xmax = max;
		repaint();
	}

	public void setV1Interval(double min, double max) {
		v1min = min; v1max = max;
		repaint();
	}

	public void setConfig(int c) {
		config = c;
		repaint();
	}

	public void addConfig(int b) {
		setConfig(config | b);
	}

	public void remConfig(int b) {
		setConfig(config & ~b);
	}

	public void addMouseFunc(int series, int func) {
		mouseFuncs |= func;
	}

	public void remMouseFunc(int series, int func) {
		mouseFuncs &= ~func;
		// drawIt needs non-null text, so clearing it means a re-enabled function shows nothing
		// until the mouse moves or drags again.
		if (func == 1) tangentText = null;
		if (func == 16) chordText = null;
		repaint();
	}

	public void measurement(long time, double value1, double value2) {
		// Milliseconds become seconds so points share the units of xmin and xmax; value2 is not
		// kept.
		points.add(new double[] {time/1000.0, value1});
		repaint();
	}

	public void resetMeasurements() {
		points.clear();
		repaint();
	}

	/** The model's values1 across the x interval, drawn with config 4. */
	public void fillValues() {
		// There are 201 samples, which is 200 equal steps; over 0 to 6 s a step is 0.03 s. The
		// curve is fixed when this runs, so a later setXInterval does not resample it.
		double[] c = new double[201];
		for (int i = 0; i < c.length; i++) {
			c[i] = value(values1symbol, xmin + i*(xmax-xmin)/(c.length-1));
		}
		curve = c;
	}

	public void simulationUpdate(SimulationModel model) {
		repaint();
	}

	public void simulationReset(SimulationModel model) {
		repaint();
	}

	double value(String symbol, double t) {
		// Seconds are rounded to whole milliseconds before the model is asked, and the object
		// argument is always null.
		return model.getValue(null, symbol, Math.round(t*1000));
	}

	int toX(double t) {
		// The interval maps linearly onto the width between the margins; with width 400, xmin 0
		// and xmax 6, t=2 gives 50 + 2*330/6 = 160.
		return left + (int)Math.round((t-xmin)*(getWidth()-left-right)/(xmax-xmin));
	}

	int toY(double v) {
		// The y axis points down, so v1min lands at height minus bottom and v1max at top.
		return getHeight() - bottom
			- (int)Math.round((v-v1min)*(getHeight()-top-bottom)/(v1max-v1min));
	}

	double toT(int x) {
		// This inverts toX, and clamping means a mouse outside the plot picks the nearest interval
		// end.
		double t = xmin + (x-left)*(xmax-xmin)/(getWidth()-left-right);
		return Math.max(xmin, Math.min(xmax, t));
	}

	public void drawIt(Graphics2D g2d) {
		g2d.setColor(Color.white);
		g2d.fillRect(0,0,this.getWidth(),this.getHeight());
		g2d.setColor(Color.black);
		int x0 = toX(xmin), y0 = toY(v1min);
		g2d.drawLine(x0, y0, toX(xmax), y0);
		g2d.drawString(xtitle, toX(xmax)-20, y0+32);
		for (int i = 0; i <= 6; i++) {
			double t = xmin + i*(xmax-xmin)/6;
			g2d.drawLine(toX(t), y0, toX(t), y0+5);
			g2d.drawString(String.format("%.1f", t), toX(t)-8, y0+18);
		}
		// Without config bit 1, only the time axis is drawn and the rest of drawIt is skipped.
		if ((config & 1) == 0) return;
		g2d.drawLine(x0, y0, x0, toY(v1max));
		g2d.drawString(values1title, 5, top-15);
		for (int i = 0; i <= 6; i++) {
			double v = v1min + i*(v1max-v1min)/6;
			g2d.drawLine(x0-5, toY(v), x0, toY(v));
			g2d.drawString(String.format("%.1f", v), 5, toY(v)+5);
		}
		// Clipping to the plot rectangle keeps the dots, the curve and the full-width tangent off
		// the labels; the +1 includes the edge pixels.
		g2d.clipRect(x0, toY(v1max), toX(xmax)-x0+1, y0-toY(v1max)+1);
		if ((config & 16) != 0) {
			g2d.setColor(Color.blue);
			// Iterating over a copy keeps the loop unaffected by points added while painting.
			for (Iterator i = new Vector(points).iterator(); i.hasNext() ; ) {
				double[] p = (double[]) i.next();
				g2d.fillOval(toX(p[0])-3, toY(p[1])-3, 7, 7);
			}
		}
		if ((config & 4) != 0) {
			g2d.setColor(Color.red);
			int[] xs = new int[curve.length], ys = new int[curve.length];
			for (int i = 0; i < curve.length; i++) {
				// This uses the same x spacing as fillValues, so sample i is drawn at the time it
				// was computed for; the initial empty curve draws nothing.
				xs[i] = toX(xmin + i*(xmax-xmin)/(curve.length-1));
				ys[i] = toY(curve[i]);
			}
			g2d.drawPolyline(xs, ys, curve.length);
		}
		g2d.setColor(Color.black);
		if (((mouseFuncs & 1) != 0) && (tangentText != null)) {
			double s = value(values1symbol, tangentT);
			double k = value(values1derivative, tangentT);
			// This is the line through (tangentT, s) with slope k, evaluated at both interval ends
			// and cut to the plot by the clip.
			g2d.drawLine(toX(xmin), toY(s + k*(xmin-tangentT)),
				toX(xmax), toY(s + k*(xmax-tangentT)));
			g2d.drawString(tangentText, toX(tangentT)-40, toY(s)-8);
		}
		if (((mouseFuncs & 16) != 0) && (chordText != null)) {
			double s1 = value(values1symbol, chordT1);
			double s2 = value(values1symbol, chordT2);
			g2d.setColor(Color.magenta);
			g2d.drawLine(toX(chordT1), toY(s1), toX(chordT2), toY(s2));
			g2d.drawString(chordText, (toX(chordT1)+toX(chordT2))/2-20, (toY(s1)+toY(s2))/2-8);
		}
	}
}
