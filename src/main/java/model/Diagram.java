/*
 * Holds a diagram's objects in two string-keyed maps, one for plain sets and one for associations,
 * together with the size of the grid they are laid out on. getObj looks a key up across both maps,
 * iterator hands out a ModelObjectsIterator-style walk via ObjectsIterator, and getGrid and
 * loadGrid convert between the objects' own row and col positions and a height-by-width table.
 * loadGrid resets width, height and every placed object's coordinates from a table, and getGrid
 * rebuilds a table from those coordinates, so the two are meant to be used as a round trip. The
 * __hx_ methods expose the fields and methods by name for dynamic access.
 */
package model;

import haxe.ds.StringMap;
import haxe.lang.Closure;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.Runtime;
import haxe.root.Array;

public class Diagram extends HxObject {
	public Diagram(EmptyObject empty) {
	}
	
	public Diagram() {
		model.Diagram.__hx_ctor_model_Diagram(this);
	}
	
	
	protected static void __hx_ctor_model_Diagram(model.Diagram diagram) {
		diagram.sets = new haxe.ds.StringMap<model.Set>();
		diagram.associations = new haxe.ds.StringMap<model.Association>();
		// An empty diagram has a 0 by 0 grid, so getGrid on it returns an empty table.
		diagram.width = (diagram.height = 0);
	}
	
	
	public haxe.ds.StringMap<model.Set> sets;
	public haxe.ds.StringMap<model.Association> associations;
	public int width;
	public int height;
	/**
	 * Sets are searched before associations, so a key present in both maps yields the set; a key
	 * in neither yields null.
	 */
	public model.Set getObj(String key) {
		model.Set o = ((model.Set) (this.sets.get(key)) );
		if (Runtime.eq((o), null)) {
			o = ((model.Set) (this.associations.get(key)) );
		}
		
		return o;
	}
	
	
	public Object iterator() {
		return new model.ObjectsIterator(((model.Diagram) (this) ));
	}
	
	
	/**
	 * First builds height rows, each holding width null cells, then places every object the
	 * iterator yields at its own row and col. This relies on each object's row and col lying
	 * inside height and width; cells with no object stay null.
	 */
	public haxe.root.Array<haxe.root.Array<model.Set>> getGrid() {
		haxe.root.Array<haxe.root.Array<model.Set>> grid = new haxe.root.Array<haxe.root.Array<model.Set>>(new haxe.root.Array[]{  });
		{
			int row = 0;
			int rowCount = this.height;
			while (( row < rowCount )) {
				row++;
				haxe.root.Array<model.Set> cells = new haxe.root.Array<model.Set>(new model.Set[]{  });
				{
					int col = 0;
					int colCount = this.width;
					while (( col < colCount )) {
						col++;
						cells.push(null);
					}
					
				}
				
				grid.push(cells);
			}
			
		}
		
		Object objects = ( this.iterator() );
		// The iterator is an untyped Object, so hasNext and next are called by name through the
		// runtime and the result of next is cast to Set.
		while (Runtime.toBool(((Boolean) (Runtime.callField((objects), "hasNext", null)) ))) {
			model.Set set = ((model.Set) (Runtime.callField((objects), "next", null)) );
			grid.__get(set.row).__set(set.col, set);
		}
		
		return grid;
	}
	
	
	/**
	 * Takes its height from the number of rows and its width from the first row only, 0 when there
	 * are no rows. Each non-null cell is then told its position: in a 2-row, 3-column table, the
	 * object at g[1][2] gets row 1 and col 2. Rows are walked to their own length, so a row longer
	 * than the first still has all its cells numbered.
	 */
	public void loadGrid(haxe.root.Array<haxe.root.Array<model.Set>> g) {
		this.height = g.length;
		this.width = ((this.height == 0) ? 0 : g.__get(0).length);
		{
			int nextRow = 0;
			int rowCount = g.length;
			while (( nextRow < rowCount )) {
				int i = nextRow++;
				{
					int nextCol = 0;
					int colCount = g.__get(i).length;
					while (( nextCol < colCount )) {
						int j = nextCol++;
						if (!(Runtime.eq((g.__get(i).__get(j)), null))) {
							g.__get(i).__get(j).row = i;
							g.__get(i).__get(j).col = j;
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Float entry point for the two int fields; the cast to int drops any fractional part, so 2.9
	 * is stored as 2.
	 */
	@Override public double __hx_setField_f(String field, double value, boolean handleProperties) {
		if (field != null) {
			switch (field) {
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
	
	
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "height":
				{
					this.height = Runtime.toInt(value);
					return value;
				}
				
				
				case "sets":
				{
					this.sets = ((haxe.ds.StringMap<model.Set>) (value) );
					return value;
				}
				
				
				case "width":
				{
					this.width = Runtime.toInt(value);
					return value;
				}
				
				
				case "associations":
				{
					this.associations = ((haxe.ds.StringMap<model.Association>) (value) );
					return value;
				}
				
			}
		}
		
		return super.__hx_setField(field, value, handleProperties) ;
	}
	
	
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "getObj":
				{
					return new Closure(this, "getObj");
				}
				
				
				case "height":
				{
					return this.height;
				}
				
				
				case "getGrid":
				{
					return new Closure(this, "getGrid");
				}
				
				
				case "sets":
				{
					return this.sets;
				}
				
				
				case "width":
				{
					return this.width;
				}
				
				
				case "iterator":
				{
					return new Closure(this, "iterator");
				}
				
				
				case "associations":
				{
					return this.associations;
				}
				
				
				case "loadGrid":
				{
					return new Closure(this, "loadGrid");
				}
				
			}
		}
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties) ;
	}
	
	
	@Override public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties) {
		if (field != null) {
			switch (field) {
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
	
	
	/**
	 * getObj converts its one argument to a string before the lookup; loadGrid has no result and
	 * returns null.
	 */
	@Override public Object __hx_invokeField(String field, Object[] dynargs) {
		if (field != null) {
			switch (field) {
				case "getObj":
				{
					return this.getObj(Runtime.toString(dynargs[0]));
				}
				
				
				case "getGrid":
				{
					return this.getGrid();
				}
				
				
				case "loadGrid":
				{
					this.loadGrid(((haxe.root.Array<haxe.root.Array<model.Set>>) (dynargs[0]) ));
					return null;
				}
				
				
				case "iterator":
				{
					return this.iterator();
				}
				
			}
		}
		
		return super.__hx_invokeField(field, dynargs);
	}
	
	
	@Override public void __hx_getFields(Array<String> baseArr) {
		baseArr.push("height");
		baseArr.push("width");
		baseArr.push("associations");
		baseArr.push("sets");
		super.__hx_getFields(baseArr);
	}
	
	
}
