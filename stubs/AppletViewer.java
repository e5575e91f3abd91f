/* A stand-in for the browser's Java plug-in that hosted SpeedApplet: it answers the
   applet's "kieli" parameter from the command line, calls init() and start(), and
   shows the applet in a window. Run: java -cp target/classes stubs/AppletViewer.java [fi|en] */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

import seldanor.speed.SpeedApplet;

public class AppletViewer {
	@SuppressWarnings("removal")
	public static void main(final String[] args) {
		SpeedApplet applet = new SpeedApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			// Null here; a browser gives the page's URL.
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) {
				return (name.equals("kieli") && args.length > 0) ? args[0] : null;
			}
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		applet.init();
		applet.start();
		JFrame frame = new JFrame("speed");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.pack();
		frame.setVisible(true);
	}
}
