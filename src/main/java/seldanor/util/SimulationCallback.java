package seldanor.util;

/** Told by a SimulationModel when its state changes or is reset. */
public interface SimulationCallback {
	/**
	 * Graph only repaints on either call.
	 */
	public void simulationUpdate(SimulationModel model);
	public void simulationReset(SimulationModel model);
}
