/*
 * Small builders for Swing layouts: grid-bag constraints for the top-left cell, and a panel framed
 * by a titled border.
 */
package beldetia.marvin.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SwingUtil
{
	/**
	 * Constraints at gridx 0, gridy 0, anchored NORTHWEST, with insets of their own.
	 */
	public static GridBagConstraints createTopLeftConstraints() {
		// Arguments: gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets,
		// ipadx, ipady; zero weights keep the cell from taking extra room.
		return new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0);
	}

	public static JPanel createSubPanel(String title) {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(title));
		return panel;
	}
}
