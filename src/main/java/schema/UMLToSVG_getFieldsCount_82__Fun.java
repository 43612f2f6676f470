/*
 * Counts a set's constructors in UMLToSVG.getFieldsCount: each item from Lambda.count is cast to
 * model.Field and judged by UMLToSVG.useField, using the flags stored at construction.
 */
package schema;

// Tells whether a constructor is shown in the diagram
public class UMLToSVG_getFieldsCount_82__Fun extends haxe.lang.Function
{
	
	public boolean showPrivate;
	
	public boolean classDiagram;
	
	
	public UMLToSVG_getFieldsCount_82__Fun(boolean showPrivate, boolean classDiagram)
	{
		super(1, 0);
		this.showPrivate = showPrivate;
		this.classDiagram = classDiagram;
	}
	
	
	@Override
	public Object __hx_invoke1_o(double numericArg, Object arg)
	{
		return schema.UMLToSVG.useField(((arg == haxe.lang.Runtime.undefined) ? ((model.Field) ((Object) Double.valueOf(numericArg)) ) : ((model.Field) (arg) )), classDiagram, showPrivate);
	}
	
}
