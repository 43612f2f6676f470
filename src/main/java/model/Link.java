/*
 * Link holds one end of an association: a Set, a role name, a min and max cardinality, three flags
 * and an int visibility. Setting the role through set_role also stores classRole, which is the
 * role passed through Obj.fixName. getMCDCards and getUMLCards turn the min and max strings into
 * two notations, and in both a pair of "X" values means no cardinality at all. The overridden
 * __hx_ methods let the haxe runtime read, write and invoke members by name. Writes to "role" keep
 * classRole in step only when they pass through set_role.
 */
package model;

import haxe.lang.DynamicObject;
import haxe.lang.HxObject;
import haxe.root.Array;

public class Link extends HxObject
{
	/**
	 * Leaves every field at its Java default (null, false, 0), so classRole stays null until
	 * set_role or a reflective write sets it.
	 */
	public Link(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public Link(Set set, String role, String min, String max, boolean isWeak, boolean isAgregate, boolean hasArrow, int visibility)
	{
		model.Link.__hx_ctor_model_Link(this, set, role, min, max, isWeak, isAgregate, hasArrow, visibility);
	}
	
	
	/**
	 * Shared initialiser for the full constructor; role goes through set_role so classRole is
	 * derived at once, while the other arguments are stored unchanged.
	 */
	protected static void __hx_ctor_model_Link(model.Link link, Set set, String role, String min, String max, boolean isWeak, boolean isAgregate, boolean hasArrow, int visibility)
	{
		link.set = set;
		link.set_role(role);
		link.min = min;
		link.max = max;
		link.isWeak = isWeak;
		link.isAgregate = isAgregate;
		link.hasArrow = hasArrow;
		link.visibility = visibility;
	}
	
	
	public Set set;
	
	public String role;
	
	/**
	 * Derived from role by set_role; a reflective write to "role" with handleProperties false
	 * leaves it holding the old value.
	 */
	public String classRole;
	
	public String min;
	
	public String max;
	
	public boolean isWeak;
	
	public boolean isAgregate;
	
	public boolean hasArrow;
	
	public int visibility;
	
	/**
	 * Stores the raw role, recomputes classRole from it and returns the raw role.
	 */
	public String set_role(String v)
	{
		this.role = v;
		this.classRole = model.Obj.fixName(v, null);
		return this.role;
	}
	
	
	/**
	 * Only the pair "X","X" yields an empty string; any other pair is joined as is, so "0","N"
	 * gives "0,N" and "X","N" gives "X,N".
	 */
	public String getMCDCards()
	{
		if (( haxe.lang.Runtime.valEq(this.min, "X") && haxe.lang.Runtime.valEq(this.max, "X") ))
		{
			return "";
		}
		
		return this.min + "," + this.max;
	}
	
	
	/**
	 * Returns "" for the pair "X","X"; equal bounds print once ("1","1" gives "1"); "0","N"
	 * collapses to "*"; any other pair becomes a range.
	 */
	public String getUMLCards()
	{
		String ret = "";
		if (( ! (( haxe.lang.Runtime.valEq(this.min, "X") && haxe.lang.Runtime.valEq(this.max, "X") )) ))
		{
			// Checked before the "0".."N" case, so "N","N" gives "N" with no replacement of N.
			if (haxe.lang.Runtime.valEq(this.min, this.max))
			{
				ret = this.min;
			}
			else if (( haxe.lang.Runtime.valEq(this.min, "0") && haxe.lang.Runtime.valEq(this.max, "N") ))
			{
				ret = "*";
			}
			else
			{
				// Only max has N replaced by *, so "1","N" gives "1..*" and "0","5" gives "0..5".
				ret = this.min + ".." + haxe.root.StringTools.replace(this.max, "N", "*");
			}
			
		}
		
		return ret;
	}
	
	
	/**
	 * Only visibility takes the numeric path; the cast drops the fraction, so 2.7 is stored as 2.
	 */
	@Override public double __hx_setField_f(String field, double value, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "visibility":
				{
					this.visibility = ((int) (value) );
					return value;
				}
				
			}
		}
		
