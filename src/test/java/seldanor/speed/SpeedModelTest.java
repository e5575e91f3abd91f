/*
 * Checks SpeedModel's values at fixed times on both sides of 3 s, and its play, pause, seek, reset
 * and registration calls. It also checks that these calls reach both registered listeners.
 */
package seldanor.speed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import seldanor.util.Measurement;
import seldanor.util.SimulationCallback;
import seldanor.util.SimulationModel;

public class SpeedModelTest {

	@Test
	public void valuesFollowTheModelOnBothSidesOf3s() {
		SpeedModel m = new SpeedModel();
		assertEquals(0, m.getValue(null, "s", 0), 1e-9);
		assertEquals(1.0, m.getValue(null, "a", 2000), 1e-9);
		assertEquals(1.0, m.getValue(null, "v", 2000), 1e-9);
		// At 2 s the expected distance is 8/12, which matches 2³/12.
		assertEquals(8/12.0, m.getValue(null, "s", 2000), 1e-9);
		assertEquals(1.0, m.getValue(null, "dv", 4000), 1e-9);
		assertEquals(3.5, m.getValue(null, "ds", 4000), 1e-9);
		assertEquals(24 - 64/12.0 - 18 + 4.5, m.getValue(null, "s", 4000), 1e-9);
		// After 6 s the acceleration is zero and the speed stays at 4.5.
		assertEquals(0, m.getValue(null, "a", 6000), 1e-9);
		assertEquals(4.5, m.getValue(null, "v", 6000), 1e-9);
		assertEquals(13.5, m.getValue(null, "s", 6000), 1e-9);
		assertTrue(Double.isNaN(m.getValue(null, "x", 1000)));
	}

	@Test
	public void publicCallsRunTheSimulation() throws Exception {
		SpeedModel m = new SpeedModel();
		final Vector<String> told = new Vector<String>();
		Measurement meter = (time, value1, value2) -> told.add("measurement");
		SimulationCallback cb = new SimulationCallback() {
			public void simulationUpdate(SimulationModel model) { told.add("update"); }
			public void simulationReset(SimulationModel model) { told.add("reset"); }
		};
		assertTrue(m.registerMeasurements(meter));
		assertTrue(m.registerCallback(cb));
		assertEquals(6000, m.getTimeLimit());
		m.playSimulation();
		// This sleep lets the simulation run, and the time bounds are wide to allow for
		// scheduling.
		Thread.sleep(700);
		m.pauseSimulation();
		long t = m.getTime();
		assertTrue(t > 400 && t < 6000);
		assertTrue(told.contains("measurement") && told.contains("update"));
		// After the pause, the time must stay unchanged across another sleep.
		Thread.sleep(300);
		assertEquals(t, m.getTime());
		m.setTime(3000);
		assertEquals(3000, m.getTime());
		assertEquals(m.getValue(null, "s", 3000), m.getValue(null, "s"), 0);
		m.resetSimulation();
		assertEquals(0, m.getTime());
		assertTrue(told.contains("reset"));
		assertTrue(m.unregisterMeasurements(meter));
		assertTrue(m.unregisterCallback(cb));
		// A second unregister returns false because the callback is already gone.
		assertFalse(m.unregisterCallback(cb));
	}
}
