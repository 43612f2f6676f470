/*
 * Tests one foreign-key entry: true when the name of the entry's relation field equals pr's name.
 * The match is by name, not by object identity, so an entry still matches after the relation
 * object it holds has been replaced under the same name.
 */
package transform;

public class DiagramToMLD_supersetToChildren_211__Fun extends haxe.lang.Function
{
	public    DiagramToMLD_supersetToChildren_211__Fun(model.Relation pr)
	{
		super(1, 0);
		this.pr = pr;
	}
	
	
	@Override public   java.lang.Object __hx_invoke1_o(double floatArg, java.lang.Object dynArg)
	{
		java.lang.Object fk = (( dynArg == haxe.lang.Runtime.undefined ) ? (floatArg) : (dynArg));
		return haxe.lang.Runtime.valEq(((model.Relation) (haxe.lang.Runtime.getField(fk, "relation", true)) ).name, this.pr.name);
	}
	
	
	public  model.Relation pr;
	
}
