/*
 * Builds the user interface around one SpeedModel, laid out in three columns above a row of
 * controls: the animated model with an optional help page, a measurement table, and two graphs of
 * position and speed against time. The graphs and the table are registered with the model so it
 * feeds them samples while running, and the graphs also receive update callbacks. Button and check
 * box presses reach actionPerformed by action command, which drives the model and switches graph
 * configuration flags.
 */
package seldanor.speed;

import seldanor.util.Graph;
import seldanor.util.Measurements;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpeedPane
	extends JPanel
	implements  ActionListener, ChangeListener {

	private SpeedModel model;

	private Measurements mittaukset;
	private Graph graph1, graph2;
	private JToggleButton mittauksetButton;
	/**
	 * Loaded in the constructor for the given locale and used for every label, so a missing key
	 * throws MissingResourceException during construction.
	 */
	ResourceBundle messages;

	/**
	 * Called by SpeedApp after the window is shown; it only rewinds the model and leaves recorded
	 * measurements intact.
	 */
	public void reset() {
		model.resetSimulation();
	}

	public SpeedPane(Locale l) {
		messages = ResourceBundle.getBundle(
		"seldanor.speed.Viestit",l);
		model = new SpeedModel();
		JTabbedPane jtb1 = new JTabbedPane();

		jtb1.addTab(messages.getString("otsikko"), model);
		JEditorPane jep = new JEditorPane();
		jep.setEditable(false);
		// The help file name comes from the bundle and is resolved against this class. If the file
		// is not found or fails to load, a message is printed and the help tab is left out.
		URL helppi=SpeedPane.class.getResource(messages.getString("avustus.html"));
		if (helppi != null) {
			try {
				jep.setPage(helppi);
				JScrollPane jeppane = new JScrollPane(jep);
				jeppane.setVerticalScrollBarPolicy(
						JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				jeppane.setPreferredSize(new Dimension(400, 300));
				jtb1.addTab(messages.getString("avustus"), jeppane);
			} catch (IOException e) {
				System.err.println("bad url: "+helppi);
			}
		} else {
			System.err.println("File " + messages.getString("avustus.html")
			+" not found!" );
		}
		mittaukset = new Measurements();
		mittaukset.setXTitle("t/s");
		mittaukset.setValues1Title("s/m");
		// The table is two of its own columns wide.
		mittaukset.setSize(mittaukset.getColWidth()*2,300);
		JTabbedPane jtb = new JTabbedPane();
		jtb.addTab(messages.getString("mittaukset"),mittaukset);
		JTabbedPane jtb2 = new JTabbedPane();

		graph1 = new Graph(model);
		graph1.setSize(400,300);
		// Flag 16 is also toggled by the measurements button, which starts selected, so both
		// graphs begin with it on.
		graph1.setConfig (1);
		graph1.addConfig (16);
		// The ranges match the model: 0–6 s on the time axis, and 0–15 m for position, which is
		// the full ruler length.
		graph1.setXInterval(0,6);
		graph1.setV1Interval(0,15);
		graph1.values1title="s/m";
		graph1.xtitle="t/s";
		graph1.values1symbol="s";
		graph1.values1derivative="ds";
		jtb2.addTab(messages.getString("(t,s)-koord."), graph1);

		graph2 = new Graph(model);
		graph2.values1title="v / m/s";
		graph2.xtitle = "t/s";
		graph2.values1symbol = "v";
		graph2.values1derivative = "dv";
		graph2.setXInterval(0.,6.);
		// The speed axis stops just above the model's top speed of 4.5 m/s.
		graph2.setV1Interval(0.,4.8);
		graph2.setConfig (1);
		graph2.addConfig (16);
		graph2.setSize(400,300);
		jtb2.addTab(messages.getString("(t,v)-koord."), graph2);
		// Switching between graph tabs repaints both graphs.
		jtb2.addChangeListener(this);

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		this.setLayout(gbl);
		// Row 1 holds the three tabbed panes in columns 0 to 2, and row 2 places each column's
		// controls beneath it.
		gbc.gridx = 0; gbc.gridy = 1;
		gbl.setConstraints(jtb1,gbc);
		this.add(jtb1);
		gbc.gridx = 1; gbc.gridy = 1;
		gbl.setConstraints(jtb,gbc);
		this.add(jtb);
		gbc.gridx = 2; gbc.gridy = 1;
		gbl.setConstraints(jtb2,gbc);
		this.add(jtb2);
		JPanel buttonpanel1 = new JPanel();

		JButton resetButton = new JButton(messages.getString("alkuun"));
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(this);
		JButton mittaaButton = new JButton(messages.getString("mittaa"));
		mittaaButton.setActionCommand("mittaa");
		mittaaButton.addActionListener(this);
		buttonpanel1.add(resetButton);
		buttonpanel1.add(mittaaButton);

		gbc.gridx = 0; gbc.gridy = 2;
		gbl.setConstraints(buttonpanel1,gbc);
		this.add(buttonpanel1);

		mittauksetButton = new JToggleButton(
		messages.getString("mittaukset_toggle"),true);
		mittauksetButton.setActionCommand("mittaukset");
		mittauksetButton.addActionListener(this);
		mittauksetButton.setToolTipText
			(messages.getString("mittaukset_toggle_tip"));
		gbc.gridx = 1; gbc.gridy = 2;
		gbl.setConstraints(mittauksetButton,gbc);
		this.add(mittauksetButton);

		JPanel buttonpanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JButton resultButton = new JButton(messages.getString("sovita"));
		resultButton.setActionCommand("result");
		resultButton.addActionListener(this);
		buttonpanel2.add(resultButton);
		JCheckBox keskinopeusBox = new JCheckBox
			(messages.getString("keskinopeus"));
		JCheckBox nopeusBox = new JCheckBox(messages.getString("nopeus"));
		keskinopeusBox.setToolTipText
			(messages.getString("keskinopeus_tip"));
		nopeusBox.setToolTipText
			(messages.getString("nopeus_tip"));
		keskinopeusBox.setActionCommand("keskinopeus");
		nopeusBox.setActionCommand("nopeus");
		keskinopeusBox.addActionListener(this);
		nopeusBox.addActionListener(this);
		buttonpanel2.add(keskinopeusBox);
		buttonpanel2.add(nopeusBox);

		gbc.gridx = 2; gbc.gridy = 2;
		gbl.setConstraints(buttonpanel2,gbc);
		this.add(buttonpanel2);
		this.setVisible(true);
		// Only the graphs are registered as callbacks, so the table receives samples solely
		// through mittaus while the simulation runs.
		model.registerMeasurements(graph1) ;
		model.registerMeasurements(graph2);
		model.registerMeasurements(mittaukset);
		model.registerCallback(graph1) ;
		model.registerCallback(graph2);

	}

	/**
	 * Each command is tested on its own, so a command matches at most one branch, and commands
	 * with no branch are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		// Fills each graph's values and adds flag 4, then updates and repaints both graphs so the
		// result appears at once.
		if (e.getActionCommand().equals("result")) {
			graph1.fillValues();
			graph1.addConfig (4);
			graph2.fillValues();
			graph2.addConfig (4);
			graph1.simulationUpdate(model);
			graph2.simulationUpdate(model);
			graph1.repaint();
			graph2.repaint();
		}
		// Keeps flag 16 on both graphs in step with the toggle's current state.
		if (e.getActionCommand().equals("mittaukset")) {
			if (mittauksetButton.isSelected()) {
				graph1.addConfig (16);
				graph2.addConfig (16);
			}
			else {
				graph1.remConfig (16);
				graph2.remConfig (16);
			}
			graph1.repaint();
			graph2.repaint();
		}

		// Rewinds the model, clears every recorded sample, and removes the flag 4 that result
		// adds.
		if (e.getActionCommand().equals("reset")) {
			model.resetSimulation();
			mittaukset.resetMeasurements();
			graph1.resetMeasurements();
			graph2.resetMeasurements();
			graph1.remConfig(4);
			graph2.remConfig(4);
		}
		// Works like reset, except that the measurement table keeps its samples.
		if (e.getActionCommand().equals("esine")) {
			JComboBox jcb = (JComboBox)e.getSource();
			jcb.getSelectedIndex();
			model.resetSimulation();
			graph1.resetMeasurements();
			graph2.resetMeasurements();
			graph1.remConfig(4);
			graph2.remConfig(4);
		}
		// Starts the run or resumes it; pressing again while running does nothing.
		if (e.getActionCommand().equals("mittaa")) {
			model.playSimulation();
		}
		// The check boxes add or remove mouse functions on the position graph only, with arguments
		// (1, 1) for nopeus and (1, 16) for keskinopeus.
		if (e.getActionCommand().equals("nopeus")) {
			JCheckBox jcb = (JCheckBox)e.getSource();
			if (jcb.isSelected()) {
				graph1.addMouseFunc(1, 1);
			}
			else graph1.remMouseFunc(1, 1);
		}
		if (e.getActionCommand().equals("keskinopeus")) {
			JCheckBox jcb = (JCheckBox)e.getSource();
			if (jcb.isSelected()) {
				graph1.addMouseFunc(1, 16);
			}
			else graph1.remMouseFunc(1, 16);
		}
	}

	public void stateChanged(ChangeEvent e) {
		graph1.repaint();
		graph2.repaint();
	}
}
