/*
 * Models a straight segment between two integer points, with a second pair of coordinates for card
 * text, plus the slope-intercept form y = m*x + b and axis tests. The constructors fill every
 * field, and getIntercept builds on getSlope. The methods prefixed __hx_ let the haxe.lang runtime
 * read, write and call members by their string name. Each one switches over a fixed set of names
 * and hands any other name to HxObject. The by-name set and get cover the ten int fields, and get
 * and invoke also cover the four query methods.
 */
package schema;

import haxe.lang.EmptyObject;
import haxe.lang.HxObject;

/**
 * x1..y2 are the segment's endpoints. cx1..cy2 start as copies of them and are separate fields, so
 * one pair can be moved without the other; card text is placed at cx2/cy2, and UMLToSVG also
 * places a card at cx1/cy1.
 */
public class Line extends HxObject
{
	/**
	 * Assigns nothing, so every coordinate stays 0. Such a Line is both vertical and horizontal,
	 * and getSlope gives NaN (0.0/0).
	 */
	public Line(EmptyObject empty)
	{
	}
	
	
	/**
	 * Delegates to the static initializer so the EmptyObject path and this path share one place
	 * where fields are set.
	 */
	public Line(int x1, int y1, int x2, int y2, int hOrientation, int vOrientation)
	{
		__hx_ctor_schema_Line(this, x1, y1, x2, y2, hOrientation, vOrientation);
	}
	
	
	protected static void __hx_ctor_schema_Line(Line __hx_this, int x1, int y1, int x2, int y2, int hOrientation, int vOrientation)
	{
		__hx_this.x1 = x1;
		__hx_this.y1 = y1;
		__hx_this.x2 = x2;
		__hx_this.y2 = y2;
		
		// Card anchors begin exactly on the endpoints. Only later writes, direct or through
		// __hx_setField, can move them apart.
		__hx_this.cx1 = x1;
		__hx_this.cy1 = y1;
		__hx_this.cx2 = x2;
		__hx_this.cy2 = y2;
		
		__hx_this.hOrientation = hOrientation;
		__hx_this.vOrientation = vOrientation;
	}
	
	
	/**
	 * The cast applies to the numerator only, so the division is floating point: (0,1) to (4,3)
	 * gives 2.0/4 = 0.5. When x1 == x2 the result is +/-Infinity, or NaN if the two points also
	 * coincide. The subtractions are int, so they wrap before the cast for coordinates near the
	 * int limits.
	 */
	public double getSlope()
	{
		return (double) (y2 - y1)/(x2 - x1);
	}
	
	
	/**
	 * Y-intercept b of y = m*x + b, taken from the second point. Example: (0,1) to (4,3) gives 3 -
	 * 0.5*4 = 1. It is infinite or NaN whenever getSlope is.
	 */
	public double getIntercept()
	{
		return y2 - getSlope()*x2;
	}
	
	
	/**
	 * Exact integer equality, with no tolerance. When this is true, getSlope and getIntercept give
	 * no finite value.
	 */
	public boolean isVertical()
	{
		return x1 == x2;
	}
	
	
	public boolean isHorizontal()
	{
		return y1 == y2;
	}
	
	
	public int x1;
	
	public int y1;
	
	public int x2;
	
	public int y2;
	
	public int cx1;
	
	public int cy1;
	
	public int cx2;
	
	public int cy2;
	
	/**
	 * Stored as passed to the constructor. Nothing in this class reads the two orientation fields
	 * except the by-name accessors below.
	 */
	public int vOrientation;
	
