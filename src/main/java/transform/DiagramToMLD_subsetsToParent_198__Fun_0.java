/*
 * Callback applied to one foreign-key entry during subsetsToParent. It compares the name of the
 * entry's relation field with cr's name and, on a match, changes the entry in place to point to
 * pr. Because supersetToChildren shares entry objects among relations, the change is seen by every
 * relation holding that entry.
 */
package transform;

public class DiagramToMLD_subsetsToParent_198__Fun_0 extends haxe.lang.Function
{
	public    DiagramToMLD_subsetsToParent_198__Fun_0(model.Relation pr, model.Relation cr)
	{
		super(1, 0);
		this.pr = pr;
		this.cr = cr;
	}
	
	
	// redirects a foreign key from the child relation to the parent
	@Override public   java.lang.Object __hx_invoke1_o(double floatArg, java.lang.Object dynArg)
	{
		java.lang.Object fk = (( dynArg == haxe.lang.Runtime.undefined ) ? (floatArg) : (dynArg));
		if (haxe.lang.Runtime.valEq(((model.Relation) (haxe.lang.Runtime.getField(fk, "relation", true)) ).name, this.cr.name))
		{
			haxe.lang.Runtime.setField(fk, "relation", this.pr);
		}
		
		return null;
	}
	
	
	public  model.Relation pr;
	
	public  model.Relation cr;
	
}
