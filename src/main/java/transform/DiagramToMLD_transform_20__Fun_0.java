/*
 * Predicate used by that filter. It is true when the foreign key's referenced relation has a name
 * other than rName, so matching keys are dropped.
 */
package transform;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Relation;

public class DiagramToMLD_transform_20__Fun_0 extends Function
{

	public DiagramToMLD_transform_20__Fun_0( String rName )
	{
		super( 1, 0 );
		this.rName = rName;
	}


	public String rName;


	@Override
	public Object __hx_invoke1_o( double __fn_float1, Object __fn_dyn1 )
	{
		return !Runtime.valEq( ( ( Relation )Runtime.getField( __fn_dyn1, "relation", true ) ).name, this.rName );
	}
}
