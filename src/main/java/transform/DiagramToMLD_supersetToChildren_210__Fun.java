/*
 * Predicate that supersetToChildren passes to Lambda.count over all relations to find out who
 * still references the superset pr. A relation named in subsetsNames always returns false. Any
 * other relation, including pr itself, returns true when one of its foreign keys matches pr
 * according to DiagramToMLD_supersetToChildren_211__Fun. A count above zero stops the superset
 * from being folded into its children.
 */
package transform;

public class DiagramToMLD_supersetToChildren_210__Fun extends haxe.lang.Function
{
	public    DiagramToMLD_supersetToChildren_210__Fun(haxe.root.Array<java.lang.String> subsetsNames, model.Relation pr)
	{
		super(1, 0);
		this.subsetsNames = subsetsNames;
		this.pr = pr;
	}
	
	
	// true for a relation outside the subsets that references the superset
	@Override public   java.lang.Object __hx_invoke1_o(double floatArg, java.lang.Object dynArg)
	{
		model.Relation r = (( dynArg == haxe.lang.Runtime.undefined ) ? ((model.Relation) ((java.lang.Object) java.lang.Double.valueOf(floatArg)) ) : ((model.Relation) (dynArg) ));
		if (this.subsetsNames.indexOf(r.name, ((java.lang.Object) (null) )) == - 1)
		{
			return haxe.lang.Runtime.toBool(haxe.root.Lambda.exists(r.foreignKeys, new DiagramToMLD_supersetToChildren_211__Fun(this.pr)));
		}
		else
		{
			return false;
		}
		
	}
	
	
	public  haxe.root.Array<java.lang.String> subsetsNames;
	
	public  model.Relation pr;
	
}
