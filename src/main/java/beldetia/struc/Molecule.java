package beldetia.struc;

/**
 * A named molecule graph; its document is the one whose main graph it is.
 */
public class Molecule extends MoleculeGraph
{
	private String name = "";
	private MDocument document;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public MDocument getDocument() { return document; }
	void setDocument(MDocument document) { this.document = document; }
}
