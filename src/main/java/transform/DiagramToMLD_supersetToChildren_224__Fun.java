/*
 * Callback that supersetToChildren runs over the superset's foreign keys to append each entry,
 * unchanged and by reference, to the child relation cr. The same entry objects therefore end up
 * shared by the parent and every child.
 */
package transform;

public class DiagramToMLD_supersetToChildren_224__Fun extends haxe.lang.Function
{
	public    DiagramToMLD_supersetToChildren_224__Fun(model.Relation cr)
	{
		super(1, 0);
		this.cr = cr;
	}
	
	
	@Override public   java.lang.Object __hx_invoke1_o(double floatArg, java.lang.Object dynArg)
	{
		java.lang.Object fk1 = (( dynArg == haxe.lang.Runtime.undefined ) ? (floatArg) : (dynArg));
		this.cr.foreignKeys.push(fk1);
		return null;
	}
	
	
	public  model.Relation cr;
	
}
