/*
 * Runs the simulation panel in a standalone window: main takes the locale from a single
 * command-line argument and sets the panel before makeGui, which packs it, shows it and resets it.
 */
package seldanor.speed;

import java.util.Locale;

import javax.swing.JFrame;

public class SpeedApp extends JFrame {
	SpeedPane p;

	public SpeedApp() {
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public void makeGui() {
		getContentPane().add(p);
		this.pack();
		this.setVisible(true);
		p.reset();
		System.out.println(this.getWidth() + ":" + this.getHeight());
	}

	public static void main(String[] args) {
		SpeedApp app = new SpeedApp();
		Locale l = Locale.getDefault();
		if (args.length == 1) {
			l = new Locale(args[0]);
		}
		app.p = new SpeedPane(l);
		app.makeGui();
		app.show();

	}
}
