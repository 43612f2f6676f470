/*
 * Renders a model Diagram as an SVG Xml document. generateSVG builds one group per set:
 * associations use generateAssociationSVG, other sets use generateSetSVG. It stores each group on
 * set.svg, appends the groups, lets Svg.placeObjects arrange them, then calls drawLines. drawLines
 * runs last and reads each set's stored svg node (its transform and its first child's width and
 * height) to attach lines. Because lines are appended after the boxes, they paint over them in
 * document order. The per-set generators size boxes from character counts times Svg.LETTER_WIDTH
 * and LETTER_HEIGHT, and inheritance markers reuse the size a set's group already recorded.
 */
package schema;

import _Xml.XmlType_Impl_;

import haxe.ds._StringMap.StringMapValueIterator;
import haxe.lang.DynamicObject;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.StringExt;
import haxe.root.Array;
import haxe.root.Std;
import haxe.root.Xml;

import model.Association;
import model.Diagram;
import model.Field;
import model.Set;

public class MCDToSVG extends HxObject
{
	public MCDToSVG(EmptyObject empty)
	{
	}
	
	
	/**
	 * Every method here is static; an instance carries no state and its initializer does nothing.
	 */
	public MCDToSVG()
	{
		__hx_ctor_schema_MCDToSVG(this);
	}
	
	
	protected static void __hx_ctor_schema_MCDToSVG(MCDToSVG __hx_this)
	{
	}
	
	
	public static Xml generateSVG(Diagram diagram)
	{
		Xml xmlDoc = Xml.createDocument();
		Xml svgNode = Svg.initSvg(xmlDoc);
		
		
		// The diagram is walked through the runtime's dynamic hasNext and next calls, and each
		// item is cast to Set. Association items are recognized by runtime type.
		Object objs = diagram.iterator();
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(objs, "hasNext", null)))
		{
			Set set = ((Set) (haxe.lang.Runtime.callField(objs, "next", null)) );
			if (Std.isOfType(set, Association.class))
			{
				set.svg = MCDToSVG.generateAssociationSVG(((Association) (set) ));
			}
			else
			{
				set.svg = MCDToSVG.generateSetSVG(set);
			}
			
			svgNode.addChild(set.svg);
		}
		
		// Placement must run after every group has been appended and before drawLines, which reads
		// positions back from the set nodes.
		Svg.placeObjects(diagram, svgNode, diagram.height, diagram.width, null);
		
		MCDToSVG.drawLines(diagram, svgNode);
		return xmlDoc;
	}
	
	
	/**
	 * Sizes a rounded box from the longest text, counting the name and every field with no static
	 * filter. Example: name "Order" (5) with fields "qty" (3) and "price" (5) gives fieldCount 2
	 * and maxWidth 5. Height is 3*LETTER_HEIGHT + 10 and width is 5*LETTER_WIDTH + 20, with
	 * padding on both sides. With no fields the height still reserves two rows.
	 */
	public static Xml generateAssociationSVG(Association association)
	{
		int fieldCount = 0;
		
		int maxWidth = association.name.length();
		
		{
			haxe.root.Array<Field> _g = association.fields;
			int _g1 = 0;
			while (( _g1 < _g.length ))
			{
				Field field = _g.__get(_g1);
				++ _g1;
				++fieldCount;
				if (( field.name.length() > maxWidth ))
				{
					maxWidth = field.name.length();
				}
				
			}
			
		}
		
		Xml group = Xml.createElement("g");
		double xPadding = 10.0;
		double yPadding = 10.0;
		
		// The aggregation shadow has the same size as the box and is added first, so it paints
		// beneath the grey rectangle.
		if (association.isAgregation)
		{
			Xml shadow = Xml.createElement("rect");
			group.addChild(shadow);
			shadow.set("height", Std.string((( ( (( fieldCount == 0 )) ? (2) : (( fieldCount + 1 )) ) * Svg.LETTER_HEIGHT ) + ((int) (yPadding) ))));
			shadow.set("width", Std.string(( (( maxWidth * Svg.LETTER_WIDTH )) + ((int) (xPadding) ) + ((int) (xPadding) ) )));
			shadow.set("style", Svg.FILL_WHITE_STYLE);
		}
		
		Xml rect = Xml.createElement("rect");
		group.addChild(rect);
		rect.set("height", Std.string((( ( (( fieldCount == 0 )) ? (2) : (( fieldCount + 1 )) ) * Svg.LETTER_HEIGHT ) + ((int) (yPadding) ))));
		rect.set("width", Std.string(( (( maxWidth * Svg.LETTER_WIDTH )) + ((int) (xPadding) ) + ((int) (xPadding) ) )));
		rect.set("rx", Std.string(Svg.RXY));
		rect.set("ry", Std.string(Svg.RXY));
		rect.set("style", Svg.FILL_GREY_STYLE);
		
		// Divider under the name row, spanning the full box width at y = 21, just below the name
		// baseline at 17.
		Xml line = Xml.createElement("line");
		group.addChild(line);
		line.set("x1", "0");
		line.set("x2", Std.string(( (( maxWidth * Svg.LETTER_WIDTH )) + ((int) (xPadding) ) + ((int) (xPadding) ) )));
		line.set("y1", "21");
		line.set("y2", "21");
		
		
		Xml name = Xml.createElement("text");
		group.addChild(name);
		name.addChild(Xml.createPCData(association.name));
		// Centres the name within the widest text. A name already as long as maxWidth starts at
		// xPadding, and a shorter one moves right by half the missing letters.
		name.set("x", Std.string(( xPadding + ((((maxWidth - association.name.length()) * Svg.LETTER_WIDTH) / 2)) )));
		name.set("y", "17");
		
		Xml content = Xml.createElement("text");
		group.addChild(content);
		{
			int _g11 = 0;
			int _g2 = association.fields.length;
			while (( _g11 < _g2 ))
			{
				int i = _g11++;
				Xml line_ = Xml.createElement("tspan");
				content.addChild(line_);
				line_.set("x", Std.string(xPadding));
				// Field i sits on row i + 2, so the first field is one row below the name. This
				// matches the fieldCount + 1 row count in the height.
				line_.set("y", Std.string(( (Svg.LETTER_HEIGHT * (i + 2)) + 5 )));
				line_.addChild(Xml.createPCData(association.fields.__get(i).name));
			}
			
		}
		
		return group;
	}
	
	
	/**
	 * Like the association box, but static fields are skipped both in the size count and in the
	 * rows drawn. The first child is the shadow, sized maxWidth*LETTER_WIDTH + 10. It is the child
	 * later code reads back for width and height. The grey rectangle on top is only a 21-unit
	 * header band.
	 */
	public static Xml generateSetSVG(Set set)
	{
		int fieldCount = 0;
		
		int maxWidth = set.name.length();
		
		{
			haxe.root.Array<Field> _g = set.fields;
			int _g1 = 0;
			while (( _g1 < _g.length ))
			{
				Field field = _g.__get(_g1);
				++ _g1;
				if (( ! (field.isStatic) ))
				{
					++fieldCount;
					if (( field.name.length() > maxWidth ))
					{
						maxWidth = field.name.length();
					}
					
				}
				
			}
			
		}
		
		Xml group = Xml.createElement("g");
		double xPadding = 10.0;
		double yPadding = 10.0;
		
		
		Xml shadow = Xml.createElement("rect");
		group.addChild(shadow);
		shadow.set("height", Std.string((( ( (( fieldCount == 0 )) ? (2) : (( fieldCount + 1 )) ) * Svg.LETTER_HEIGHT ) + ((int) (yPadding) ))));
		shadow.set("width", Std.string(((int) (( ((int) (( maxWidth * Svg.LETTER_WIDTH )) ) + ((int) (xPadding) ) )) )));
		shadow.set("style", Svg.FILL_WHITE_STYLE);
		
		
		Xml rect = Xml.createElement("rect");
		group.addChild(rect);
		rect.set("height", "21");
		rect.set("width", Std.string((( maxWidth * Svg.LETTER_WIDTH ) + 10 )));
		rect.set("style", Svg.FILL_GREY_STYLE);
		
		Xml name = Xml.createElement("text");
		group.addChild(name);
		name.addChild(Xml.createPCData(set.name));
		name.set("x", Std.string(( 5.0 + ((((maxWidth - set.name.length()) * Svg.LETTER_WIDTH) / 2)) )));
		name.set("y", "16");
		
		Xml content = Xml.createElement("text");
		group.addChild(content);
		{
			int _g11 = 0;
			int _g2 = set.fields.length;
			// Rows are counted over the drawn fields only, as the box height is.
			int drawn = 0;
			while (( _g11 < _g2 ))
			{
				int i = _g11++;
				if (( ! (set.fields.__get(i).isStatic) ))
				{
					Xml line = Xml.createElement("tspan");
					content.addChild(line);
					line.set("x", Std.string(2.5));
					line.set("y", Std.string(( (Svg.LETTER_HEIGHT * (drawn++ + 2)) + 5 )));
					
					// identifier fields are underlined
					if (( set.id.indexOf(set.fields.__get(i).name, null) != -1 ))
					{
						line.set("style", Svg.UNDERLINE_STYLE);
					}
					
					line.addChild(Xml.createPCData(set.fields.__get(i).name));
				}
				
			}
			
		}
		
		// Sets with subsets get an inheritance marker. Its position comes from parsing back the
		// shadow rect's own "width" and "height" strings (child 0, added first above).
		if (( set.subsets.length != 0 ))
		{
			java.lang.String type = set.subsetType;
			
			boolean __temp_result7 = true;
			if (( group.nodeType != Xml.Document ))
			{
				__temp_result7 = ( group.nodeType == Xml.Element );
			}
			
			if (( ! (__temp_result7) ))
			{
				throw ((java.lang.RuntimeException) (haxe.Exception.thrown(( "Bad node type, expected Element or Document but found " + XmlType_Impl_.toString(group.nodeType) ))) );
			}
			
			Object width = Std.parseInt(group.children.__get(0).get("width"));
			boolean __temp_result8 = true;
			if (( group.nodeType != Xml.Document ))
			{
				__temp_result8 = ( group.nodeType == Xml.Element );
			}
			
			if (( ! (__temp_result8) ))
			{
				throw ((java.lang.RuntimeException) (haxe.Exception.thrown(( "Bad node type, expected Element or Document but found " + XmlType_Impl_.toString(group.nodeType) ))) );
			}
			
			Object height = Std.parseInt(group.children.__get(0).get("height"));
			group.addChild(MCDToSVG.generateInheritanceSVG(type, haxe.lang.Runtime.toInt(width), haxe.lang.Runtime.toInt(height)));
		}
		
		
		return group;
	}
	
	
	/**
	 * Draws a 40-wide marker: a stub from y 0 to 5 at x 20, then a half-disc. The path starts at
	 * (40,25), and an arc with radius 1 scaled up to 20 runs over the top through (20,5) to
	 * (0,25). It then closes along y = 25, so the disc's dome meets the stub's end. The transform
	 * centres it under the parent box: width 90 gives translate(25,height).
	 */
	public static Xml generateInheritanceSVG(java.lang.String text, int width, int height)
	{
		int size = 40;
		int radius = ((int) (( (size) / 2.0 )) );
		
		Xml group = Xml.createElement("g");
		
		Xml line = Xml.createElement("line");
		group.addChild(line);
		
		line.set("x1", Std.string(((int) (( (size) / 2.0 )) )));
		line.set("x2", Std.string(((int) (( (size) / 2.0 )) )));
		line.set("y1", "0");
		line.set("y2", "5");
		
		// half-disc marker below the connecting stub
		Xml halfDisc = Xml.createElement("path");
		group.addChild(halfDisc);
		halfDisc.set("d", ( ( ( ( "M " + size ) + " " ) + ( radius + 5 ) ) + ( ( ( ( " a1,1 0 1,0 -" + size ) + " 0 l " ) + size ) + " 0" ) ));
		halfDisc.set("style", Svg.FILL_GREY_STYLE);
		
		Xml name = Xml.createElement("text");
		group.addChild(name);
		name.addChild(Xml.createPCData(text));
		// Centres the label as if on a two-letter slot starting at x 10. A one-letter label moves
		// right by half a letter.
		name.set("x", Std.string(( 10.0 + ((((2 - text.length()) * Svg.LETTER_WIDTH) / 2)) )));
		name.set("y", "22");
		
		group.set("transform", ( ( ( ( "translate(" + Std.string(((int) (( ((width - size)) / 2.0 )) )) ) + "," ) + Std.string(height) ) + ")" ));
		
		return group;
	}
	
	
	/**
	 * Draws every association's links, then every parent-to-subset line. Only an association with
	 * exactly two links to sets of the same name counts as reflexive. Setting i to 2 keeps the
	 * general loop from drawing those two links again. Other links get a null offset, meaning 0.
	 */
	public static void drawLines(Diagram diagram, Xml svgNode)
	{
		StringMapValueIterator<Association> _g_map = new StringMapValueIterator<Association>(diagram.associations);
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(_g_map, "hasNext", null)))
		{
			Association association = ((Association) (haxe.lang.Runtime.callField(_g_map, "next", null)) );
			int i = 0;
			// reflexive association: draw its two links with opposite offsets
			if (( association.links.length == 2 && haxe.lang.Runtime.valEq(association.links.__get(0).set.name, association.links.__get(1).set.name) ))
			{
				// Both reflexive lines use the first link's set and ignore isWeak. They differ in
				// offset, +1 and -1, and each takes hasArrow and cards from its own link.
				Xml line = MCDToSVG.generateLineCardsSVG(association, association.links.__get(0).set, false, association.links.__get(0).hasArrow, association.links.__get(0).getMCDCards(), 1, false);
				svgNode.addChild(line);
				Xml line1 = MCDToSVG.generateLineCardsSVG(association, association.links.__get(0).set, false, association.links.__get(1).hasArrow, association.links.__get(1).getMCDCards(), -1, false);
				svgNode.addChild(line1);
				i = 2;
			}
			
			while (( i < association.links.length ))
			{
				int i_ = i++;
				Xml line = MCDToSVG.generateLineCardsSVG(association, association.links.__get(i_).set, association.links.__get(i_).isWeak, association.links.__get(i_).hasArrow, association.links.__get(i_).getMCDCards(), null, false);
				svgNode.addChild(line);
			}
			
		}
		
		StringMapValueIterator<Set> _g_map1 = new StringMapValueIterator<Set>(diagram.sets);
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(_g_map1, "hasNext", null)))
		{
			Set set = ((Set) (haxe.lang.Runtime.callField(_g_map1, "next", null)) );
			if (( set.subsets.length != 0 ))
			{
				{
					haxe.root.Array<Set> _g = set.subsets;
					int _g2 = 0;
					while (( _g2 < _g.length ))
					{
						Set subset = _g.__get(_g2);
						++ _g2;
						// Inheritance lines start at the parent (set) and end at each subset. They
						// carry no arrow, and isInheritance makes the start point move below the
						// marker.
						Xml line = MCDToSVG.generateLineCardsSVG(set, subset, false, false, "", null, true);
						svgNode.addChild(line);
					}
					
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * offset is an Object so it can be null, which means 0.
	 */
	public static Xml generateLineCardsSVG(Set set1, Set set2, boolean isWeak, boolean hasArrow, java.lang.String cards, Object offset, boolean isInheritance)
	{
		// isWeak wraps the cards before Svg.getLine sees them, so "1,n" becomes "(1,n)" in both
		// layout and text.
		int offsetValue = ((int) (( (( haxe.lang.Runtime.eq(offset, null) )) ? (0) : (haxe.lang.Runtime.toInt(offset)) )) );
		if (isWeak)
		{
			cards = ( ( "(" + cards ) + ")" );
		}
		
		Line line = Svg.getLine(set1, set2, "", cards, offsetValue);
		Xml set1Node = set1.svg;
		
		// inheritance lines start below the parent's inheritance marker
		if (isInheritance)
		{
			// Position of set1's node, from its transform attribute. The first capture group of
			// Svg.coordRE is split at the comma into x then y.
			int x = haxe.lang.Runtime.toInt(Std.parseInt(StringExt.split(Svg.coordRE.replace(set1Node.get("transform"), "$1"), ",").__get(0)));
			int y = haxe.lang.Runtime.toInt(Std.parseInt(StringExt.split(Svg.coordRE.replace(set1Node.get("transform"), "$1"), ",").__get(1)));
			boolean __temp_result6 = true;
			if (( set1Node.nodeType != Xml.Document ))
			{
				__temp_result6 = ( set1Node.nodeType == Xml.Element );
			}
			
			if (( ! (__temp_result6) ))
			{
				throw ((java.lang.RuntimeException) (haxe.Exception.thrown(( "Bad node type, expected Element or Document but found " + XmlType_Impl_.toString(set1Node.nodeType) ))) );
			}
			
			Object width = Std.parseInt(set1Node.children.__get(0).get("width"));
			boolean __temp_result7 = true;
			if (( set1Node.nodeType != Xml.Document ))
			{
				__temp_result7 = ( set1Node.nodeType == Xml.Element );
			}
			
			if (( ! (__temp_result7) ))
			{
				throw ((java.lang.RuntimeException) (haxe.Exception.thrown(( "Bad node type, expected Element or Document but found " + XmlType_Impl_.toString(set1Node.nodeType) ))) );
			}
			
			Object height = Std.parseInt(set1Node.children.__get(0).get("height"));
			// Moves only endpoint 1, after getLine has already set up the line, to the centre of
			// the marker's flat base. x + width/2 matches the marker's translate((width - 40)/2)
			// plus its 20 half-width. y + height + 25 matches the marker's base at y = 25 below
			// the box.
			line.x1 = ( x + ((int) (( haxe.lang.Runtime.toInt(width) / 2.0 )) ) );
			line.y1 = ( ( ( y + haxe.lang.Runtime.toInt(height) ) + 20 ) + 5 );
		}
		
		Xml group = Xml.createElement("g");
		// With an arrow, the line uses the id of the first entry in Svg.MARKERS; without one it
		// passes null.
		Xml svgLine = Svg.getSvgLine(line, offsetValue, ( (hasArrow) ? (haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(Svg.MARKERS.__get(0), "id", true))) : (null) ));
		
		group.addChild(svgLine);
		
		
		Xml cardsText = Xml.createElement("text");
		
		cardsText.addChild(Xml.createPCData(cards));
		// Card text goes at the second card anchor, so it follows wherever getLine put cx2/cy2
		// rather than the raw endpoint.
		cardsText.set("x", Std.string(line.cx2));
		cardsText.set("y", Std.string(line.cy2));
		
		group.addChild(cardsText);
		
		
		return group;
	}
	
	
	public static Object __meta__;
	static 
	{
		DynamicObject res = null;
		res = new DynamicObject(new java.lang.String[]{"SuppressWarnings"}, new java.lang.Object[]{new Array<java.lang.Object>(new java.lang.Object[]{"checkstyle:ParameterNumber"})}, new java.lang.String[]{}, new double[]{});
		res = new DynamicObject(new java.lang.String[]{"generateLineCardsSVG"}, new java.lang.Object[]{res}, new java.lang.String[]{}, new double[]{});
		res = new DynamicObject(new java.lang.String[]{"statics"}, new java.lang.Object[]{res}, new java.lang.String[]{}, new double[]{});
		MCDToSVG.__meta__ = res;
	}
}
