package schema;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Method;

public class UMLToSVG_getMaxWidth_96__Fun extends Function{

	
	public UMLToSVG_getMaxWidth_96__Fun(boolean showPrivate, boolean classDiagram, int[] chrWidth) {
		super(1, 0);
		this.showPrivate = showPrivate;
		this.classDiagram = classDiagram;
		this.chrWidth = chrWidth;
	}
	@Override
	public Object __hx_invoke1_o(double index, Object value) {
		// The method arrives in the double slot when the object slot is undefined.
		final Method f = 
				  value == Runtime.undefined 
				? (Method) (Object) index
				: (Method) value;
		// The one-element chrWidth array carries the width across calls to the caller.
		chrWidth[0] = UMLToSVG.getMethodMaxWidth(
			f, classDiagram
		  , showPrivate, chrWidth[0]);		
		return null;
	}	
	
	public boolean showPrivate, classDiagram;	
	public int[] chrWidth;	
}
