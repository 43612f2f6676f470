/*
 * Callback that subsetsToParent applies to every relation in mld while merging child cr into
 * parent pr. For each relation it runs DiagramToMLD_subsetsToParent_198__Fun_0 over that
 * relation's foreign keys, so references to cr, including those held by cr and pr themselves, are
 * moved to pr.
 */
package transform;

public class DiagramToMLD_subsetsToParent_198__Fun extends haxe.lang.Function
{
	public    DiagramToMLD_subsetsToParent_198__Fun(model.Relation pr, model.Relation cr)
	{
		super(1, 0);
		this.pr = pr;
		this.cr = cr;
	}
	
	
	@Override public   java.lang.Object __hx_invoke1_o(double floatArg, java.lang.Object dynArg)
	{
		model.Relation o = (( dynArg == haxe.lang.Runtime.undefined ) ? ((model.Relation) ((java.lang.Object) java.lang.Double.valueOf(floatArg)) ) : ((model.Relation) (dynArg) ));
		haxe.root.Lambda.iter(o.foreignKeys, new DiagramToMLD_subsetsToParent_198__Fun_0(this.pr, this.cr));
		return null;
	}
	
	
	public  model.Relation pr;
	
	public  model.Relation cr;
	
}
