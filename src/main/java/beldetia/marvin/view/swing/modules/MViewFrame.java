/*
 * Builds the viewer window: a ViewPanel around a canvas that does not select, a View and a Pages
 * menu, and a status bar. Each menu item hands its Fit or Go-to-page module this frame, the panel,
 * the canvas and the document through named callbacks before asking it to show. The setter names
 * differ from those the sketch panel sends. Unlike in the sketcher, Go to page stays enabled
 * whatever the page settings.
 */
package beldetia.marvin.view.swing.modules;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.common.swing.PagesActions;
import beldetia.marvin.common.swing.modules.Fit;
import beldetia.marvin.common.swing.modules.IntegerDialog;
import beldetia.marvin.util.CallbackIface;
import beldetia.marvin.view.swing.ViewCanvas;
import beldetia.marvin.view.swing.ViewPanel;
import beldetia.struc.MDocument;
import beldetia.struc.MolfileReader;
import beldetia.struc.MoleculeGraph;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

/**
 * The viewer's window: a read-only view of a document, with Go to page and Fit.
 */
public class MViewFrame extends JFrame
{
	private final ViewPanel viewPanel;
	private final JLabel statusBar = new JLabel();
	private final Fit fit = new Fit();
	private final IntegerDialog integerDialog = new IntegerDialog();

	public MViewFrame(MDocument document) {
		super(MolPanel.GRESOURCES.getString("viewer"));
		viewPanel = new ViewPanel(new ViewCanvas(document));
		JMenuBar menuBar = new JMenuBar();
		MolPanel.addMenu(menuBar, "view", "fitItem", e -> show(fit));
		MolPanel.addMenu(menuBar, "pages", "goToPageItem", e -> show(integerDialog));
		setJMenuBar(menuBar);
		add(viewPanel, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
		updateStatusBarSettings();
	}

	private void show(CallbackIface module) {
		module.callback("setViewFrame", this);
		module.callback("setViewPanel", viewPanel);
		module.callback("setViewCanvas", viewPanel.getCanvas());
		module.callback("setDocument", viewPanel.getCanvas().getDocument());
		module.callback("show", null);
	}

	/**
	 * The text is empty while the document is single-page and reads Page n of N otherwise; the
	 * constructor runs this once, and nothing else in this class runs it again.
	 */
	public void updateStatusBarSettings() {
		statusBar.setText(PagesActions.getPageStatus(viewPanel.getCanvas().getDocument().getPageSettings()));
	}

	/**
	 * Opens the molfile or RGfile named by args[0].
	 */
	public static void main(String[] args) throws IOException {
		MDocument document = MolfileReader.read(args[0]);
		EventQueue.invokeLater(() -> {
			MViewFrame frame = new MViewFrame(document);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(800, 600);
			frame.setVisible(true);
			// Fit waits until the frame is visible, since it reads the viewport's extent to choose
			// the zoom.
			frame.viewPanel.getCanvas().fitFragment(new MoleculeGraph[] { document.getMainMoleculeGraph() });
		});
	}
}
