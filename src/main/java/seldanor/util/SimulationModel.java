package seldanor.util;

/** A simulation whose values can be read at a given time (ms). */
public interface SimulationModel {
	/**
	 * Graph passes null as object, with the time rounded to ms.
	 */
	public double getValue(String object, String measurement, long time);
}
