/*
 * Function object that, for each relation it is called with, keeps only those foreign keys that do
 * not reference the relation named rName.
 */
package transform;

import haxe.lang.Function;
import haxe.root.Lambda;

import model.Relation;

public class DiagramToMLD_transform_20__Fun extends Function
{

	public DiagramToMLD_transform_20__Fun( String rName )
	{
		super( 1, 0 );
		this.rName = rName;
	}


	public String rName;


	@Override
	public Object __hx_invoke1_o( double __fn_float1, Object __fn_dyn1 )
	{
		Relation r = ( Relation )__fn_dyn1;
		// Lambda.filter returns a new collection, so the result is assigned back to foreignKeys
		// rather than the old one being edited.
		r.foreignKeys = Lambda.filter( r.foreignKeys, new DiagramToMLD_transform_20__Fun_0( this.rName ) );
		return null;
	}
}
