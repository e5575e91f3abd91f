/*
 * Hosts the same panel as an applet, built on the event dispatch thread during init with the
 * locale taken from the kieli parameter when one is given; any failure only prints a message.
 */
package seldanor.speed;

import java.util.Locale;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class SpeedApplet extends JApplet {

	SpeedPane p;

	public void init() {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					createGUI();
				}
			});
		} catch (Exception e) {
			System.err.println("createGUI didn't successfully complete");
		}
	}
	
	public void createGUI() {
			Locale l = Locale.getDefault();
			String kieli = getParameter("kieli");
			if (kieli != null) {
				l = new Locale(kieli);
			}
			p = new SpeedPane(l);
			getContentPane().add(p);
			setVisible(true);
	}
	
	
	public void start() {
                            }


	public void stop() {}
}
