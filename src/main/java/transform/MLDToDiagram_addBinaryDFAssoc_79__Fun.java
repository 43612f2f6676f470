/*
 * Predicate over the referenced relation's foreign keys: true when a key's name is among r's key
 * names. That makes addBinaryDFAssoc give a 0-1 link instead of 0-N.
 */
package transform;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Relation;

public class MLDToDiagram_addBinaryDFAssoc_79__Fun extends Function
{

	public MLDToDiagram_addBinaryDFAssoc_79__Fun( Relation r )
	{
		super( 1, 0 );
		this.r = r;
	}


	public Relation r;


	@Override
	public Object __hx_invoke1_o( double __fn_float1, Object __fn_dyn1 )
	{
		return this.r.key.indexOf( Runtime.toString( Runtime.getField( __fn_dyn1, "name", true ) ), null ) != -1;
	}
}
