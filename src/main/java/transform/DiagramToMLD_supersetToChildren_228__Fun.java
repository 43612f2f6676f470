package transform;

import haxe.lang.Function;

import model.Relation;

public class DiagramToMLD_supersetToChildren_228__Fun extends Function
{

	/**
	 * Function that removes the given foreign key from the foreign keys of the
	 * relation.
	 * 
	 * @param cr
	 */
	public DiagramToMLD_supersetToChildren_228__Fun( Relation cr )
	{
		super( 1, 0 );
		this.cr = cr;
	}


	public Relation cr;


	@Override
	public Object __hx_invoke1_o( double __fn_float1, Object __fn_dyn1 )
	{
		// Array.remove drops only the first matching entry; cr is changed in place and the result
		// is always null.
		cr.foreignKeys.remove( __fn_dyn1 );
		return null;
	}
}
