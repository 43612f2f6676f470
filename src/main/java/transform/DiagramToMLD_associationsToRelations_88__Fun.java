/*
 * Predicate that associationsToRelations passes to Lambda.exists over an association's links, so
 * that the association is put off while any linked set has no relation in mld. The lookup uses the
 * link's set dbName, the same key that setsToRelations stores under.
 */
package transform;

public class DiagramToMLD_associationsToRelations_88__Fun extends haxe.lang.Function
{
	public    DiagramToMLD_associationsToRelations_88__Fun(model.MLD mld)
	{
		super(1, 0);
		this.mld = mld;
	}
	
	
	// true when the linked set has no relation yet
	@Override public   java.lang.Object __hx_invoke1_o(double floatArg, java.lang.Object dynArg)
	{
		model.Link link = (( dynArg == haxe.lang.Runtime.undefined ) ? ((model.Link) ((java.lang.Object) java.lang.Double.valueOf(floatArg)) ) : ((model.Link) (dynArg) ));
		return this.mld.relations.get(link.set.dbName) == null;
	}
	
	
	public  model.MLD mld;
	
}
