/*
 * Function object that, when called with one value, removes from the held MLD's relations the
 * entry stored under that value's string form.
 */
package transform;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.MLD;

public class DiagramToMLD_transform_18__Fun extends Function
{

	public DiagramToMLD_transform_18__Fun( MLD mld )
	{
		super( 1, 0 );
		this.mld = mld;
	}


	public MLD mld;


	@Override
	public Object __hx_invoke1_o( double __fn_float1, Object __fn_dyn1 )
	{
		this.mld.relations.remove( Runtime.toString( __fn_dyn1 ) );
		return null;
	}
}
