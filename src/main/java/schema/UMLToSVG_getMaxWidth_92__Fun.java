/*
 * Per-field callback that raises a shared running width: each call passes the field, the captured
 * flags, whether set.id contains the field name, and the current maxWidth[0] to
 * UMLToSVG.getFieldMaxWidth.
 */
package schema;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Field;
import model.Set;

public class UMLToSVG_getMaxWidth_92__Fun extends Function{

	
	/**
	 * maxWidth needs at least one element, since index 0 is read and written.
	 */
	public UMLToSVG_getMaxWidth_92__Fun(boolean showPrivate, Set set, boolean classDiagram, int[] maxWidth) {
		super(1, 0);
		this.showPrivate = showPrivate;
		this.set = set;
		this.classDiagram = classDiagram;
		this.maxWidth = maxWidth;
	}
	@Override
	public Object __hx_invoke1_o(double numericArg, Object value) {
		final Field f = 
				  value == Runtime.undefined 
				? (Field) (Object) numericArg
				: (Field) value;
		// The running width lives in maxWidth[0], which the caller also holds, so results
		// accumulate across calls.
		maxWidth[0] = UMLToSVG.getFieldMaxWidth(
			f, classDiagram
		  , showPrivate, set.id.contains(f.name), maxWidth[0]);		
		return null;
	}	
	
	public boolean showPrivate, classDiagram;
	public Set set;
	public int[] maxWidth;	
}
