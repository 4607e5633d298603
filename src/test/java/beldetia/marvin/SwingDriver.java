package beldetia.marvin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.marvin.view.swing.ViewCanvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Drives the windows as a user does: menu items, buttons and fields, on the event thread.
 */
public final class SwingDriver
{
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container)c, type));
			}
			if (c instanceof JMenu) {
				found.addAll(all(((JMenu)c).getPopupMenu(), type));
			}
		}
		return found;
	}

	public static AbstractButton button(Container root, String text) {
		return all(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	/**
	 * Clicks from a later event: a modal dialog that the click opens would hold invokeAndWait.
	 */
	public static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(b::doClick);
		edt(() -> {});
	}

	public static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 100; ++i) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle())) {
					return (JDialog)w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Types the text and moves the focus on to the next component, as a user leaving the field.
	 */
	public static void type(JTextField field, String text, Component next) throws Exception {
		edt(() -> { field.setText(text); field.requestFocus(); });
		waitFor(field::isFocusOwner);
		edt(next::requestFocus);
		waitFor(() -> !field.isFocusOwner());
		edt(() -> {});
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); ++i) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Asserts that the model rectangle lies inside the visible part of the canvas, centred, and,
	 * when fill is set, that it was zoomed to fill a good part of it.
	 */
	public static void assertCentred(ViewCanvas canvas, Rectangle2D model, boolean fill) throws Exception {
		edt(() -> {
			Rectangle view = ((JViewport)canvas.getParent()).getViewRect();
			Rectangle2D box = canvas.getModelTransform().createTransformedShape(model).getBounds2D();
			assertTrue(view.contains(box.getMinX(), box.getMinY()) && view.contains(box.getMaxX(), box.getMaxY()),
					box + " in " + view);
			assertEquals(view.getCenterX(), box.getCenterX(), 1.5);
			assertEquals(view.getCenterY(), box.getCenterY(), 1.5);
			if (fill) {
				assertTrue(box.getWidth() > view.width / 3 || box.getHeight() > view.height / 3);
			}
		});
	}

	public static Rectangle2D box(double x1, double y1, double x2, double y2) {
		Rectangle2D r = new Rectangle2D.Double();
		r.setFrameFromDiagonal(x1, y1, x2, y2);
		return r;
	}

	public static void disposeAll() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
}
