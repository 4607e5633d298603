package beldetia.marvin.view.swing;

import beldetia.marvin.view.swing.modules.MViewFrame;
import beldetia.struc.MDocument;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.MoleculeGraph.Atom;
import beldetia.struc.MoleculeGraph.Bond;
import beldetia.struc.PageSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Draws a document: bonds as lines, atoms as their symbols and, while it is multipage, the page
 * grid with the margins. The drawing is surrounded by half a view of empty room on each side, so
 * that any point of it can be scrolled to the centre of the view.
 */
public class ViewCanvas extends JComponent
{
	private final MDocument document;
	/** Pixels per model unit. */
	private double scale = 20;

	public ViewCanvas(MDocument document) {
		this.document = document;
	}

	public MDocument getDocument() {
		return document;
	}

	public boolean isInWin() {
		return SwingUtilities.getWindowAncestor(this) instanceof MViewFrame;
	}

	/**
	 * The bounds of the page grid (while multipage) and of the molecule, in model coordinates.
	 */
	private Rectangle2D getModelBounds() {
		PageSettings ps = document.getPageSettings();
		Rectangle2D r = getBounds(document.getMainMoleculeGraph().getAtoms());
		if (ps.isEnabled()) {
			Rectangle2D grid = new Rectangle2D.Double();
			grid.setFrameFromDiagonal(0, 0, ps.getWidth() * ps.getColumnCount(), ps.getHeight() * ps.getRowCount());
			r = (r == null) ? grid : r.createUnion(grid);
		}
		return (r == null) ? new Rectangle2D.Double() : r;
	}

	private static Rectangle2D getBounds(Collection<Atom> atoms) {
		Rectangle2D r = null;
		for (Atom a : atoms) {
			if (r == null) {
				r = new Rectangle2D.Double(a.getX(), a.getY(), 0, 0);
			}
			r.add(a.getX(), a.getY());
		}
		return r;
	}

	private Dimension getPad() {
		if (getParent() instanceof JViewport) {
			Dimension d = ((JViewport)getParent()).getExtentSize();
			return new Dimension(d.width / 2, d.height / 2);
		}
		return new Dimension();
	}

	/**
	 * Maps model coordinates to the canvas's pixels at the current zoom.
	 */
	public AffineTransform getModelTransform() {
		Rectangle2D b = getModelBounds();
		Dimension pad = getPad();
		return new AffineTransform(scale, 0, 0, -scale, pad.width - b.getMinX() * scale, pad.height + b.getMaxY() * scale);
	}

	@Override
	public Dimension getPreferredSize() {
		Rectangle2D b = getModelBounds();
		Dimension pad = getPad();
		return new Dimension((int)Math.ceil(b.getWidth() * scale) + 2 * pad.width,
				(int)Math.ceil(b.getHeight() * scale) + 2 * pad.height);
	}

	/**
	 * Scrolls so that the model point (x, y) is at the centre of the view.
	 */
	private void centreOn(double x, double y) {
		JViewport viewport = (JViewport)getParent();
		viewport.setViewSize(getPreferredSize());
		Point2D p = getModelTransform().transform(new Point2D.Double(x, y), null);
		Dimension extent = viewport.getExtentSize();
		viewport.setViewPosition(new Point((int)Math.round(p.getX()) - extent.width / 2,
				(int)Math.round(p.getY()) - extent.height / 2));
		repaint();
	}

	/**
	 * Scrolls so that the selected page is centred in the view.
	 */
	public void centralize(PageSettings ps) {
		int page = ps.getSelectedPage();
		centreOn((page % ps.getColumnCount() + 0.5) * ps.getWidth(), (page / ps.getColumnCount() + 0.5) * ps.getHeight());
	}

	/**
	 * Zooms and scrolls so that the atoms fill the view, centred. No atoms: no change.
	 */
	public void fit(Collection<Atom> atoms) {
		if (atoms.isEmpty()) {
			return;
		}
		Rectangle2D box = getBounds(atoms);
		Dimension extent = ((JViewport)getParent()).getExtentSize();
		// one model unit of room around the atoms, so that their symbols stay inside
		scale = Math.min(extent.width / (box.getWidth() + 2), extent.height / (box.getHeight() + 2));
		centreOn(box.getCenterX(), box.getCenterY());
	}

	public void fitFragment(MoleculeGraph[] fragments) {
		List<Atom> atoms = new ArrayList<>();
		for (MoleculeGraph g : fragments) {
			atoms.addAll(g.getAtoms());
		}
		fit(atoms);
	}

	protected boolean isHighlighted(Atom a) {
		return false;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D)graphics;
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		AffineTransform t = getModelTransform();
		PageSettings ps = document.getPageSettings();
		if (ps.isEnabled()) {
			double w = ps.getWidth(), h = ps.getHeight();
			for (int k = 0; k < ps.getColumnCount() * ps.getRowCount(); ++k) {
				double x = k % ps.getColumnCount() * w, y = k / ps.getColumnCount() * h;
				Rectangle2D r = new Rectangle2D.Double();
				r.setFrameFromDiagonal(x, y, x + w, y + h);
				g.setColor(Color.GRAY);
				g.draw(t.createTransformedShape(r));
				r.setFrameFromDiagonal(x + ps.getLeftMargin(), y + ps.getTopMargin(),
						x + w - ps.getRightMargin(), y + h - ps.getBottomMargin());
				g.setColor(Color.LIGHT_GRAY);
				g.draw(t.createTransformedShape(r));
			}
		}
		MoleculeGraph mol = document.getMainMoleculeGraph();
		g.setColor(Color.BLACK);
		for (Bond b : mol.getBonds()) {
			g.draw(t.createTransformedShape(new Line2D.Double(b.atom1().getX(), b.atom1().getY(),
					b.atom2().getX(), b.atom2().getY())));
		}
		g.setFont(getFont().deriveFont((float)(scale * 0.6)));
		FontMetrics fm = g.getFontMetrics();
		for (Atom a : mol.getAtoms()) {
			Point2D p = t.transform(new Point2D.Double(a.getX(), a.getY()), null);
			int w = fm.stringWidth(a.getSymbol());
			int x = (int)p.getX() - w / 2, y = (int)p.getY() + fm.getAscent() / 2;
			g.setColor(Color.WHITE);
			g.fillRect(x, y - fm.getAscent(), w, fm.getAscent());
			g.setColor(isHighlighted(a) ? Color.BLUE : Color.BLACK);
			g.drawString(a.getSymbol(), x, y);
		}
	}
}
