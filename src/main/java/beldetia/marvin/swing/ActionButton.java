package beldetia.marvin.swing;

import javax.swing.JButton;

/**
 * A button that performs its MAction.
 */
public class ActionButton extends JButton
{
	public ActionButton(MAction action) {
		super(action);
	}
}
