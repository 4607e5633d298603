package beldetia.struc;

import java.util.ArrayList;
import java.util.List;

/**
 * An R-group molecule. Its own atoms and bonds are those of the root and of all members, so it is
 * drawn whole.
 */
public class RgMolecule extends Molecule implements RgMoleculeGraphIface
{
	private MoleculeGraph root = new MoleculeGraph();
	private final List<Integer> ids = new ArrayList<>();
	private final List<List<MoleculeGraph>> members = new ArrayList<>();

	public void setRoot(MoleculeGraph root) {
		this.root = root;
		addGraph(root);
	}

	/**
	 * Starts a new R-group definition; members added after it belong to it.
	 */
	public void addRgroup(int id) {
		ids.add(id);
		members.add(new ArrayList<>());
	}

	public void addRgroupMember(MoleculeGraph member) {
		members.get(members.size() - 1).add(member);
		addGraph(member);
	}

	public MoleculeGraph getRootG() { return root; }
	public int getRgroupCount() { return ids.size(); }
	public int getRgroupId(int index) { return ids.get(index); }
	public int getRgroupMemberCount(int index) { return members.get(index).size(); }
	public MoleculeGraph getRgroupMemberG(int index, int member) { return members.get(index).get(member); }
}
