/*
 * Builds a Finnish SpeedPane and finds its parts by walking the component tree, by type or by
 * button text. Clicking those buttons, it checks the measurement table, the two graphs (s at index
 * 0, v at index 1), the tangent and chord readouts, and how the locale chooses labels and the help
 * page.
 */
package seldanor.util;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;

import org.junit.Test;

import seldanor.speed.SpeedModel;
import seldanor.speed.SpeedPane;

/* Drives SpeedPane as the program builds it, through its own buttons. */
public class SpeedPaneTest {

	SpeedPane pane = new SpeedPane(new Locale("fi"));

	/**
	 * The walk is depth first, so components are listed in the order they are nested, parents
	 * before children.
	 */
	List<Component> all(Container c, List<Component> found) {
		for (Component child : c.getComponents()) {
			found.add(child);
			if (child instanceof Container) all((Container) child, found);
		}
		return found;
	}

	<T> T find(Class<T> type, int nth) {
		for (Component c : all(pane, new ArrayList<Component>())) {
			// nth counts down on each match of the type, so nth=1 returns the second one found.
			if (type.isInstance(c) && nth-- == 0) return type.cast(c);
		}
		return null;
	}

	AbstractButton button(String text) {
		for (Component c : all(pane, new ArrayList<Component>())) {
			if ((c instanceof AbstractButton) && ((AbstractButton) c).getText().equals(text)) {
				return (AbstractButton) c;
			}
		}
		return null;
	}

	void click(String text) { button(text).doClick(); }
	SpeedModel model() { return find(SpeedModel.class, 0); }
	/**
	 * The model sits in a tabbed pane, and tab 1 holds the help page.
	 */
	String helpTab() { return ((JTabbedPane) model().getParent()).getTitleAt(1); }
	Graph graph(int nth) { return find(Graph.class, nth); }

	void mouse(Graph g, int id, double t) {
		// toX rounds to a pixel, so the handler sees a time near t and not exactly t; the tests
		// compare two-decimal text for this reason.
		g.dispatchEvent(new MouseEvent(g, id, 0, 0, g.toX(t), 100, 1, false));
	}

	@Test
	public void measuringFillsTableAndBothGraphsWithTheModelsValues() throws Exception {
		click("Mittaa");
		// Waiting 6.8 s covers the model's 6 s limit, and the row bounds allow for timing.
		Thread.sleep(6800);
		Measurements table = find(Measurements.class, 0);
		assertTrue(table.rows.size() >= 11 && table.rows.size() <= 14);
		assertEquals(0.0, ((double[]) table.rows.get(0))[0], 0);
		for (Object o : table.rows) {
			double[] row = (double[]) o;
			// Exact equality holds because each stored second value converts back to the
			// millisecond the model was read at.
			assertEquals(model().getValue(null, "s", Math.round(row[0]*1000)), row[1], 0);
		}
		assertEquals(table.rows.size(), graph(0).points.size());
		double[] last = (double[]) graph(1).points.lastElement();
		assertEquals(model().getValue(null, "v", Math.round(last[0]*1000)), last[1], 0);
	}

	@Test
	public void fitGivesBothGraphsTheModelsCurves() {
		click("Sovita");
		for (int n = 0; n < 2; n++) {
			Graph g = graph(n);
			assertTrue((g.config & 4) != 0);
			double[] c = g.curve;
			for (int i = 0; i < c.length; i++) {
				// The expected samples assume both graphs span 0 to 6 s.
				assertEquals(g.value(g.values1symbol, 6.0*i/(c.length-1)), c[i], 0);
			}
		}
		// The last sample is at 6 s, where s is 13.5 and v is 4.5.
		assertEquals(13.5, graph(0).curve[graph(0).curve.length-1], 1e-9);
		assertEquals(4.5, graph(1).curve[graph(1).curve.length-1], 1e-9);
	}

	@Test
	public void toggleHidesAndShowsThePoints() {
		click("Näytä mittaukset");
		// The points start shown, so the first click clears bit 16.
		assertEquals(0, graph(0).config & 16);
		assertEquals(0, graph(1).config & 16);
		click("Näytä mittaukset");
		assertEquals(16, graph(0).config & 16);
		assertEquals(16, graph(1).config & 16);
	}

	@Test
	public void resetClearsModelTableAndGraphs() throws Exception {
		click("Mittaa");
		Thread.sleep(1200);
		click("Sovita");
		click("Alkuun");
		assertEquals(0, model().getTime());
		assertTrue(find(Measurements.class, 0).rows.isEmpty());
		for (int n = 0; n < 2; n++) {
			assertTrue(graph(n).points.isEmpty());
			assertEquals(0, graph(n).config & 4);
		}
	}

	@Test
	public void instantaneousSpeedShowsTheTangentsSlope() {
		click("Hetkellinen nopeus");
		mouse(graph(0), MouseEvent.MOUSE_MOVED, 2);
		assertEquals(String.format("%.2f", 1.0), graph(0).tangentText);
		mouse(graph(0), MouseEvent.MOUSE_MOVED, 4);
		assertEquals(String.format("%.2f", 3.5), graph(0).tangentText);
		click("Hetkellinen nopeus");
		assertNull(graph(0).tangentText);
	}

	@Test
	public void averageSpeedShowsTheChordsSlope() {
		click("Keskinopeus");
		mouse(graph(0), MouseEvent.MOUSE_PRESSED, 0);
		mouse(graph(0), MouseEvent.MOUSE_DRAGGED, 6);
		// The chord from 0 to 6 s gives 13.5/6 = 2.25.
		assertEquals(String.format("%.2f", 2.25), graph(0).chordText);
	}

	@Test
	public void graphTabsHoldTheSAndVGraphs() {
		JTabbedPane tabs = (JTabbedPane) graph(0).getParent();
		assertEquals("(t,v)-koordinaatisto", tabs.getTitleAt(1));
		assertSame(graph(1), tabs.getComponentAt(1));
		assertEquals("v", graph(1).values1symbol);
	}

	@Test
	public void languageChoosesLabelsAndHelpPageOnAnyMachine() {
		// The machine's default locale is set against the requested one and restored afterwards,
		// so labels and the help page must follow the constructor's argument.
		Locale machine = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ENGLISH);
			pane = new SpeedPane(new Locale("fi"));
			assertEquals("Ohje", helpTab());
			assertNotNull(button("Mittaa"));
			assertTrue(find(JEditorPane.class, 0).getPage().toString().endsWith("/avustus.html"));
			Locale.setDefault(new Locale("fi"));
			pane = new SpeedPane(Locale.ENGLISH);
			assertEquals("Help", helpTab());
			assertNotNull(button("Measure"));
			assertTrue(find(JEditorPane.class, 0).getPage().toString().endsWith("/help_en.html"));
		} finally {
			Locale.setDefault(machine);
		}
	}
}
