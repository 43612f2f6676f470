/*
 * Method extends Field with a list of parameters, each of them also a Field. It passes name,
 * returnType, visibility and isStatic to Field's initialiser, and toUMLString later prints
 * className as the method name and classType as the return type. isGeneric treats a return type or
 * parameter type as generic when it contains "<T>" or is exactly "T", and it delegates the
 * parameter check to a cached Method_isGeneric_23__Fun predicate.
 */
package model;

public class Method extends Field
{
	/**
	 * params stays null here, so toUMLString and isGeneric need it assigned before use.
	 */
	public Method(haxe.lang.EmptyObject empty)
	{
		super(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	/**
	 * Field's own constructor runs in its empty form; all real setup happens in
	 * __hx_ctor_model_Method.
	 */
	public Method(String name, String returnType, Object visibility, Object isStatic)
	{
		super(haxe.lang.EmptyObject.EMPTY);
		model.Method.__hx_ctor_model_Method(this, name, returnType, visibility, isStatic);
	}
	
	
	protected static void __hx_ctor_model_Method(model.Method method, String name, String returnType, Object visibility, Object isStatic)
	{
		// A null isStatic means non-static and a null visibility means ACCESS_UNSET.
		Field.__hx_ctor_model_Field(method, name, returnType, ( (( visibility == null )) ? (model.Field.ACCESS_UNSET) : (haxe.lang.Runtime.toInt(visibility)) ), ( (( isStatic == null )) ? (false) : (haxe.lang.Runtime.toBool((Boolean) isStatic)) ));
		// Starts empty; parameters are added by pushing Field entries onto it.
		method.params = new haxe.root.Array<Field>();
	}
	
	
	public haxe.root.Array<Field> params;
	
	/**
	 * For example, name "add" with params a:int and b:int and return type "int" gives the symbol,
	 * then " add(a:Int, b:Int) : Int".
	 */
	@Override public String toUMLString()
	{
		String str = model.Field.getVisibilitySymbol(this.visibility) + " " + this.className + "(";
		haxe.root.Array<String> strParams = new haxe.root.Array<String>();
		Object it = haxe.lang.Runtime.callField((Object) this.params, "iterator", (Object[]) null);
		while (haxe.lang.Runtime.toBool((Boolean) haxe.lang.Runtime.callField(it, "hasNext", (Object[]) null)))
		{
			Field param = ((Field) (haxe.lang.Runtime.callField(it, "next", (Object[]) null)) );
			// Each parameter prints as its className and classType, joined by a colon.
			strParams.push(param.className + ":" + param.classType);
		}
		
		str = str + strParams.join(", ");
		str = str + ")";
		// An empty return type drops the " : " part, giving for example "+ run()" once the symbol
		// is prefixed.
		if (( ! (haxe.lang.Runtime.valEq(this.classType, "")) ))
		{
			str = str + " : " + this.classType;
		}
		
		return str;
	}
	
	
	/**
	 * Return type "List<T>" or "T" gives true without looking at params; "Tree" gives true only if
	 * some parameter type matches the same rule, and "TT" does not match.
	 */
	public boolean isGeneric()
	{
		if (( ( haxe.lang.StringExt.indexOf(this.classType, "<T>", null) == -1 ) && ( ! (haxe.lang.Runtime.valEq(this.classType, "T")) ) ))
		{
			// Generic when any parameter has a generic type; the predicate instance is cached
			return haxe.lang.Runtime.toBool(haxe.root.Lambda.exists(this.params, ( (( Method_isGeneric_23__Fun.__hx_current != null )) ? (Method_isGeneric_23__Fun.__hx_current) : (Method_isGeneric_23__Fun.__hx_current = new Method_isGeneric_23__Fun()) )));
		}
		
		return true;
	}
	
	
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "params":
				{
					this.params = ((haxe.root.Array<Field>) (value) );
					return value;
				}
				
			}
		}
		
		return super.__hx_setField(field, value, handleProperties);
	}
	
	
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "params":
				{
					return this.params;
				}
				
				
				case "isGeneric":
				{
					return new haxe.lang.Closure(this, "isGeneric");
				}
				
				
				case "toUMLString":
				{
					return new haxe.lang.Closure(this, "toUMLString");
				}
				
			}
		}
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
	}
	
	
	@Override public Object __hx_invokeField(String field, Object[] dynargs)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "isGeneric":
				{
					return this.isGeneric();
				}
				
				
				case "toUMLString":
				{
					// toUMLString is dispatched through Runtime.slowCallField rather than a direct
					// call.
					return haxe.lang.Runtime.slowCallField(this, field, dynargs);
				}
				
			}
		}
		
		return super.__hx_invokeField(field, dynargs);
	}
	
	
	/**
	 * Adds only "params"; the inherited Field names are appended by the superclass.
	 */
	@Override public void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		baseArr.push("params");
		super.__hx_getFields(baseArr);
	}
	
	
}
