/*
 * Per-method callback that updates a running width in maxWidth[0] from UMLToSVG.getMethodMaxWidth,
 * given the captured classDiagram and showPrivate flags; unlike the field variants, no set
 * membership is passed.
 */
package schema;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Method;

public class UMLToSVG_getMaxWidth_96__Fun extends Function{

	
	public UMLToSVG_getMaxWidth_96__Fun(boolean showPrivate, boolean classDiagram, int[] maxWidth) {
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
		// The one-element maxWidth array carries the width across calls to the caller.
		maxWidth[0] = UMLToSVG.getMethodMaxWidth(
			f, classDiagram
		  , showPrivate, maxWidth[0]);		
		// The null return carries nothing; the width stays in the array.
		return null;
	}	
	
	public boolean showPrivate, classDiagram;	
	public int[] maxWidth;	
}
