package transform;

/**
 * Callback over a child relation's foreign keys. Targets are compared by relation name, so any
 * relation named like the parent counts as the parent.
 */
public class DiagramToMLD_subsetsToParent_196__Fun extends haxe.lang.Function
{
	public    DiagramToMLD_subsetsToParent_196__Fun(model.Relation pr)
	{
		super(1, 0);
		this.pr = pr;
	}
	
	
	// copies a foreign key into the parent unless it points to the parent itself
	@Override public   java.lang.Object __hx_invoke1_o(double floatArg, java.lang.Object dynArg)
	{
		java.lang.Object fk = (( dynArg == haxe.lang.Runtime.undefined ) ? (floatArg) : (dynArg));
		if (! (haxe.lang.Runtime.valEq(((model.Relation) (haxe.lang.Runtime.getField(fk, "relation", true)) ).name, this.pr.name)) )
		{
			this.pr.foreignKeys.push(fk);
		}
		
		return null;
	}
	
	
	public  model.Relation pr;
	
}
