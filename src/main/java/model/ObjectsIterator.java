/*
 * Walks a snapshot of a diagram's sets followed by its associations, one element per call. The
 * constructor copies both collections into arrays and concatenates them into objects, so later
 * changes to the diagram are not seen. hasNext and next share the cursor i. Callers check hasNext
 * before each next, and each next moves the cursor one step. The __hx_ methods expose objects, i
 * and both methods by name, which lets the runtime drive this object as an iterator.
 */
package model;

import haxe.lang.HxObject;

@SuppressWarnings("unchecked")
public class ObjectsIterator extends HxObject
{
	public ObjectsIterator(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public ObjectsIterator(model.Diagram diagram)
	{
		model.ObjectsIterator.__hx_ctor_model_ObjectsIterator(this, diagram);
	}
	
	
	protected static void __hx_ctor_model_ObjectsIterator(model.ObjectsIterator iterator, model.Diagram diagram)
	{
		haxe.root.Array<model.Set> sets = haxe.root.Lambda.array(diagram.sets);
		// Sets come first and associations after them. With 2 sets and 3 associations, indices 0
		// to 1 give sets and 2 to 4 give associations.
		iterator.objects = haxe.root.Lambda.concat(sets, haxe.root.Lambda.array(diagram.associations));
		iterator.i = 0;
	}
	
	
	public boolean hasNext()
	{
		// True while the cursor has not reached the end. For an empty diagram, i equals length 0
		// at once and nothing is returned.
		return ( this.i != this.objects.length );
	}
	
	
	public model.Set next()
	{
		// Advances first and then reads the element just passed, so the first call returns
		// objects[0] and leaves i at 1.
		this.i++;
		return objects.__get((i - 1));
	}
	
	
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		if (field == null)
		{
			return super.__hx_setField(field, value, handleProperties);
		}
		
		switch (field)
		{
			case "objects":
			{
				this.objects = ((haxe.root.Array<model.Set>) (value) );
				return value;
			}
			
			
			case "i":
			{
				// Setting i by name moves the cursor, and the next call to next then returns
				// objects[i].
				this.i = ((int) (haxe.lang.Runtime.toInt(value)) );
				return value;
			}
			
			
			default:
			{
				return super.__hx_setField(field, value, handleProperties);
			}
			
		}
		
	}
	
	
	@Override public double __hx_setField_f(String field, double value, boolean handleProperties)
	{
		if (field == null)
		{
			return super.__hx_setField_f(field, value, handleProperties);
		}
		
		switch (field)
		{
			case "i":
			{
				this.i = ((int) (value) );
				return value;
			}
			
			
			default:
			{
				return super.__hx_setField_f(field, value, handleProperties);
			}
			
		}
		
	}
	
	
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		if (field == null)
		{
			return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
		}
		
		switch (field)
		{
			case "objects":
			{
				return this.objects;
			}
			
			
			case "i":
			{
				return this.i;
			}
			
			
			case "hasNext":
			{
				return ((haxe.lang.Function) (new haxe.lang.Closure(this, "hasNext")) );
			}
			
			
			case "next":
			{
				return ((haxe.lang.Function) (new haxe.lang.Closure(this, "next")) );
			}
			
			
			default:
			{
				return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
			}
			
		}
		
	}
	
	
	@Override public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties)
	{
		if (field == null)
		{
			return super.__hx_getField_f(field, throwErrors, handleProperties);
		}
		
		switch (field)
		{
			case "i":
			{
				return this.i;
			}
			
			
			default:
			{
				return super.__hx_getField_f(field, throwErrors, handleProperties);
			}
			
		}
		
	}
	
	
	@Override public Object __hx_invokeField(String field, Object[] dynargs)
	{
		if (field == null)
		{
			return super.__hx_invokeField(field, dynargs);
		}
		
		switch (field)
		{
			case "hasNext":
			{
				return this.hasNext();
			}
			
			
			case "next":
			{
				return this.next();
			}
			
			
			default:
			{
				return super.__hx_invokeField(field, dynargs);
			}
			
		}
		
	}
	
	
	@Override public void __hx_getFields(haxe.root.Array<String> baseArr)
	{
		baseArr.push("i");
		baseArr.push("objects");
		super.__hx_getFields(baseArr);
	}
	
	
	/**
	 * Built once by the constructor; its length bounds the cursor.
	 */
	public haxe.root.Array<model.Set> objects;
	
	/**
	 * Index of the element that next will return, counting from 0.
	 */
	public int i;
	
}
