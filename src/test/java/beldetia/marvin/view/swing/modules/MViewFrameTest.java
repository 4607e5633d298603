/*
 * Drives an MViewFrame through its Swing menus and dialogs, then checks which model point the
 * canvas centres on. Each test reads a document from a test resource and calls open, which builds
 * and shows the frame on the event thread and keeps the frame and its first ViewCanvas in fields
 * for the later assertions. SwingDriver.disposeAll runs after every test. The two Fit tests share
 * applyFitToR2: one reaches the dialog from the menu, the other by calling the Fit module directly
 * with only the canvas set.
 */
package beldetia.marvin.view.swing.modules;

import static beldetia.marvin.SwingDriver.all;
import static beldetia.marvin.SwingDriver.assertCentred;
import static beldetia.marvin.SwingDriver.box;
import static beldetia.marvin.SwingDriver.button;
import static beldetia.marvin.SwingDriver.click;
import static beldetia.marvin.SwingDriver.dialog;
import static beldetia.marvin.SwingDriver.edt;
import static beldetia.marvin.SwingDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

import beldetia.marvin.SwingDriver;
import beldetia.marvin.common.swing.modules.Fit;
import beldetia.marvin.view.swing.ViewCanvas;
import beldetia.struc.MDocument;
import beldetia.struc.MolfileReader;
import beldetia.struc.PageSettings;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MViewFrameTest
{
	private MViewFrame frame;
	private ViewCanvas canvas;

	/**
	 * Must run before a test touches frame or canvas, since both fields are assigned only inside
	 * this edt block.
	 */
	private void open(MDocument doc) throws Exception {
		edt(() -> {
			frame = new MViewFrame(doc);
			canvas = all(frame.getContentPane(), ViewCanvas.class).get(0);
			frame.setSize(600, 400);
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception {
		SwingDriver.disposeAll();
	}

	@Test
	void goToPageCentresThePageAndShowsIt() throws Exception {
		MDocument doc = MolfileReader.read("src/test/resources/ethanol.mol");
		PageSettings ps = doc.getPageSettings();
		// Enabling pages in a 2-column by 3-row grid gives six pages, so "6" is the last page and
		// the label reads "Page 6 of 6".
		ps.setEnabled(true);
		ps.setColumnCount(2);
		ps.setRowCount(3);
		open(doc);
		click(button(frame.getJMenuBar(), "Go to page..."));
		JDialog dialog = dialog("Go to page");
		type(all(dialog, JTextField.class).get(0), "6", button(dialog, "OK"));
		click(button(dialog, "OK"));
		// page 6 is the second of the third row
		double x = 1.5 * ps.getWidth(), y = 2.5 * ps.getHeight();
		// A box with equal corners is a single point: x is the middle of the second column and y
		// the middle of the third row.
		assertCentred(canvas, box(x, y, x, y), false);
		assertEquals("Page 6 of 6", all(frame.getContentPane(), JLabel.class).get(0).getText());
	}

	@Test
	void fitZoomsToOneRgroup() throws Exception {
		open(MolfileReader.read("src/test/resources/rgroups.rgf"));
		click(button(frame.getJMenuBar(), "Fit..."));
		applyFitToR2();
	}

	@Test
	void fitGivenOnlyTheCanvasOpensWithoutOwner() throws Exception {
		open(MolfileReader.read("src/test/resources/rgroups.rgf"));
		edt(() -> {
			// Only the canvas is handed to the module here, with no frame, before show is called.
			Fit module = new Fit();
			module.callback("setViewCanvas", canvas);
			module.callback("show", null);
		});
		applyFitToR2();
	}

	private void applyFitToR2() throws Exception {
		JDialog fit = dialog("Sketch: Fit");
		click(button(fit, "R-group definition"));
		// Index 1 picks the second entry of the list; the test expects its R-group to centre at
		// (-9, -7).
		edt(() -> all(fit, JList.class).get(0).setSelectedIndex(1));
		click(button(fit, "Apply"));
		assertCentred(canvas, box(-9, -7, -9, -7), false);
	}
}