		return super.__hx_setField_f(field, value, handleProperties);
	}
	
	
	/**
	 * Each known name is stored with a runtime conversion to the field's type, and the written
	 * value is returned; any other name falls through to the superclass.
	 */
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "isWeak":
				{
					this.isWeak = haxe.lang.Runtime.toBool((Boolean) value);
					return value;
				}
				
				
				case "classRole":
				{
					this.classRole = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "max":
				{
					this.max = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "min":
				{
					this.min = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "set":
				{
					this.set = ((Set) (value) );
					return value;
				}
				
				
				case "role":
				{
					// With handleProperties true the write goes through set_role, which recomputes
					// classRole; otherwise only role changes.
					if (handleProperties)
					{
						this.set_role(haxe.lang.Runtime.toString(value));
						return value;
					}
					else
					{
						this.role = haxe.lang.Runtime.toString(value);
					}
					
					return value;
				}
				
				
				case "hasArrow":
				{
					this.hasArrow = haxe.lang.Runtime.toBool((Boolean) value);
					return value;
				}
				
				
				case "isAgregate":
				{
					this.isAgregate = haxe.lang.Runtime.toBool((Boolean) value);
					return value;
				}
				
				
				case "visibility":
				{
					this.visibility = haxe.lang.Runtime.toInt(value);
					return value;
				}
				
			}
		}
		
		return super.__hx_setField(field, value, handleProperties);
	}
	
	
	/**
	 * Data fields return their values; method names return a Closure bound to this link that can
	 * be invoked later; any other name goes to the superclass.
	 */
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "isWeak":
				{
					return this.isWeak;
				}
				
				
				case "classRole":
				{
					return this.classRole;
				}
				
				
				case "max":
				{
					return this.max;
				}
				
				
				case "min":
				{
					return this.min;
				}
				
				
				case "set":
				{
					return this.set;
				}
				
				
				case "role":
				{
					return this.role;
				}
				
				
				case "hasArrow":
				{
					return this.hasArrow;
				}
				
				
				case "getMCDCards":
				{
					return new haxe.lang.Closure(this, "getMCDCards");
				}
				
				
				case "isAgregate":
				{
					return this.isAgregate;
				}
				
				
				case "set_role":
				{
					return new haxe.lang.Closure(this, "set_role");
				}
				
				
				case "getUMLCards":
				{
					return new haxe.lang.Closure(this, "getUMLCards");
				}
				
				
				case "visibility":
				{
					return this.visibility;
				}
				
			}
		}
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
	}
	
	
	/**
	 * Numeric read path; visibility is widened to double and every other name is left to the
	 * superclass.
	 */
	@Override public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "visibility":
				{
					return ((double) (this.visibility) );
				}
				
			}
		}
		
		return super.__hx_getField_f(field, throwErrors, handleProperties);
	}
	
	
	/**
	 * set_role takes dynargs[0] converted to a string, so a call with no arguments would index
	 * past the array.
	 */
	@Override public Object __hx_invokeField(String field, Object[] dynargs)
	{
		if (field != null)
		{
			switch (field)
			{
				
				case "getMCDCards":
				{
					return this.getMCDCards();
				}
				
				
				case "set_role":
				{
					return this.set_role(haxe.lang.Runtime.toString(dynargs[0]));
				}
				
				
				case "getUMLCards":
				{
					return this.getUMLCards();
				}
				
			}
		}
		
		return super.__hx_invokeField(field, dynargs);
	}
	
	
	/**
	 * Adds the names of the nine data fields before the superclass appends its own.
	 */
	@Override public void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		baseArr.push("visibility");
		baseArr.push("hasArrow");
		baseArr.push("isAgregate");
		baseArr.push("isWeak");
		baseArr.push("max");
		baseArr.push("min");
		baseArr.push("classRole");
		baseArr.push("role");
		baseArr.push("set");
		super.__hx_getFields(baseArr);
	}
	
	
	// Runtime metadata: the constructor carries @SuppressWarnings("checkstyle:ParameterNumber")
	public static Object __meta__;
	/**
	 * Built once at class load, as nested DynamicObjects: "fields" maps to "_", then to
	 * "SuppressWarnings", then to a one-element array.
	 */
	static
	{
		model.Link.__meta__ = new DynamicObject(new String[]{"fields"}, new Object[]{new DynamicObject(new String[]{"_"}, new Object[]{new DynamicObject(new String[]{"SuppressWarnings"}, new Object[]{new Array<Object>(new Object[]{"checkstyle:ParameterNumber"})}, new String[0], new double[0])}, new String[0], new double[0])}, new String[0], new double[0]);
	}
}