	public int hOrientation;
	
	
	/**
	 * Writes a numeric value to a field named by string. The (int) cast truncates toward zero, so
	 * 3.9 stores 3 and -3.9 stores -3; NaN stores 0 and out-of-range values clamp to the int
	 * limits. The original double, not the stored int, is returned. A null name is mapped to
	 * "null" first, because switching on a null String would throw NullPointerException.
	 */
	@Override public double __hx_setField_f(String field, double value, boolean handleProperties)
	{
		boolean __temp_executeDef22 = true;
		switch ((field==null) ? "null" : field)
		{
			case "vOrientation":
			{
				__temp_executeDef22 = false;
				this.vOrientation = ((int) (value) );
				return value;
			}
			
			
			case "x1":
			{
				__temp_executeDef22 = false;
				this.x1 = ((int) (value) );
				return value;
			}
			
			
			case "x2":
			{
				__temp_executeDef22 = false;
				this.x2 = ((int) (value) );
				return value;
			}
			
			
			case "y1":
			{
				__temp_executeDef22 = false;
				this.y1 = ((int) (value) );
				return value;
			}
			
			
			case "y2":
			{
				__temp_executeDef22 = false;
				this.y2 = ((int) (value) );
				return value;
			}
			
			
			case "cx1":
			{
				__temp_executeDef22 = false;
				this.cx1 = ((int) (value) );
				return value;
			}
			
			
			case "cx2":
			{
				__temp_executeDef22 = false;
				this.cx2 = ((int) (value) );
				return value;
			}
			
			
			case "cy1":
			{
				__temp_executeDef22 = false;
				this.cy1 = ((int) (value) );
				return value;
			}
			
			
			case "cy2":
			{
				__temp_executeDef22 = false;
				this.cy2 = ((int) (value) );
				return value;
			}
			
			
			case "hOrientation":
			{
				__temp_executeDef22 = false;
				this.hOrientation = ((int) (value) );
				return value;
			}
			
			
			// Method names and unknown names are not writable here and go to HxObject's handling.
			default:
			{
				__temp_executeDef22 = true;
			}
			
		}
		if (__temp_executeDef22)
		{
			return super.__hx_setField_f(field, value, handleProperties);
		}
		else
		{
			throw null;
		}
	}
	
	
	/**
	 * Same as the numeric setter, except the boxed value goes through Runtime.toInt, and the value
	 * is returned exactly as passed.
	 */
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		boolean __temp_executeDef23 = true;
		switch ((field==null) ? "null" : field)
		{
			case "vOrientation":
			{
				__temp_executeDef23 = false;
				this.vOrientation = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			case "x1":
			{
				__temp_executeDef23 = false;
				this.x1 = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			case "x2":
			{
				__temp_executeDef23 = false;
				this.x2 = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			case "y1":
			{
				__temp_executeDef23 = false;
				this.y1 = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			case "y2":
			{
				__temp_executeDef23 = false;
				this.y2 = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			case "cx1":
			{
				__temp_executeDef23 = false;
				this.cx1 = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			case "cx2":
			{
				__temp_executeDef23 = false;
				this.cx2 = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			case "cy1":
			{
				__temp_executeDef23 = false;
				this.cy1 = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			case "cy2":
			{
				__temp_executeDef23 = false;
				this.cy2 = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			case "hOrientation":
			{
				__temp_executeDef23 = false;
				this.hOrientation = ((int) (haxe.lang.Runtime.toInt((value))) );
				return value;
			}
			
			
			default:
			{
				__temp_executeDef23 = true;
			}
			
		}
		if (__temp_executeDef23)
		{
			return super.__hx_setField(field, value, handleProperties);
		}
		else
		{
			throw null;
		}
	}
	
	
	/**
	 * Fields come back as boxed Integers. The four method names return a Closure bound to this
	 * instance, so a caller can invoke getSlope later through the runtime. Any other name, with
	 * its throwErrors, isCheck and handleProperties flags, goes to HxObject.
	 */
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		boolean __temp_executeDef24 = true;
		switch ((field==null) ? "null" : field)
		{
			case "vOrientation":
			{
				__temp_executeDef24 = false;
				return this.vOrientation;
			}
			
			
			case "x1":
			{
				__temp_executeDef24 = false;
				return this.x1;
			}
			
			
			case "x2":
			{
				__temp_executeDef24 = false;
				return this.x2;
			}
			
			
			case "y1":
			{
				__temp_executeDef24 = false;
				return this.y1;
			}
			
			
			case "y2":
			{
				__temp_executeDef24 = false;
				return this.y2;
			}
			
			
			case "cx1":
			{
				__temp_executeDef24 = false;
				return this.cx1;
			}
			
			
			case "cx2":
			{
				__temp_executeDef24 = false;
				return this.cx2;
			}
			
			
			case "cy1":
			{
				__temp_executeDef24 = false;
				return this.cy1;
			}
			
			
			case "cy2":
			{
				__temp_executeDef24 = false;
				return this.cy2;
			}
			
			
			case "hOrientation":
			{
				__temp_executeDef24 = false;
				return this.hOrientation;
			}
			
			
			case "getIntercept":
			{
				__temp_executeDef24 = false;
				return (new haxe.lang.Closure(this, "getIntercept"));
			}
			
			
			case "getSlope":
			{
				__temp_executeDef24 = false;
				return (new haxe.lang.Closure(this, "getSlope"));
			}
			
			
			case "isHorizontal":
			{
				__temp_executeDef24 = false;
				return (new haxe.lang.Closure(this, "isHorizontal"));
			}
			
			
			case "isVertical":
			{
				__temp_executeDef24 = false;
				return (new haxe.lang.Closure(this, "isVertical"));
			}
			
			
			default:
			{
				__temp_executeDef24 = true;
			}
			
		}
		if (__temp_executeDef24)
		{
			return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
		}
		else
		{
			throw null;
		}
	}
	
	
	/**
	 * Numeric read: each int field widens to double, e.g. x1 = 7 gives 7.0. Method names are not
	 * listed here, so a request for one falls through to HxObject.
	 */
	@Override public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties)
	{
		boolean __temp_executeDef25 = true;
		switch ((field==null) ? "null" : field)
		{
			case "vOrientation":
			{
				__temp_executeDef25 = false;
				return (double) (this.vOrientation);
			}
			
			
			case "x1":
			{
				__temp_executeDef25 = false;
				return (double) (this.x1);
			}
			
			
			case "x2":
			{
				__temp_executeDef25 = false;
				return (double) (this.x2);
			}
			
			
			case "y1":
			{
				__temp_executeDef25 = false;
				return (double) (this.y1);
			}
			
			
			case "y2":
			{
				__temp_executeDef25 = false;
				return (double) (this.y2);
			}
			
			
			case "cx1":
			{
				__temp_executeDef25 = false;
				return (double) (this.cx1);
			}
			
			
			case "cx2":
			{
				__temp_executeDef25 = false;
				return (double) (this.cx2);
			}
			
			
			case "cy1":
			{
				__temp_executeDef25 = false;
				return (double) (this.cy1);
			}
			
			
			case "cy2":
			{
				__temp_executeDef25 = false;
				return (double) (this.cy2);
			}
			
			
			case "hOrientation":
			{
				__temp_executeDef25 = false;
				return (double) (this.hOrientation);
			}
			
			
			default:
			{
				__temp_executeDef25 = true;
			}
			
		}
		if (__temp_executeDef25)
		{
			return super.__hx_getField_f(field, throwErrors, handleProperties);
		}
		else
		{
			throw null;
		}
	}
	
	
	/**
	 * dynargs is not read, since all four methods take no arguments. Results come back boxed, as a
	 * Double or a Boolean.
	 */
	@Override public Object __hx_invokeField(String field, Object[] dynargs)
	{
		boolean __temp_executeDef26 = true;
		switch ((field==null) ? "null" : field)
		{
			case "getIntercept":
			{
				__temp_executeDef26 = false;
				return this.getIntercept();
			}
			
			
			case "getSlope":
			{
				__temp_executeDef26 = false;
				return this.getSlope();
			}
			
			
			case "isHorizontal":
			{
				__temp_executeDef26 = false;
				return this.isHorizontal();
			}
			
			
			case "isVertical":
			{
				__temp_executeDef26 = false;
				return this.isVertical();
			}
			
			
			default:
			{
				__temp_executeDef26 = true;
			}
			
		}
		if (__temp_executeDef26)
		{
			return super.__hx_invokeField(field, dynargs);
		}
		else
		{
			throw null;
		}
	}
	
	
	/**
	 * Adds the ten field names to the caller's array, then lets HxObject append its own. The four
	 * methods are not listed, because this enumerates data fields only.
	 */
	@Override public void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		baseArr.push("hOrientation");
		baseArr.push("vOrientation");
		baseArr.push("cy2");
		baseArr.push("cx2");
		baseArr.push("cy1");
		baseArr.push("cx1");
		baseArr.push("y2");
		baseArr.push("x2");
		baseArr.push("y1");
		baseArr.push("x1");
		super.__hx_getFields(baseArr);
	}
	
	
	public static Object __meta__;
	static 
	{
		Object _hx___meta__ = null;
		haxe.lang.DynamicObject res = null;
		res = new haxe.lang.DynamicObject(new java.lang.String[]{"SuppressWarnings"}, new java.lang.Object[]{new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{"checkstyle:ParameterNumber"})}, new java.lang.String[]{}, new double[]{});
		res = new haxe.lang.DynamicObject(new java.lang.String[]{"_"}, new java.lang.Object[]{res}, new java.lang.String[]{}, new double[]{});
		res = new haxe.lang.DynamicObject(new java.lang.String[]{"fields"}, new java.lang.Object[]{res}, new java.lang.String[]{}, new double[]{});
		_hx___meta__ = res;
		Line.__meta__ = _hx___meta__;
	}
}
