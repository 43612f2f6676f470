/*
 * Feeds each Method, the captured classDiagram and showPrivate flags and the width so far from
 * maxWidth[0] into UMLToSVG.getMethodMaxWidth, keeping the returned width as the new running
 * value.
 */
package schema;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Method;

public class UMLToSVG_getMaxWidth_95__Fun extends Function{

	
	/**
	 * maxWidth needs at least one element; index 0 is read first.
	 */
	public UMLToSVG_getMaxWidth_95__Fun(boolean showPrivate, boolean classDiagram, int[] maxWidth) {
		super(1, 0);
		this.showPrivate = showPrivate;
		this.classDiagram = classDiagram;
		this.maxWidth = maxWidth;
	}
	@Override
	public Object __hx_invoke1_o(double numericArg, Object value) {
		final Method f = 
				  value == Runtime.undefined 
				? (Method) (Object) numericArg
				: (Method) value;
		// Writing to maxWidth[0] lets the caller's array keep the running width.
		maxWidth[0] = UMLToSVG.getMethodMaxWidth(
			f, classDiagram
		  , showPrivate, maxWidth[0]);		
		return null;
	}	
	
	public boolean showPrivate, classDiagram;	
	public int[] maxWidth;	
}
