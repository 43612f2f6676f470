package transform;

import haxe.lang.Function;
import haxe.root.Array;

import model.Relation;

public class DiagramToMLD_transform_17__Fun extends Function
{

	/**
	 * Function that collects the names of all relations that have no foreign
	 * key and whose fields all belong to the key.
	 * 
	 * @param unneeded
	 */
	public DiagramToMLD_transform_17__Fun( Array<String> unneeded )
	{
		super( 1, 0 );
		this.unneeded = unneeded;
	}


	public Array<String> unneeded;


	@Override
	public Object __hx_invoke1_o( double __fn_float1, Object __fn_dyn1 )
	{
		Relation r = ( Relation )__fn_dyn1;
		// Compares counts only, so it assumes key names come from fields without repeats; matching
		// relations hold nothing beyond their key.
		if ( r.foreignKeys.length == 0 && r.key.length == r.fields.length ) {
			// Only names are collected, into the shared array, so no relation is removed while the
			// relations are being iterated.
			this.unneeded.push( r.name );
		}
		return null;
	}
}
