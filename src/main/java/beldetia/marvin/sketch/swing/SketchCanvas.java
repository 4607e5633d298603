/*
 * Adds rubber-band selection on top of the view canvas. A press records the start, and each drag
 * rebuilds a pixel rectangle from it and repaints. A release keeps the main graph's atoms whose
 * transformed positions fall inside and replaces the editor's selection with them. paintComponent
 * then draws the band over the base drawing, and isHighlighted makes the base painting draw
 * selected atoms in blue.
 */
package beldetia.marvin.sketch.swing;

import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.view.swing.ViewCanvas;
import beldetia.struc.MoleculeGraph.Atom;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

/**
 * The view canvas of the sketcher. A mouse drag selects the atoms inside the dragged rectangle,
 * which are drawn highlighted.
 */
public class SketchCanvas extends ViewCanvas
{
	private final MolEditor editor;
	private Point dragStart;
	private Rectangle dragRect;

	public SketchCanvas(MolEditor editor) {
		super(editor.getDocument());
		this.editor = editor;
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragStart = e.getPoint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// A zero-size rectangle at the start, grown to the current point, covers either
				// drag direction: start (50, 40) to (10, 90) gives x 10, y 40, width 40, height
				// 50.
				dragRect = new Rectangle(dragStart);
				dragRect.add(e.getPoint());
				repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				Set<Atom> selection = new HashSet<>();
				AffineTransform t = getModelTransform();
				for (Atom a : getDocument().getMainMoleculeGraph().getAtoms()) {
					// A click without a drag leaves dragRect null, so the selection becomes empty.
					if (dragRect != null && dragRect.contains(t.transform(new Point2D.Double(a.getX(), a.getY()), null))) {
						selection.add(a);
					}
				}
				editor.setSelection(selection);
				dragRect = null;
				repaint();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public MolEditor getEditor() {
		return editor;
	}

	@Override
	protected boolean isHighlighted(Atom a) {
		return editor.getSelection().contains(a);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (dragRect != null) {
			g.setColor(Color.BLUE);
			g.drawRect(dragRect.x, dragRect.y, dragRect.width, dragRect.height);
		}
	}
}
