/*
 * Callback that supersetToChildren runs over a child's foreign keys to pick out the entries whose
 * relation field has the same name as the superset pr. The matches are pushed into the caller's
 * supersetFK array, which the caller then passes on together with the child, while
 * child.foreignKeys itself is left unchanged here.
 */
package transform;

public class DiagramToMLD_supersetToChildren_227__Fun extends haxe.lang.Function
{
	public    DiagramToMLD_supersetToChildren_227__Fun(haxe.root.Array<java.lang.Object> supersetFK, model.Relation pr)
	{
		super(1, 0);
		this.supersetFK = supersetFK;
		this.pr = pr;
	}
	
	
	// collects the foreign keys that point to the superset
	@Override public   java.lang.Object __hx_invoke1_o(double floatArg, java.lang.Object dynArg)
	{
		java.lang.Object fk = (( dynArg == haxe.lang.Runtime.undefined ) ? (floatArg) : (dynArg));
		if (haxe.lang.Runtime.valEq(((model.Relation) (haxe.lang.Runtime.getField(fk, "relation", true)) ).name, this.pr.name))
		{
			this.supersetFK.push(fk);
		}
		
		return null;
	}
	
	
	public  haxe.root.Array<java.lang.Object> supersetFK;
	
	public  model.Relation pr;
	
}
