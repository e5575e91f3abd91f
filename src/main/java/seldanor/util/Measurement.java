package seldanor.util;

/** Receives a measurement; time is simulation time in ms. */
public interface Measurement {
	/**
	 * Graph and Measurements keep time/1000 and value1 only.
	 */
	public void measurement(long time, double value1, double value2);
}
