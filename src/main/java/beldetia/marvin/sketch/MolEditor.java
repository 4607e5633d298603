/*
 * Holds the document and the selected atoms; setSelection swaps in a whole new set, which the
 * sketch canvas reads to highlight atoms and the sketch panel reads to fit them.
 */
package beldetia.marvin.sketch;

import beldetia.struc.MDocument;
import beldetia.struc.MoleculeGraph.Atom;

import java.util.HashSet;
import java.util.Set;

/**
 * The document being edited and the atoms currently selected.
 */
public class MolEditor
{
	private final MDocument document;
	private Set<Atom> selection = new HashSet<>();

	public MolEditor(MDocument document) {
		this.document = document;
	}

	public MDocument getDocument() { return document; }
	public Set<Atom> getSelection() { return selection; }
	public void setSelection(Set<Atom> selection) { this.selection = selection; }
}
