/*
 * Predicate for Obj.getField: keeps the searched name and answers, for each Field passed in,
 * whether its name equals it by value.
 */
package model;

import haxe.lang.Function;

@SuppressWarnings("unchecked")
public class Obj_getField_27__Fun extends Function
{
	public Obj_getField_27__Fun(String fName)
	{
		super(1, 0);
		this.fName = fName;
	}
	
	
	@Override public Object __hx_invoke1_o(double floatArg, Object dynArg)
	{
		model.Field field = ( (dynArg == haxe.lang.Runtime.undefined) ? ((model.Field) (((Object) (floatArg) )) ) : ((model.Field) (dynArg) ) );
		return haxe.lang.Runtime.valEq(field.name, this.fName);
	}
	
	
	public String fName;
	
}
