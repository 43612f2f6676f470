/*
 * Callback run over a child relation's fields while subsetsToParent merges the child into its
 * parent pr. A field whose name is one of pr's key columns is skipped, so shared key columns are
 * not duplicated. Other fields are added to pr as the same objects.
 */
package transform;

public class DiagramToMLD_subsetsToParent_194__Fun extends haxe.lang.Function
{
	public    DiagramToMLD_subsetsToParent_194__Fun(model.Relation pr)
	{
		super(1, 0);
		this.pr = pr;
	}
	
	
	// copies a non-key field into the parent relation
	@Override public   java.lang.Object __hx_invoke1_o(double floatArg, java.lang.Object dynArg)
	{
		model.Field f1 = (( dynArg == haxe.lang.Runtime.undefined ) ? ((model.Field) ((java.lang.Object) java.lang.Double.valueOf(floatArg)) ) : ((model.Field) (dynArg) ));
		if (this.pr.key.indexOf(f1.name, ((java.lang.Object) (null) )) == - 1)
		{
			this.pr.fields.push(f1);
		}
		
		return null;
	}
	
	
	public  model.Relation pr;
	
}
