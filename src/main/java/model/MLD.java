/*
 * MLD keeps a string-keyed map of Relation objects with an int width and height. toString walks
 * the map and renders each relation with either toUnivString or toENString, one per line. The
 * overridden __hx_ methods expose relations, width, height and toString by name to the haxe
 * runtime, with width and height also on the numeric path.
 */
package model;

import haxe.lang.HxObject;

public class MLD extends HxObject
{
	/**
	 * relations stays null on this path, so it must be assigned before toString walks it.
	 */
	public MLD(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public MLD()
	{
		model.MLD.__hx_ctor_model_MLD(this);
	}
	
	
	/**
	 * Only the map is created here; width and height keep their default of 0.
	 */
	protected static void __hx_ctor_model_MLD(model.MLD mld)
	{
		mld.relations = new haxe.ds.StringMap<Relation>();
	}
	
	
	public haxe.ds.StringMap<Relation> relations;
	
	public int width;
	
	public int height;
	
	/**
	 * Lines follow the map iterator's order; an empty map gives "", and two relations give
	 * "first\nsecond" with no trailing newline.
	 */
	public String toString(Object univ)
	{
		// A missing argument counts as true, so toString() and toString(null) both use the univ
		// form.
		boolean isUniv = ( (( univ == null )) ? (true) : (haxe.lang.Runtime.toBool((Boolean) univ)) );
		haxe.root.Array<String> allRelations = new haxe.root.Array<String>();
		Object it = haxe.lang.Runtime.callField((Object) this.relations, "iterator", (Object[]) null);
		while (haxe.lang.Runtime.toBool((Boolean) haxe.lang.Runtime.callField(it, "hasNext", (Object[]) null)))
		{
			model.Relation relation = ((model.Relation) (haxe.lang.Runtime.callField(it, "next", (Object[]) null)) );
			allRelations.push(( (( isUniv )) ? (relation.toUnivString()) : (relation.toENString()) ));
		}
		
		return allRelations.join("\n");
	}
	
	
	/**
	 * Both numeric writes truncate toward zero through the int cast, so 10.9 becomes 10.
	 */
	@Override public double __hx_setField_f(String field, double value, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "height":
				{
					this.height = ((int) (value) );
					return value;
				}
				
				
				case "width":
				{
					this.width = ((int) (value) );
					return value;
				}
				
			}
		}
		
		return super.__hx_setField_f(field, value, handleProperties);
	}
	
	
	/**
	 * relations is cast to StringMap without a check; width and height go through Runtime.toInt.
	 */
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "height":
				{
					this.height = haxe.lang.Runtime.toInt(value);
					return value;
				}
				
				
				case "relations":
				{
					this.relations = ((haxe.ds.StringMap<model.Relation>) (value) );
					return value;
				}
				
				
				case "width":
				{
					this.width = haxe.lang.Runtime.toInt(value);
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
				
				case "toString":
				{
					return new haxe.lang.Closure(this, "toString");
				}
				
				
				case "height":
				{
					return this.height;
				}
				
				
				case "relations":
				{
					return this.relations;
				}
				
				
				case "width":
				{
					return this.width;
				}
				
			}
		}
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
	}
	
	
	@Override public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "height":
				{
					return ((double) (this.height) );
				}
				
				
				case "width":
				{
					return ((double) (this.width) );
				}
				
			}
		}
		
		return super.__hx_getField_f(field, throwErrors, handleProperties);
	}
	
	
	@Override public Object __hx_invokeField(String field, Object[] dynargs)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "toString":
				{
					// A call with no arguments passes null, which selects the univ rendering.
					return this.toString(( (( dynargs.length > 0 )) ? (dynargs[0]) : (null) ));
				}
				
			}
		}
		
		return super.__hx_invokeField(field, dynargs);
	}
	
	
	/**
	 * Registers the three data field names before the superclass adds its own.
	 */
	@Override public void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		baseArr.push("height");
		baseArr.push("width");
		baseArr.push("relations");
		super.__hx_getFields(baseArr);
	}
	
	
}
