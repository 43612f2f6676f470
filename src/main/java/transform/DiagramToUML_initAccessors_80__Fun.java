/*
 * Callback for Lambda.iter over a set's navigation fields, passing each field with the held set to
 * DiagramToUML.setAccessors, same as for plain fields.
 */
package transform;

import haxe.lang.Function;

import model.Field;
import model.Set;

public class DiagramToUML_initAccessors_80__Fun extends Function
{

	public DiagramToUML_initAccessors_80__Fun( Set set1 )
	{
		super( 1, 0 );
		this.set1 = set1;
	}


	public Set set1;


	@Override
	public Object __hx_invoke1_o( double __fn_float1, Object __fn_dyn1 )
	{
		DiagramToUML.setAccessors( this.set1, ( Field )__fn_dyn1 );
		return null;
	}
}
