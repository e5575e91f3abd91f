/*
 * Simulates a block moving along a 15 m track over six seconds and draws it; position, speed and
 * acceleration are closed-form functions of time in milliseconds. A java.util.Timer task advances
 * currentTime by wall-clock time, passes samples to registered Measurement objects through
 * mittaus, notifies SimulationCallback objects through simUpdate, and repaints. Play, pause and
 * reset start or cancel that task, and getValue lets graphs query any quantity at any time.
 */
package seldanor.speed;

import seldanor.util.Graph;
import seldanor.util.Measurement;
import seldanor.util.SimpleCanvas;
import seldanor.util.SimulationCallback;
import seldanor.util.SimulationModel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/* The model is a canvas itself and draws the simulation graphically. */
public class SpeedModel
	extends SimpleCanvas
	implements SimulationModel {

        public SpeedModel() {
		setSize(400,300);
	}

	/**
	 * The scale is 20 pixels per metre: ruler labels step 2.5 m every 50 px, and the block is
	 * drawn at 20 times calcPos, so 2.25 m at 3 s lands at x = 45.
	 */
	public void drawIt(Graphics2D g2d) {
		g2d.setColor(Color.white);
		g2d.fillRect(0,0,this.getWidth(),this.getHeight());
		AffineTransform at = new AffineTransform();
		// The origin moves to the ruler's left end, so everything drawn above the ruler uses
		// negative y.
		at.translate(50,250);
		g2d.setTransform(at);
		g2d.setColor(Color.black);
		g2d.drawLine(0,0,300,0);
		g2d.drawLine(0,5,300,5);
		for (int count = 0; count < 7 ;count++) {
			g2d.drawString(Double.toString(2.5*count), 50*count-10, 25);
		}
		// Alternate 25 px cells are filled to give a striped scale, with taller ticks on every
		// second mark and every fourth mark.
		for (int count = 0; count < 12 ; count++) {
		    if (count % 4 == 0)
				g2d.drawLine(25*count,0,25*count,15);
		    if (count %2 == 0) {
				g2d.drawLine(25*count,0,25*count,10);
				g2d.fillRect(25*count,0,25,5);
			}
			g2d.drawLine(25*count,0,25*count,5);
		}
		g2d.drawLine(300,0,300,15);
		g2d.drawString("s/m",146,37);
		g2d.setColor(Color.gray);
		g2d.fillRect((int)(20*calcPos(currentTime)),-30,30,29);
		g2d.setColor(Color.black);
		g2d.drawRect((int)(20*calcPos(currentTime)),-30,30,29);
		long prevx = 0;
		if (currentTime > 0) {
			g2d.drawString("t/s",0,-95);
			// There is one tick per 500 ms of elapsed simulation, clamped to the ruler end at 300
			// px. A time label is drawn only at x = 0 or more than 25 px to the right of the last
			// label, so crowded ticks are not all labelled.
			for (long t = 0;t <= currentTime ; t+=500) {
				int tmpx = (int)(20 *calcPos(t));
				if (tmpx >= 300) tmpx = 300;
				g2d.drawLine(tmpx,-60,tmpx,-70);
				if ((tmpx-prevx > 25) || (tmpx == 0)) {
					g2d.drawString(Double.toString(t/1000.0),tmpx-10,-75);
					prevx = tmpx;
				}
			}
		}
        }


	/**
	 * The timer job runs every 100 ms and adds the real time elapsed since its previous run to
	 * currentTime, so simulated time follows the clock rather than the number of ticks.
	 */
	private static class TTask extends TimerTask {
		long lastTime;
		/**
		 * Counts runs between samples. It starts at 0, so the first run samples, and after that
		 * every fifth run samples, roughly every 500 ms.
		 */
		int mitataan;
		final SpeedModel model;

		TTask(SpeedModel model) {
			this.model = model;
			mitataan=0;
		}

		public void run() {
			long tmpTime = new Date().getTime();
			// On the first run the delta is zero. Because each play creates a fresh task, a paused
			// interval is never added to currentTime.
			if (lastTime == 0) {
				lastTime = tmpTime;
			}
			model.currentTime += tmpTime-lastTime;
			// At the end, time is clamped to maxTime, one last update is done and the task cancels
			// itself. running stays true, so play does nothing until pause or reset.
			if (model.currentTime >= model.maxTime) {
				model.currentTime = model.maxTime;
				if ((mitataan % 5) == 0) {
					 model.mittaus();
					 mitataan=1;
				 } else mitataan++;
				model.simUpdate();
				model.repaint();
				cancel();
			} else {
				lastTime = tmpTime;
				if ((mitataan % 5) == 0) { model.mittaus(); mitataan=1; }
				else mitataan++;
				model.simUpdate();
				model.repaint();
			}
		}
	}

	/* Simulation stuff */
       /** Update all callbacks */
	public void simUpdate() {
		for (Iterator i = callbacks.iterator(); i.hasNext() ; ) {
			((SimulationCallback) i.next()).simulationUpdate(this);
		}
	}

      /** Update all measurements */
	public void mittaus() {
		// Samples later than 6100 ms are dropped.
		if (currentTime > 6100) return;
		for (Iterator i = measurements.iterator(); i.hasNext() ; ) {
			// Graphs whose values1symbol is v receive speed; every other measurement receives
			// position, always with 0 as the third argument.
			Measurement m = (Measurement) i.next();
		// Graph-tyyppisille valitaan mitattava suure symbolin mukaan
			if ((m instanceof Graph) && ((Graph)m).values1symbol.equals("v"))
				m.measurement(currentTime, getValue(null,"v"), 0);
			else if ((m instanceof Graph) && ((Graph)m).values1symbol.equals("s"))
				m.measurement(currentTime, getValue(null,"s"), 0);
			else m.measurement(currentTime, getValue(null,"s"),0);
		}
	}

	// Simulation state
	long currentTime = 0;
	/**
	 * End of the motion; TTask clamps currentTime to this value.
	 */
	long maxTime = 6000; // ms
	double xPos = 0;
	double xSpeed = 0;
	double xAcc = 0;
	Timer timer = new Timer();
	TTask task;

	/**
	 * Acceleration rises by 0.5 m/s² per second to 1.5 at 3 s, then falls back to 0 at 6 s; any
	 * time outside 0–6000 ms gives 0.
	 */
	private double calcAcc(long time) {
		if ((time >=0)&&
			(time < 3000)) {
			return (0.5*time/1000);
		}
		if ((time >=3000)&&
			(time <= 6000)) {
				return 3-0.5*time/1000;
		}
		return 0;
	}

	/**
	 * Speed grows as t²/4 to 2.25 m/s at 3 s, then approaches 4.5 m/s symmetrically and stays at
	 * 4.5 after 6 s; negative time gives 0.
	 */
	private double calcSpeed(long time) {
		if ((time >=0)&&
			(time < 3000)) {
			return 0.25*time*time/1e6;
		}
		if ((time < 0)||
			(time >= 6000)) {
			if (time >= 6000) return 4.5;
			return 0;
		}
		return 4.5-0.25*(6000-time)*(6000-time)/1e6;
	}

	/**
	 * Time is converted to seconds. Before 3 s the position is t³/12, and both formulas give 2.25
	 * m at 3 s; after 6 s the block moves on at 4.5 m/s.
	 */
	private double calcPos(long time) {
		double tmpt=((double)time)/1000;
		if ((time >=0)&&
			(time < 3000)) {
			return (1/12.0)*tmpt*tmpt*tmpt;
		}
		if ((time >=3000)&&
			(time <= 6000)) {
			return (3/2.0)*tmpt*tmpt-(1/12.0)*tmpt*tmpt*tmpt-4.5*tmpt+4.5;
		}
		if (time > 6000) {
			return 12+(tmpt-6)*4.5;
		}
		return 0;
	}

	/**
	 * Schedules a new task with no delay and a 100 ms period, but only when the simulation is not
	 * already running.
	 */
	public void playSimulation() {
		if (!running) {
		task = new TTask(this);
		timer.schedule(task,0,100);
		running = true;
		}
	}

	boolean running=false;
	public void pauseSimulation() {
		if (running) task.cancel();
		repaint();
		running = false;
		}

	/**
	 * Stops the task, rewinds time to zero and tells each callback through simulationReset;
	 * registered measurements are not cleared here.
	 */
	public void resetSimulation() {
		if (running) task.cancel();
		running = false;
		currentTime = 0;
		repaint();
		for (Iterator i = callbacks.iterator(); i.hasNext() ; ) {
			((SimulationCallback) i.next()).simulationReset(this);
		}
	}

	public long getTimeLimit() {
		return maxTime;
	}

	public void setTime(long time) {
		if ((currentTime >=0)&&
			(currentTime <= maxTime)) {
			currentTime = time;
		}
		repaint();
		simUpdate();
	}

	public long getTime() {
		return currentTime;
	}

	public double getValue(String object, String measurement) {
		return getValue(object,measurement,currentTime);
	}

	/**
	 * Chooses the quantity by symbol: a or dv give acceleration, v or ds give speed, s gives
	 * position, and anything else gives NaN. The object argument is not used.
	 */
	public double getValue(String object, String measurement, long time) {
		if (measurement.equals("a") || measurement.equals("dv")) {
			return calcAcc(time);
		}
			else
				if (measurement.equals("v")||measurement.equals("ds")) {
			return calcSpeed(time);
		}
			else
				if (measurement.equals("s")) {
			return calcPos(time);
		}
		return Double.NaN;
	}

	/**
	 * A HashSet, so registering the same callback twice keeps one entry, and the order of
	 * notification is unspecified.
	 */
	Set callbacks = new HashSet();
	public boolean registerCallback(SimulationCallback cb) {
		callbacks.add(cb);
		return true;
	}
	public boolean unregisterCallback(SimulationCallback cb) {
		return callbacks.remove(cb);
	}

	Set measurements = new HashSet();
	public boolean registerMeasurements(Measurement m) {
		measurements.add(m);
		return true;
	}
	public boolean unregisterMeasurements(Measurement m){
		return measurements.remove(m);
	}
}
