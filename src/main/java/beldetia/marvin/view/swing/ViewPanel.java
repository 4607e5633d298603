package beldetia.marvin.view.swing;

import beldetia.marvin.common.swing.MolPanel;

/**
 * Holds a view canvas in a scroll pane.
 */
public class ViewPanel extends MolPanel
{
	private final ViewCanvas canvas;

	public ViewPanel(ViewCanvas canvas) {
		super(canvas);
		this.canvas = canvas;
	}

	public ViewCanvas getCanvas() {
		return canvas;
	}
}
