package graph;

import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.Runtime;

import model.Diagram;
import model.Set;

/**
 * Lays out a diagram that has no layout of its own, such as one read back from a database.
 */
public class DiagramAdapter extends HxObject {
	public DiagramAdapter(EmptyObject empty) {
	}
	
	public DiagramAdapter() {
		__hx_ctor_graph_DiagramAdapter(this);
	}
	
	protected static void __hx_ctor_graph_DiagramAdapter(DiagramAdapter instance) {
	}
	
	/**
	 * Gives every set and association a cell of its own on a grid about as wide as the square root
	 * of their count, filled row by row in the diagram's iterator order.
	 */
	public static void arrange(Diagram diagram) {
		int count = 0;
		Object counter = diagram.iterator();
		while (Runtime.toBool((Boolean) Runtime.callField(counter, "hasNext", null))) {
			Runtime.callField(counter, "next", null);
			count++;
		}
		
		int width = Math.max(1, (int) Math.ceil(Math.sqrt(count)));
		int index = 0;
		Object iterator = diagram.iterator();
		while (Runtime.toBool((Boolean) Runtime.callField(iterator, "hasNext", null))) {
			Set set = (Set) Runtime.callField(iterator, "next", null);
			set.row = index / width;
			set.col = index % width;
			index++;
		}
		
		diagram.width = width;
		diagram.height = (count + width - 1) / width;
	}
}
