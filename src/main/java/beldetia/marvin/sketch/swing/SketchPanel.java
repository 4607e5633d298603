/*
 * Assembles the sketcher. MolPanel puts the canvas in a scroll pane, and this adds a menu bar of
 * three one-item menus and a status bar. Each item hands its module the panel, the canvas and the
 * document through named callbacks, then asks it to show. The public methods expose the canvas's
 * fitting and page centring, and refresh the status bar and the Pages item from the document's
 * page settings; the panel itself refreshes them only once, when built.
 */
package beldetia.marvin.sketch.swing;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.common.swing.PagesActions;
import beldetia.marvin.common.swing.modules.Fit;
import beldetia.marvin.common.swing.modules.IntegerDialog;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.swing.modules.DocumentSettings;
import beldetia.marvin.util.CallbackIface;
import beldetia.struc.MDocument;
import beldetia.struc.MolfileReader;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.PageSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The sketcher: its canvas in a scroll pane, a menu bar and a status bar.
 */
public class SketchPanel extends MolPanel
{
	private final MolEditor editor;
	private final SketchCanvas canvas;
	private final JLabel statusBar = new JLabel();
	private final JMenuItem goToPageItem;
	private final Fit fit = new Fit();
	private final IntegerDialog integerDialog = new IntegerDialog();
	private final DocumentSettings documentSettings = new DocumentSettings();

	public SketchPanel(MDocument document) {
		this(new SketchCanvas(new MolEditor(document)));
	}

	/**
	 * The public constructor creates the canvas first, so that the same instance can go both to
	 * super, which must run first, and to the field.
	 */
	private SketchPanel(SketchCanvas canvas) {
		super(canvas);
		this.canvas = canvas;
		editor = canvas.getEditor();
		JMenuBar menuBar = new JMenuBar();
		addMenu(menuBar, "edit", "documentSettingsItem", e -> show(documentSettings));
		addMenu(menuBar, "view", "fitItem", e -> show(fit));
		// The item is kept so that updatePagesMenu can enable it only while the document is
		// multipage.
		goToPageItem = addMenu(menuBar, "pages", "goToPageItem", e -> show(integerDialog));
		add(menuBar, BorderLayout.NORTH);
		add(statusBar, BorderLayout.SOUTH);
		updatePagesMenu();
		updateStatusBar();
	}

	/**
	 * The setters go before "show" so that the module knows its targets when it appears; each
	 * module object is created once per panel, so every reopening reuses it.
	 */
	private void show(CallbackIface module) {
		module.callback("setSketchPanel", this);
		module.callback("setSketchCanvas", canvas);
		module.callback("setDocument", editor.getDocument());
		module.callback("show", null);
	}

	public MolEditor getEditor() {
		return editor;
	}

	/**
	 * Fits the view to the selected atoms (selection true) or to all atoms of the fragments.
	 */
	public void fitFragment(boolean selection, MoleculeGraph[] fragments, int id) {
		// With an empty selection the canvas's fit returns early and the view stays as it was.
		if (selection) {
			canvas.fit(editor.getSelection());
		}
		else {
			canvas.fitFragment(fragments);
		}
	}

	public void centraliseSelectedPage(PageSettings pageSettings) {
		// Page k sits in column k % columns and row k / columns; with 2 columns, page 3 is centred
		// 1.5 page widths across and 1.5 (negative) page heights down.
		canvas.centralize(pageSettings);
	}

	public void updateStatusBar() {
		statusBar.setText(PagesActions.getPageStatus(editor.getDocument().getPageSettings()));
	}

	/**
	 * The canvas's size follows the page grid and the molecule.
	 */
	public void setScrollbars() {
		// The scroll pane then asks again for the preferred size, which the canvas derives from
		// the model bounds plus half a view of padding on each side.
		canvas.revalidate();
	}

	public void updatePagesMenu() {
		goToPageItem.setEnabled(editor.getDocument().getPageSettings().isEnabled());
	}

	public boolean isParentWindowDialog() {
		return SwingUtilities.getWindowAncestor(this) instanceof Dialog;
	}

	public Dialog getParentDialog() {
		return (Dialog)SwingUtilities.getWindowAncestor(this);
	}

	public Frame getParentFrame() {
		return (Frame)SwingUtilities.getWindowAncestor(this);
	}

	/**
	 * Opens the molfile or RGfile named by args[0], or a new document without an argument.
	 */
	public static void main(String[] args) throws IOException {
		MDocument document = (args.length > 0) ? MolfileReader.read(args[0]) : new MDocument(new Molecule());
		EventQueue.invokeLater(() -> {
			JFrame frame = new JFrame(MolPanel.GRESOURCES.getString("sketch"));
			SketchPanel panel = new SketchPanel(document);
			frame.add(panel);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(800, 600);
			frame.setVisible(true);
			// Fitting waits until the frame is shown, because fit reads the viewport's extent to
			// choose the zoom.
			panel.canvas.fitFragment(new MoleculeGraph[] { document.getMainMoleculeGraph() });
		});
	}
}
