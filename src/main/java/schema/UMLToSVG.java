/*
 * Renders a model Diagram as an SVG document of UML class or domain boxes joined by association,
 * aggregation and inheritance lines. generateSVG drives it: each set gets a group in set.svg,
 * built by generateSetSVG or left as an empty placeholder for a plain association, and
 * Svg.placeObjects lays the groups out before any line is drawn. The line passes (drawInheritance,
 * placeClassAssociations, then drawLinks for each plain association) read each box's position back
 * from its translate transform and its size from its first child, so they depend on that placement
 * having run first. Box sizes come from row and character counts (getFieldsCount, getMaxWidth)
 * scaled by Svg.LETTER_HEIGHT and LETTER_WIDTH, and useField picks the members that get a row.
 */
package schema;

public class UMLToSVG extends haxe.lang.HxObject
{
	
	public UMLToSVG(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public UMLToSVG()
	{
		schema.UMLToSVG.__hx_ctor_schema_UMLToSVG(this);
	}
	
	
	protected static void __hx_ctor_schema_UMLToSVG(schema.UMLToSVG instance)
	{
	}
	
	
	/**
	 * Returns a group holding the lines of one association whose box sits at x,y with size w by h.
	 * With more than two links, every line runs from its set to the box centre, which is marked by
	 * a diamond. With exactly two, one line joins the sets, or a curve when both ends name the
	 * same class, with cardinality texts at its ends. With fewer than two the group stays empty,
	 * and navLabels adds role labels through addNavLabel.
	 */
	@SuppressWarnings(value={"checkstyle:ParameterNumber"})
	public static haxe.root.Xml drawLinks(model.Association set, int x, int y, int w, int h, boolean navLabels)
	{
		haxe.root.Xml svgRoot = haxe.root.Xml.createElement("g");
		if (set.links.length > 2)
		{
			// n-ary association: every link goes to a diamond in the middle of the association box
			int midx = ((int) (x + (((double) (w) ) / 2.0)) );
			int midy = ((int) (y + (((double) (h) ) / 2.0)) );
			{
				int index = 0;
				haxe.root.Array<model.Link> links = set.links;
				while (index < links.length)
				{
					model.Link link = links.__get(index);
					index = (index + 1);
					// Svg.getLine computes the line from the linked set toward the association;
					// its far end is then overwritten with the midpoint so all legs meet under the
					// diamond.
					schema.Line line = schema.Svg.getLine(link.set, set, null, null, null);
					line.x2 = midx;
					line.y2 = midy;
					svgRoot.addChild(schema.Svg.getSvgLine(line, null, null));
				}
				
			}
			
			haxe.root.Xml diamond = haxe.root.Xml.createElement("path");
			// The transform "translate(midx,midy)" centres the 20-by-20 diamond path on the
			// midpoint: a box at 100,40 sized 50x30 gives translate(125,55).
			diamond.set("transform", (((("translate(" + midx) + ",") + midy) + ")"));
			diamond.set("style", schema.Svg.WHITE_STYLE);
			diamond.set("d", "M -10 0 L 0 -10 L 10 0 L 0 10 Z");
			svgRoot.addChild(diamond);
		}
		else
		{
			if (set.links.length == 2)
			{
				model.Link link1 = set.links.__get(0);
				model.Link link2 = set.links.__get(1);
				// A weak or aggregate link2, or an arrowed link1, trades places here before the
				// marker is chosen from link1's kind and link2's arrow.
				if ((link2.isWeak || link2.isAgregate) || link1.hasArrow)
				{
					link1 = set.links.__get(1);
					link2 = set.links.__get(0);
				}
				
				schema.Line l1;
				schema.Line l2;
				haxe.root.Xml card2 = haxe.root.Xml.createElement("text");
				card2.addChild(haxe.root.Xml.createPCData(link2.getUMLCards()));
				haxe.root.Xml card1 = haxe.root.Xml.createElement("text");
				// A weak or aggregate end gets empty cardinality text; both getLine calls below
				// repeat the same rule.
				card1.addChild(haxe.root.Xml.createPCData((((link1.isWeak || link1.isAgregate)) ? "" : link1.getUMLCards())));
				schema.Line line1;
				String marker = null;
				// Marker priority: a weak link1 wins, then an aggregate link1, then an arrow on
				// link2. With none of these, marker stays null and the reflexive curve below gets
				// no marker-end attribute.
				if (link1.isWeak)
				{
					marker = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(schema.Svg.MARKERS.__get(3), "id", true));
				}
				else
				{
					if (link1.isAgregate)
					{
						marker = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(schema.Svg.MARKERS.__get(2), "id", true));
					}
					else
					{
						if (link2.hasArrow)
						{
							marker = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(schema.Svg.MARKERS.__get(0), "id", true));
						}
						
					}
					
				}
				
				if (haxe.lang.Runtime.valEq(link1.set.className, link2.set.className))
				{
					// Reflexive association: draw a curve from the set back to itself
					l1 = schema.Svg.getLine(set, link2.set, "", ((((link1.isWeak || link1.isAgregate)) ? "" : link1.getUMLCards())), - 1);
					l2 = schema.Svg.getLine(set, link1.set, "", link2.getUMLCards(), 1);
					haxe.root.Xml reflexiveAssoc = haxe.root.Xml.createElement("path");
					// The quadratic control point starts at l1's start, and each coordinate is
					// pushed past that start by l1's own offset when both lines end at the same
					// value there, so the curve bows outward. For example, l1 from x 100 to x 80
					// with l2 also ending at x 80 gives cx = 100 + 20 = 120.
					int cx = l1.x1;
					cx += (((l1.x2 == l2.x2)) ? (l1.x1 - l1.x2) : 0);
					int cy = l1.y1;
					cy += (((l1.y2 == l2.y2)) ? (l1.y1 - l1.y2) : 0);
					reflexiveAssoc.set("d", "M " + l2.x2 + " " + l2.y2 + " Q " + cx + " " + cy + " " + l1.x2 + " " + l1.y2);
					if (marker != null)
					{
						reflexiveAssoc.set("marker-end", "url(#" + marker + ")");
					}
					
					svgRoot.addChild(reflexiveAssoc);
					// Each cardinality sits at the second label point of its own line, which is
					// why both nav labels below use end 2.
					card2.set("x", haxe.root.Std.string(l2.cx2));
					card2.set("y", haxe.root.Std.string(l2.cy2));
					card1.set("x", haxe.root.Std.string(l1.cx2));
					card1.set("y", haxe.root.Std.string(l1.cy2));
					if (navLabels)
					{
						schema.UMLToSVG.addNavLabel(link1, link2, l1, 2, svgRoot);
						schema.UMLToSVG.addNavLabel(link2, link1, l2, 2, svgRoot);
					}
					
				}
				else
				{
					// Non-reflexive case: one line runs from link1's set to link2's set, with
					// link2's cardinality at the first label point and link1's at the second. Each
					// nav label uses the end holding its first argument's cardinality (end 2 for
					// link1, end 1 for link2), since addNavLabel offsets from that text.
					line1 = schema.Svg.getLine(link1.set, link2.set, link2.getUMLCards(), (((link1.isWeak || link1.isAgregate)) ? "" : link1.getUMLCards()), null);
					svgRoot.addChild(schema.Svg.getSvgLine(line1, 0, marker));
					card2.set("x", haxe.root.Std.string(line1.cx1));
					card2.set("y", haxe.root.Std.string(line1.cy1));
					card1.set("x", haxe.root.Std.string(line1.cx2));
					card1.set("y", haxe.root.Std.string(line1.cy2));
					if (navLabels)
					{
						schema.UMLToSVG.addNavLabel(link1, link2, line1, 2, svgRoot);
						schema.UMLToSVG.addNavLabel(link2, link1, line1, 1, svgRoot);
					}
					
				}
				
				// Cardinality texts are appended after the lines, so they paint on top of them.
				svgRoot.addChild(card2);
				svgRoot.addChild(card1);
			}
			
		}
		
		return svgRoot;
	}
	
	
	/**
	 * Adds a text naming link2's role beside one end of line (end 1 is the line's first point,
	 * anything else its second); nothing is added when link has an arrow. The text is
	 * link2.classRole, or, when link2.role is empty, link2's class name, pluralized if link.max is
	 * "N". It then gets a UML visibility sign and a lower-case first letter, so class "Customer"
	 * with public visibility yields "+customer".
	 */
	public static void addNavLabel(model.Link link, model.Link link2, schema.Line line, int end, haxe.root.Xml svgRoot)
	{
		if (! link.hasArrow)
		{
			String role = link2.classRole;
			if (haxe.lang.Runtime.valEq(link2.role, ""))
			{
				if (haxe.lang.Runtime.valEq(link.max, "N"))
				{
					role = link2.set.getPluralClassName();
				}
				else
				{
					role = link2.set.className;
				}
				
			}
			
			String visibility;
			if (link2.visibility == model.Field.ACCESS_PRIVATE)
			{
				visibility = "-";
			}
			else
			{
				if (link2.visibility == model.Field.ACCESS_PROTECTED)
				{
					visibility = "#";
				}
				else
				{
					if (link2.visibility == model.Field.ACCESS_PUBLIC)
					{
						visibility = "+";
					}
					else
					{
						visibility = "";
					}
					
				}
				
			}
			
			String role1 = (visibility + haxe.lang.StringExt.charAt(role, 0).toLowerCase() + haxe.lang.StringExt.substr(role, 1, null));
			haxe.root.Xml navLabel = haxe.root.Xml.createElement("text");
			navLabel.addChild(haxe.root.Xml.createPCData(role1));
			int x = ((end == 1)) ? line.x1 : line.x2;
			int y = ((end == 1)) ? line.y1 : line.y2;
			int cx = ((end == 1)) ? line.cx1 : line.cx2;
			int cy = ((end == 1)) ? line.cy1 : line.cy2;
			double labelX;
			// When the cardinality lies right of the line end, the label starts at its x, cx.
			// Otherwise it shifts left from cx 10 px for each character it is longer than the
			// cardinality text, the same 10 px per character used for box widths. For example,
			// "-orders" (7) beside "0..*" (4) moves 30 px left; a shorter label moves right.
			if (x < cx)
			{
				labelX = cx;
			}
			else
			{
				labelX = cx - schema.Svg.LETTER_WIDTH * (role1.length() - link.getUMLCards().length());
			}
			
			navLabel.set("x", haxe.root.Std.string(labelX));
			// Weak and aggregate ends show no cardinality text in drawLinks, so the label takes
			// that spot at cy. Otherwise it moves one LETTER_HEIGHT further from the line end than
			// the cardinality: down when cy is below y, up otherwise.
			if ((link.isWeak || link.isAgregate))
			{
				navLabel.set("y", haxe.root.Std.string(cy));
			}
			else
			{
				if (y < cy)
				{
					cy = cy + schema.Svg.LETTER_HEIGHT;
				}
				else
				{
					cy = cy - schema.Svg.LETTER_HEIGHT;
				}
				
				navLabel.set("y", haxe.root.Std.string(cy));
			}
			
			svgRoot.addChild(navLabel);
		}
		
	}
	
	
	/**
	 * Static members appear only in class diagrams; any other member appears when it is public or
	 * when showPrivate is set. Methods are passed here too, so a Method is accepted wherever a
	 * Field is.
	 */
	public static boolean useField(model.Field f, boolean classDiagram, boolean showPrivate)
	{
		if ((f.isStatic && ( ! classDiagram )))
		{
			return false;
		}
		
		return ((f.visibility == model.Field.ACCESS_PUBLIC) || showPrivate);
	}
	
	
	/**
	 * Returns the larger of maxWidth and this field's text length in characters. Class diagrams
	 * measure the UML form; other diagrams measure the domain form plus the id suffix when id is
	 * set. A hidden field leaves maxWidth unchanged.
	 */
	public static int getFieldMaxWidth(model.Field f, boolean classDiagram, boolean showPrivate, boolean id, int maxWidth)
	{
		if (schema.UMLToSVG.useField(f, classDiagram, showPrivate))
		{
			// 7 is the length of " <<id>>"
			int s = ((classDiagram) ? f.toUMLString().length() : ((f.toDomainString().length() + ((id) ? 7 : 0))));
			if (s > maxWidth)
			{
				maxWidth = s;
			}
			
		}
		
		return maxWidth;
	}
	
	
	/**
	 * Works like getFieldMaxWidth for a method, always measuring its UML form.
	 */
	public static int getMethodMaxWidth(model.Method f, boolean classDiagram, boolean showPrivate, int maxWidth)
	{
		if (schema.UMLToSVG.useField(f, classDiagram, showPrivate))
		{
			int s = f.toUMLString().length();
			if (s > maxWidth)
			{
				maxWidth = s;
			}
			
		}
		
		return maxWidth;
	}
	
	
	/**
	 * Counts the rows a box needs: one for the class name plus each visible field, and in class
	 * diagrams also the visible navigation fields, constructors, accessors and methods. Each
	 * member list is read from set by name. A class with 3 visible fields and 2 visible methods
	 * gives 1 + 3 + 2 = 6 in a class diagram.
	 */
	public static int getFieldsCount(Object set, boolean classDiagram, boolean showPrivate)
	{
		int fields = (1 + haxe.root.Lambda.count(haxe.lang.Runtime.getField(set, "fields", true), new schema.UMLToSVG_getFieldsCount_79__Fun(showPrivate, classDiagram)));
		if (classDiagram)
		{
			fields += (haxe.root.Lambda.count(haxe.lang.Runtime.getField(set, "navFields", true), new schema.UMLToSVG_getFieldsCount_81__Fun(showPrivate, classDiagram)) + haxe.root.Lambda.count(haxe.lang.Runtime.getField(set, "constructors", true), new schema.UMLToSVG_getFieldsCount_82__Fun(showPrivate, classDiagram)));
			fields += (haxe.root.Lambda.count(haxe.lang.Runtime.getField(set, "accessors", true), new schema.UMLToSVG_getFieldsCount_83__Fun(showPrivate, classDiagram)) + haxe.root.Lambda.count(haxe.lang.Runtime.getField(set, "methods", true), new schema.UMLToSVG_getFieldsCount_84__Fun(showPrivate, classDiagram)));
		}
		
		return fields;
	}
	
	
	/**
	 * Starting from the class name length keeps the box at least as wide as its title. The
	 * callbacks receive the shared array, and its first slot after they run is the result.
	 */
	public static int getMaxWidth(model.Set set, boolean classDiagram, boolean showPrivate)
	{
		// Single-element array so that the iteration callbacks can update it
		int[] maxWidth = new int[]{set.className.length()};
		haxe.root.Lambda.iter(set.fields, new schema.UMLToSVG_getMaxWidth_91__Fun(showPrivate, set, classDiagram, maxWidth));
		haxe.root.Lambda.iter(set.navFields, new schema.UMLToSVG_getMaxWidth_92__Fun(showPrivate, set, classDiagram, maxWidth));
		if (classDiagram)
		{
			haxe.root.Lambda.iter(set.constructors, new schema.UMLToSVG_getMaxWidth_94__Fun(showPrivate, classDiagram, maxWidth));
			haxe.root.Lambda.iter(set.accessors, new schema.UMLToSVG_getMaxWidth_95__Fun(showPrivate, classDiagram, maxWidth));
			haxe.root.Lambda.iter(set.methods, new schema.UMLToSVG_getMaxWidth_96__Fun(showPrivate, classDiagram, maxWidth));
		}
		
		return maxWidth[0];
	}
	
	
	public static haxe.root.Xml generateAssociationSVG(model.Diagram diagram, model.Association association, boolean classDiagram, boolean showPrivate)
	{
		return schema.UMLToSVG.generateSetSVG(association, classDiagram, showPrivate);
	}
	
	
	/**
	 * Builds one box: a body rect, a 21-high header rect behind the centred class name, and one
	 * text element with a tspan per visible member. Rows run in the order fields, navigation
	 * fields, constructors, accessors, methods, with a separator line before the constructors.
	 * Height is rows times LETTER_HEIGHT plus 15 in class diagrams or 10 otherwise. Width is
	 * maxWidth characters at 10 px each plus 10, so 12 characters give 130.
	 */
	public static haxe.root.Xml generateSetSVG(model.Set set, boolean classDiagram, boolean showPrivate)
	{
		int numFields = schema.UMLToSVG.getFieldsCount(set, classDiagram, showPrivate);
		int maxWidth = schema.UMLToSVG.getMaxWidth(set, classDiagram, showPrivate);
		haxe.root.Xml svgRoot = haxe.root.Xml.createElement("g");
		haxe.root.Xml svgRect = haxe.root.Xml.createElement("rect");
		svgRoot.addChild(svgRect);
		svgRect.set("height", haxe.root.Std.string((((numFields * schema.Svg.LETTER_HEIGHT) + (5 * ((classDiagram) ? 3 : 2))))));
		svgRect.set("width", haxe.root.Std.string(((maxWidth * schema.Svg.LETTER_WIDTH) + 10.0)));
		svgRect.set("style", schema.Svg.FILL_WHITE_STYLE);
		haxe.root.Xml headerRect = haxe.root.Xml.createElement("rect");
		svgRoot.addChild(headerRect);
		headerRect.set("height", "21");
		headerRect.set("width", haxe.root.Std.string(((maxWidth * schema.Svg.LETTER_WIDTH) + 10.0)));
		headerRect.set("style", ((classDiagram) ? schema.Svg.FILL_WHITE_STYLE : schema.Svg.FILL_GREY_STYLE));
		haxe.root.Xml text = haxe.root.Xml.createElement("text");
		svgRoot.addChild(text);
		text.addChild(haxe.root.Xml.createPCData(set.className));
		// Centres the name by shifting it half the spare characters: maxWidth 12 and "Order" (5)
		// give x = 5 + 7 * 10 / 2 = 40.
		text.set("x", haxe.root.Std.string(5.0 + (maxWidth - set.className.length()) * schema.Svg.LETTER_WIDTH / 2.0));
		text.set("y", "16");
		// Row index in LETTER_HEIGHT units, shared by every tspan and the separator; starting at 2
		// keeps the first row below the title.
		int y = 2;
		text = haxe.root.Xml.createElement("text");
		svgRoot.addChild(text);
		haxe.root.Xml tspan;
		model.Field field;
		String fieldText;
		String idSuffix;
		// Fields and, in class diagrams, navigation fields go through the same loop, each entry
		// cast to Field.
		haxe.root.Array<haxe.root.Array> fields = new haxe.root.Array<haxe.root.Array>(new haxe.root.Array[]{});
		fields.push(set.fields);
		if (classDiagram)
		{
			fields.push(set.navFields);
		}
		
		{
			int groupIndex = 0;
			int groupCount = fields.length;
			while (groupIndex < groupCount)
			{
				int i1 = groupIndex++;
				{
					int fieldIndex = 0;
					haxe.root.Array group = ((haxe.root.Array) (fields.__get(i1)) );
					while (fieldIndex < group.length)
					{
						Object field1 = group.__get(fieldIndex);
						fieldIndex = (fieldIndex + 1);
						if (schema.UMLToSVG.useField(((model.Field) (field1) ), classDiagram, showPrivate))
						{
							tspan = haxe.root.Xml.createElement("tspan");
							text.addChild(tspan);
							tspan.set("x", haxe.root.Std.string(2.5));
							tspan.set("y", haxe.root.Std.string((((schema.Svg.LETTER_HEIGHT * y) + 5))));
							// Static members are underlined, as UML draws them.
							if (((model.Field) (field1) ).isStatic)
							{
								tspan.set("style", schema.Svg.UNDERLINE_STYLE);
							}
							
							field = ((model.Field) (field1) );
							
							if (classDiagram)
							{
								fieldText = field.toUMLString();
							}
							else
							{
								idSuffix = "";
								// In domain diagrams, a field whose name is in set.id gets the
								// 7-character " <<id>>" suffix that getFieldMaxWidth allows for.
								if (set.id.contains(field.name))
								{
									idSuffix = " <<id>>";
								}
								
								fieldText = (field.toDomainString() + idSuffix);
								
							}
							
							tspan.addChild(haxe.root.Xml.createPCData(fieldText));
							// The row advances only for shown members, so hidden ones leave no
							// gaps.
							++ y;
						}
						
					}
					
				}
				
			}
			
		}
		
		// The separator sits 5 px above the row after the last attribute and is drawn in both
		// diagram kinds.
		haxe.root.Xml separator = haxe.root.Xml.createElement("line");
		svgRoot.addChild(separator);
		separator.set("x1", "0");
		separator.set("x2", haxe.root.Std.string((10.0 + (((((double) (maxWidth) ) * schema.Svg.LETTER_WIDTH) )) )));
		separator.set("y1", haxe.root.Std.string((((schema.Svg.LETTER_HEIGHT * y) - 5))));
		separator.set("y2", haxe.root.Std.string((((schema.Svg.LETTER_HEIGHT * y) - 5))));
		if (classDiagram)
		{
			{
				int index = 0;
				haxe.root.Array constructors = set.constructors;
				while (index < constructors.length)
				{
					model.Method field1 = ((model.Method) (constructors.__get(index)) );
					index = (index + 1);
					if (schema.UMLToSVG.useField(field1, classDiagram, showPrivate))
					{
						tspan = haxe.root.Xml.createElement("tspan");
						text.addChild(tspan);
						tspan.set("x", haxe.root.Std.string(2.5));
						// Operation rows use +10 where attribute rows use +5, so each sits 5 px
						// lower than an attribute row of the same index, below the separator.
						tspan.set("y", haxe.root.Std.string((10 + (schema.Svg.LETTER_HEIGHT * y))));
						if (field1.isStatic)
						{
							tspan.set("style", schema.Svg.UNDERLINE_STYLE);
						}
						
						tspan.addChild(haxe.root.Xml.createPCData(field1.toUMLString()));
						++ y;
					}
					
				}
				
			}
			
			{
				int index = 0;
				haxe.root.Array accessors = set.accessors;
				while (index < accessors.length)
				{
					model.Method field2 = ((model.Method) (accessors.__get(index)) );
					index = (index + 1);
					if (schema.UMLToSVG.useField(field2, classDiagram, showPrivate))
					{
						tspan = haxe.root.Xml.createElement("tspan");
						text.addChild(tspan);
						tspan.set("x", haxe.root.Std.string(2.5));
						tspan.set("y", haxe.root.Std.string((10 + (schema.Svg.LETTER_HEIGHT * y))));
						if (field2.isStatic)
						{
							tspan.set("style", schema.Svg.UNDERLINE_STYLE);
						}
						
						tspan.addChild(haxe.root.Xml.createPCData(field2.toUMLString()));
						++ y;
					}
					
				}
				
			}
			
			{
				int index = 0;
				haxe.root.Array methods = set.methods;
				while (index < methods.length)
				{
					model.Method field3 = ((model.Method) (methods.__get(index)) );
					index = (index + 1);
					if (schema.UMLToSVG.useField(field3, classDiagram, showPrivate))
					{
						tspan = haxe.root.Xml.createElement("tspan");
						text.addChild(tspan);
						tspan.set("x", haxe.root.Std.string(2.5));
						tspan.set("y", haxe.root.Std.string((10 + (schema.Svg.LETTER_HEIGHT * y))));
						if (field3.isStatic)
						{
							tspan.set("style", schema.Svg.UNDERLINE_STYLE);
						}
						
						tspan.addChild(haxe.root.Xml.createPCData(field3.toUMLString()));
						++ y;
					}
					
				}
				
			}
			
		}
		
		return svgRoot;
	}
	
	
	/**
	 * For each association class, draws its links, moves its box off the link line and joins the
	 * two with a dotted line. It reads the box's placed transform and its body rect, so it must
	 * run after placement.
	 */
	public static void placeClassAssociations(model.Diagram diagram, haxe.root.Xml svgRoot)
	{
		haxe.ds._StringMap.StringMapValueIterator assocIterator = new haxe.ds._StringMap.StringMapValueIterator<>(diagram.associations);
		while (haxe.lang.Runtime.toBool((Boolean) haxe.lang.Runtime.callField(assocIterator, "hasNext", (Object[]) null)))
		{
			model.Association assoc = ((model.Association) (haxe.lang.Runtime.callField(assocIterator, "next", (Object[]) null)) );
			if (assoc.isClass())
			{
				if (assoc.svg.nodeType != haxe.root.Xml.Document && assoc.svg.nodeType != haxe.root.Xml.Element)
				{
					throw ((RuntimeException) (haxe.Exception.thrown("Bad node type, expected Element or Document but found " + _Xml.XmlType_Impl_.toString(assoc.svg.nodeType))) );
				}
				
				// Width and height come from the body rect, the box group's first child.
				int w = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(assoc.svg.children.__get(0).get("width")));
				if (assoc.svg.nodeType != haxe.root.Xml.Document && assoc.svg.nodeType != haxe.root.Xml.Element)
				{
					throw ((RuntimeException) (haxe.Exception.thrown("Bad node type, expected Element or Document but found " + _Xml.XmlType_Impl_.toString(assoc.svg.nodeType))) );
				}
				
				int h = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(assoc.svg.children.__get(0).get("height")));
				// Svg.coordRE reduces the transform to its first capture group, which is split at
				// the comma into x and y.
				haxe.root.Array coord = haxe.lang.StringExt.split(schema.Svg.coordRE.replace(assoc.svg.get("transform"), "$1"), ",");
				int x = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(((String) (coord.__get(0)) )));
				int y = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(((String) (coord.__get(1)) )));
				// Links are drawn from the box's position before it moves, with no nav labels.
				haxe.root.Xml assocSvg = schema.UMLToSVG.drawLinks(assoc, x, y, w, h, false);
				// Ends of the dashed line joining the association class to its link
				int xa1 = ((int) (x + (((double) (w) ) / 2.0)) );
				int xa2 = xa1;
				int ya1 = ((int) (y + (((double) (h) ) / 2.0)) );
				int ya2 = ya1;
				// New position of the association class box
				int xa = x;
				int ya = y;
				// With two links, the dash starts at the midpoint of the line between the linked
				// sets. If the box shares a row with both sets, it drops by h/2 + 20 (h 60 gives
				// 50) and the dash ends at the centre of its top edge. If it shares a column with
				// both, it moves right by w/2 + 20 and the dash ends at the middle of its left
				// edge. Otherwise it stays put and the dash ends at its centre.
				if (assoc.links.length == 2)
				{
					if ((assoc.row == assoc.links.__get(0).set.row) && (assoc.row == assoc.links.__get(1).set.row))
					{
						ya += ((int) ((((double) (h) / 2.0) + 20.0) ));
						ya2 = ya;
					}
					else
					{
						if ((assoc.col == assoc.links.__get(0).set.col) && (assoc.col == assoc.links.__get(1).set.col))
						{
							xa += ((int) ((((double) (w) / 2.0) + 20.0) ));
							xa2 = xa;
						}
						
					}
					
					schema.Line line = schema.Svg.getLine(assoc.links.__get(0).set, assoc.links.__get(1).set, null, null, null);
					xa1 = ((int) ((line.x1 + line.x2) / 2.0) );
					ya1 = ((int) ((line.y1 + line.y2) / 2.0) );
				}
				else
				{
					// With more than two links the box moves diagonally by half its size plus 20
					// each way, clear of the diamond, and the dash ends at its new top-left corner.
					xa += ((int) ((((double) (w) / 2.0) + 20.0) ));
					ya += ((int) ((((double) (h) / 2.0) + 20.0) ));
					xa2 = xa;
					ya2 = ya;
				}
				
				// A box in the last column or row grows the root's width or height by its shift,
				// xa - x or ya - y: a width of 800 with a shift of 45 becomes 845.
				if (assoc.col == (diagram.width - 1))
				{
					svgRoot.set("width", haxe.root.Std.string((haxe.lang.Runtime.toInt(haxe.lang.Runtime.plus(haxe.root.Std.parseInt(svgRoot.get("width")), xa)) - x)));
				}
				
				if (assoc.row == (diagram.height - 1))
				{
					svgRoot.set("height", haxe.root.Std.string((haxe.lang.Runtime.toInt(haxe.lang.Runtime.plus(haxe.root.Std.parseInt(svgRoot.get("height")), ya)) - y)));
				}
				
				assoc.svg.set("transform", (((("translate(" + xa) + ",") + ya) + ")"));
				haxe.root.Xml ldash = haxe.root.Xml.createElement("line");
				ldash.set("x1", haxe.root.Std.string(xa1));
				ldash.set("x2", haxe.root.Std.string(xa2));
				ldash.set("y1", haxe.root.Std.string(ya1));
				ldash.set("y2", haxe.root.Std.string(ya2));
				ldash.set("stroke-dasharray", schema.Svg.DOTTED_STYLE);
				// Putting the dash first in the link group, and the group first in svgRoot, places
				// both under every box.
				assocSvg.insertChild(ldash, 0);
				svgRoot.insertChild(assocSvg, 0);
			}
			
		}
		
	}
	
	
	/**
	 * Draws a line from each set that has a superset to that superset, ending in a marker taken
	 * from Svg.MARKERS.
	 */
	public static void drawInheritance(model.Diagram diagram, haxe.root.Xml svgRoot)
	{
		haxe.ds._StringMap.StringMapValueIterator setIterator = new haxe.ds._StringMap.StringMapValueIterator<>(diagram.sets);
		while (haxe.lang.Runtime.toBool((Boolean) haxe.lang.Runtime.callField(setIterator, "hasNext", (Object[]) null)))
		{
			model.Set set = ((model.Set) (haxe.lang.Runtime.callField(setIterator, "next", (Object[]) null)) );
			if (set.superset != null)
			{
				svgRoot.addChild(schema.Svg.getSvgLine(schema.Svg.getLine(set, set.superset, null, null, null), null, haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(schema.Svg.MARKERS.__get(1), "id", true))));
			}
			
		}
		
	}
	
	
	public static haxe.root.Xml generateSVG(model.Diagram diagram, boolean classDiagram, boolean showPrivate)
	{
		haxe.root.Xml doc = haxe.root.Xml.createDocument();
		haxe.root.Xml svgRoot = schema.Svg.initSvg(doc);
		Object setIterator = diagram.iterator();
		while (haxe.lang.Runtime.toBool((Boolean) haxe.lang.Runtime.callField(setIterator, "hasNext", (Object[]) null)))
		{
			model.Set set = ((model.Set) (haxe.lang.Runtime.callField(setIterator, "next", (Object[]) null)) );
			// Associations are handled apart from other sets: an association class is drawn as a
			// box, and a plain association only as a placeholder that placement can still
			// position.
			if (((( (set instanceof model.Association) ) && ((( (set) instanceof model.Association ) ? (set) : null) != null))))
			{
				model.Association assoc = ((model.Association) (set) );
				if (assoc.isClass())
				{
					set.svg = schema.UMLToSVG.generateAssociationSVG(diagram, assoc, classDiagram, showPrivate);
					svgRoot.addChild(set.svg);
				}
				else
				{
					// Plain association: an empty placeholder box
					set.svg = haxe.root.Xml.createElement("g");
					// This inner child stands where other boxes have their body rect. Later code
					// reads width and height from children[0], which are 0 here (2 for a reflexive
					// association), so the links meet at the box's position.
					set.svg.addChild(haxe.root.Xml.createElement("g"));
					if (set.svg.nodeType != haxe.root.Xml.Document && set.svg.nodeType != haxe.root.Xml.Element)
					{
						throw ((RuntimeException) (haxe.Exception.thrown("Bad node type, expected Element or Document but found " + _Xml.XmlType_Impl_.toString(set.svg.nodeType))) );
					}
					
					// A reflexive association's curve bends around this box, so it takes a little room.
					java.lang.String size = ((assoc.links.length == 2 && haxe.lang.Runtime.valEq(assoc.links.__get(0).set.className, assoc.links.__get(1).set.className)) ? "2" : "0");
					set.svg.children.__get(0).set("height", size);
					if (set.svg.nodeType != haxe.root.Xml.Document && set.svg.nodeType != haxe.root.Xml.Element)
					{
						throw ((RuntimeException) (haxe.Exception.thrown("Bad node type, expected Element or Document but found " + _Xml.XmlType_Impl_.toString(set.svg.nodeType))) );
					}
					
					set.svg.children.__get(0).set("width", size);
				}
				
			}
			else
			{
				set.svg = schema.UMLToSVG.generateSetSVG(set, classDiagram, showPrivate);
				svgRoot.addChild(set.svg);
			}
			
		}
		
		// Placement must come before every line pass, since those passes read the transforms and
		// sizes of the placed groups.
		schema.Svg.placeObjects(diagram, svgRoot, diagram.height, diagram.width, ((((classDiagram)) ? 2.0 : 4.0)));
		schema.UMLToSVG.drawInheritance(diagram, svgRoot);
		// Association-class groups are inserted at the start of svgRoot, while the plain links
		// below are appended after the boxes.
		schema.UMLToSVG.placeClassAssociations(diagram, svgRoot);
		haxe.ds._StringMap.StringMapValueIterator assocIterator = new haxe.ds._StringMap.StringMapValueIterator<>(diagram.associations);
		while (haxe.lang.Runtime.toBool((Boolean) haxe.lang.Runtime.callField(assocIterator, "hasNext", (Object[]) null)))
		{
			model.Association assoc = ((model.Association) (haxe.lang.Runtime.callField(assocIterator, "next", (Object[]) null)) );
			if (! assoc.isClass())
			{
				if (assoc.svg.nodeType != haxe.root.Xml.Document && assoc.svg.nodeType != haxe.root.Xml.Element)
				{
					throw ((RuntimeException) (haxe.Exception.thrown("Bad node type, expected Element or Document but found " + _Xml.XmlType_Impl_.toString(assoc.svg.nodeType))) );
				}
				
				int w = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(assoc.svg.children.__get(0).get("width")));
				if (assoc.svg.nodeType != haxe.root.Xml.Document && assoc.svg.nodeType != haxe.root.Xml.Element)
				{
					throw ((RuntimeException) (haxe.Exception.thrown("Bad node type, expected Element or Document but found " + _Xml.XmlType_Impl_.toString(assoc.svg.nodeType))) );
				}
				
				int h = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(assoc.svg.children.__get(0).get("height")));
				haxe.root.Array coord = haxe.lang.StringExt.split(schema.Svg.coordRE.replace(assoc.svg.get("transform"), "$1"), ",");
				int x = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(((String) (coord.__get(0)) )));
				int y = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(((String) (coord.__get(1)) )));
				// Role labels appear only in domain diagrams. With the placeholder's size of 0 or
				// 2, the link midpoint is the placed position itself, or 1 px beyond it for a
				// reflexive association.
				svgRoot.addChild(schema.UMLToSVG.drawLinks(assoc, x, y, w, h, ! ((classDiagram))));
			}
			
		}
		
		return doc;
	}
	
	
	public static Object __meta__;
	static
	{
		{
			Object meta = null;
			meta = new haxe.lang.DynamicObject(new String[]{"SuppressWarnings"}, new Object[]{new haxe.root.Array<Object>(new Object[]{"checkstyle:ParameterNumber"})}, new String[]{}, new double[]{});
			meta = new haxe.lang.DynamicObject(new String[]{"drawLinks"}, new Object[]{meta}, new String[]{}, new double[]{});
			schema.UMLToSVG.__meta__ = new haxe.lang.DynamicObject(new String[]{"statics"}, new Object[]{meta}, new String[]{}, new double[]{});
		}
		
	}
	
}
