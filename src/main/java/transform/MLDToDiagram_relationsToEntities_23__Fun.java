/*
 * Predicate for Lambda.find over a relation's foreign keys: true when a key's name equals field
 * f's name. relationsToEntities then leaves f out of the set's fields and id.
 */
package transform;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Field;

public class MLDToDiagram_relationsToEntities_23__Fun extends Function
{

	public MLDToDiagram_relationsToEntities_23__Fun( Field f )
	{
		super( 1, 0 );
		this.f = f;
	}


	public Field f;


	@Override
	public Object __hx_invoke1_o( double __fn_float1, Object __fn_dyn1 )
	{
		return Runtime.valEq( Runtime.toString( Runtime.getField( __fn_dyn1, "name", true ) ), this.f.name );
	}
}
