package beldetia.struc;

/**
 * A graph made of a root structure and R-group definitions, each an id with its member graphs.
 */
public interface RgMoleculeGraphIface
{
	MoleculeGraph getRootG();
	int getRgroupCount();
	int getRgroupId(int index);
	int getRgroupMemberCount(int index);
	MoleculeGraph getRgroupMemberG(int index, int member);
}
