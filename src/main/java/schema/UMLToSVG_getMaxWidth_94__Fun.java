/*
 * Per-method callback that folds each Method into a running width: it passes the captured
 * classDiagram and showPrivate flags and the current maxWidth[0] to UMLToSVG.getMethodMaxWidth and
 * stores the result there.
 */
package schema;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Method;

public class UMLToSVG_getMaxWidth_94__Fun extends Function{

	public UMLToSVG_getMaxWidth_94__Fun(boolean showPrivate, boolean classDiagram, int[] maxWidth) {
		super(1, 0);
		this.showPrivate = showPrivate;
		this.classDiagram = classDiagram;
		this.maxWidth = maxWidth;
	}
	@Override
	public Object __hx_invoke1_o(double numericArg, Object value) {
		final var f = 
				  value == Runtime.undefined 
				? (Method) (Object) numericArg
				: (Method) value;
		// maxWidth[0] carries the width between calls; anyone holding the same array sees the
		// update.
		maxWidth[0] = UMLToSVG.getMethodMaxWidth(
			f, classDiagram
		  , showPrivate, maxWidth[0]);		
		// Returns null; callers read only the array.
		return null;
	}	
	
	public boolean showPrivate, classDiagram;	
	public int[] maxWidth;	
}
