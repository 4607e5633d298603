/*
 * Pairs a molecule graph with page settings, and links a Molecule back to its document.
 */
package beldetia.struc;

/**
 * A document: its main molecule graph and its page settings.
 */
public class MDocument
{
	private final MoleculeGraph mainMoleculeGraph;
	private PageSettings pageSettings = new PageSettings();

	public MDocument(MoleculeGraph mainMoleculeGraph) {
		this.mainMoleculeGraph = mainMoleculeGraph;
		// Only a Molecule, RgMolecule included, has a document field; a plain MoleculeGraph gets
		// no back link.
		if (mainMoleculeGraph instanceof Molecule) {
			((Molecule)mainMoleculeGraph).setDocument(this);
		}
	}

	public MoleculeGraph getMainMoleculeGraph() { return mainMoleculeGraph; }
	public PageSettings getPageSettings() { return pageSettings; }
	public void setPageSettings(PageSettings pageSettings) { this.pageSettings = pageSettings; }
}
