/*
 * Runs the sketcher in a real frame and drives it through SwingDriver as a user would: dragging a
 * selection and fitting, jumping to a page, and editing document settings. Each test then checks
 * the document, the view or the status bar.
 */
package beldetia.marvin.sketch.swing;

import static beldetia.marvin.SwingDriver.all;
import static beldetia.marvin.SwingDriver.assertCentred;
import static beldetia.marvin.SwingDriver.box;
import static beldetia.marvin.SwingDriver.button;
import static beldetia.marvin.SwingDriver.click;
import static beldetia.marvin.SwingDriver.dialog;
import static beldetia.marvin.SwingDriver.edt;
import static beldetia.marvin.SwingDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.marvin.SwingDriver;
import beldetia.marvin.common.swing.DocumentSettingsConstants;
import beldetia.struc.MDocument;
import beldetia.struc.MolfileReader;
import beldetia.struc.Molecule;
import beldetia.struc.PageSettings;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SketchPanelTest
{
	private MDocument document;
	private SketchPanel panel;
	private SketchCanvas canvas;

	private void open(MDocument doc) throws Exception {
		document = doc;
		edt(() -> {
			JFrame frame = new JFrame();
			panel = new SketchPanel(doc);
			// The canvas is private to the panel, so it is found by searching the component tree.
			canvas = all(panel, SketchCanvas.class).get(0);
			frame.add(panel);
			frame.setSize(600, 400);
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception {
		// Disposing every window keeps the dialogs of one test from being matched by title in the
		// next.
		SwingDriver.disposeAll();
	}

	private void mouse(int id, AffineTransform t, double x, double y) {
		Point2D p = t.transform(new Point2D.Double(x, y), null);
		// Dispatching on the event thread hands the event straight to the canvas's listeners; the
		// pixel coordinates are truncated to int.
		canvas.dispatchEvent(new MouseEvent(canvas, id, 0, InputEvent.BUTTON1_DOWN_MASK, (int)p.getX(), (int)p.getY(),
				1, false, MouseEvent.BUTTON1));
	}

	private String status() {
		// This is the first label under the panel, which the test takes to be the status bar.
		return all(panel, JLabel.class).get(0).getText();
	}

	@Test
	void fitZoomsToSelectionScaffoldAndRgroup() throws Exception {
		open(MolfileReader.read("src/test/resources/rgroups.rgf"));
		// a drag over the two root carbons at (0, 0) and (1.5, 0), below the R# atoms
		edt(() -> {
			AffineTransform t = canvas.getModelTransform();
			mouse(MouseEvent.MOUSE_PRESSED, t, -0.3, -0.3);
			mouse(MouseEvent.MOUSE_DRAGGED, t, 1.8, 0.3);
			mouse(MouseEvent.MOUSE_RELEASED, t, 1.8, 0.3);
		});
		click(button(panel, "Fit..."));
		JDialog fit = dialog("Sketch: Fit");
		click(button(fit, "Apply"));
		// Fitting the selection must centre the two carbons, a flat box because both have y 0.
		assertCentred(canvas, box(0, 0, 1.5, 0), true);

		click(button(fit, "Scaffold"));
		click(button(fit, "Apply"));
		assertCentred(canvas, box(-0.75, 0, 2.25, 1.3), true);

		click(button(fit, "R-group definition"));
		edt(() -> all(fit, JList.class).get(0).setSelectedIndex(0));
		click(button(fit, "Apply"));
		assertCentred(canvas, box(8, 6, 11.5, 6.5), true);
	}

	@Test
	void goToPageSetsOnlyAPageInRange() throws Exception {
		MDocument doc = new MDocument(new Molecule());
		doc.getPageSettings().setEnabled(true);
		doc.getPageSettings().setColumnCount(2);
		doc.getPageSettings().setRowCount(3);
		open(doc);
		click(button(panel, "Go to page..."));
		JDialog dialog = dialog("Go to page");
		// Typing 4 means the fourth page, stored 0-based as 3; with 2 columns and 3 rows the
		// status reads Page 4 of 6.
		type(all(dialog, JTextField.class).get(0), "4", button(dialog, "OK"));
		click(button(dialog, "OK"));
		assertEquals(3, document.getPageSettings().getSelectedPage());
		assertEquals("Page 4 of 6", status());

		click(button(panel, "Go to page..."));
		JDialog again = dialog("Go to page");
		type(all(again, JTextField.class).get(0), "7", button(again, "OK"));
		click(button(again, "OK"));
		// 7 exceeds the 6 pages, so an Error dialog appears and the selected page must stay 3.
		click(button(dialog("Error"), "OK"));
		assertEquals(3, document.getPageSettings().getSelectedPage());
	}

	@Test
	void documentSettingsReachTheDocumentOnOk() throws Exception {
		open(MolfileReader.read("src/test/resources/ethanol.mol"));
		AbstractButton goToPage = button(panel, "Go to page...");
		// The ethanol document starts single-page, so Go to page is disabled until the settings
		// make it multipage.
		assertFalse(goToPage.isEnabled());
		click(button(panel, "Document settings..."));
		JDialog dialog = dialog("Document settings");
		// title, rows, columns, then the left, right, top and bottom margins
		List<JTextField> fields = all(dialog, JTextField.class);
		AbstractButton ok = button(dialog, "OK");
		click(button(dialog, "Multipage document"));
		edt(() -> fields.get(0).setText("Plate"));
		// Each value is typed and the focus is moved on to OK, as when a user leaves the field,
		// before OK is clicked at the end.
		type(fields.get(1), "3", ok);
		type(fields.get(2), "2", ok);
		edt(() -> all(dialog, JComboBox.class).get(0).setSelectedItem("A3"));
		// The 2 typed must arrive as 2 × 4.2 = 8.4 model units, one centimetre being 4.2 units.
		type(fields.get(3), "2", ok);
		click(ok);
		PageSettings ps = document.getPageSettings();
		assertTrue(ps.isEnabled());
		assertEquals(3, ps.getRowCount());
		assertEquals(2, ps.getColumnCount());
		// Index 4 of the size tables is A3.
		assertEquals(DocumentSettingsConstants.PAGE_WIDTHS[4], ps.getWidth());
		assertEquals(DocumentSettingsConstants.PAGE_HEIGHTS[4], ps.getHeight());
		assertEquals(2 * 4.2, ps.getLeftMargin());
		assertEquals("Plate", ((Molecule)document.getMainMoleculeGraph()).getName());
		assertTrue(goToPage.isEnabled());
		// Selected page 0 shows as 1, out of 3 rows × 2 columns = 6 pages.
		assertEquals("Page 1 of 6", status());

		click(button(panel, "Document settings..."));
		JDialog again = dialog("Document settings");
		// Field 5 is the top margin; −1 brings up the Error dialog, and the stored top margin
		// keeps its default of −4.2.
		type(all(again, JTextField.class).get(5), "-1", button(again, "OK"));
		click(button(again, "OK"));
		click(button(dialog("Error"), "OK"));
		assertEquals(-4.2, document.getPageSettings().getTopMargin());
	}
}
