package beldetia.marvin.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * An action with a command name. Performing it notifies its listeners with an event whose source
 * is this action and whose command is its name.
 */
public class MAction extends AbstractAction
{
	private final String name;
	private final List<ActionListener> listeners = new ArrayList<>();

	public MAction(String name, String label) {
		super(label);
		this.name = name;
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, name);
		for (ActionListener l : listeners) {
			l.actionPerformed(event);
		}
	}
}
