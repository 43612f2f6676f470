/*
 * Single-argument predicate used with Lambda.exists by Method.isGeneric and cached in
 * __hx_current; it tests a parameter's classType with the rule Method applies to return types.
 */
package model;

// Predicate for Lambda.exists: true when a parameter's type is generic
public class Method_isGeneric_23__Fun extends haxe.lang.Function
{
	public Method_isGeneric_23__Fun()
	{
		super(1, 0);
	}
	
	
	public static Method_isGeneric_23__Fun __hx_current;
	
	@Override public Object __hx_invoke1_o(double floatArg, Object dynArg)
	{
		// The runtime hands the argument in dynArg, or in floatArg when dynArg is the undefined
		// marker.
		Field param = ( (( dynArg == haxe.lang.Runtime.undefined )) ? ((Field) ((Object) (Double.valueOf(floatArg))) ) : ((Field) (dynArg)) );
		// A type containing "<T>" is generic at once; otherwise only the exact type "T" counts.
		if (( haxe.lang.StringExt.indexOf(param.classType, "<T>", null) == -1 ))
		{
			return haxe.lang.Runtime.valEq(param.classType, "T");
		}
		
		return true;
	}
	
	
}
