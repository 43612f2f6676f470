/*
 * Builds an SVG document for an MLD. generateSVG renders each relation as a table group with
 * generateTableSvg and stores it on relation.svg, then calls Svg.placeObjects, then adds one path
 * per foreign key with generateLineSVG. generateLineSVG reads each table's position from its
 * "transform" attribute and its width from its first child rect. So lines can only be drawn after
 * placement, and only once every relation, including referenced ones, has its svg set.
 */
package schema;

/**
	This class builds the SVG for an MLD as an Xml tree.
*/
public class MLDToSVG extends haxe.lang.HxObject
{

	public MLDToSVG(haxe.lang.EmptyObject empty)
	{
	}


	public MLDToSVG()
	{
		schema.MLDToSVG.__hx_ctor_schema_MLDToSVG(this);
	}


	protected static void __hx_ctor_schema_MLDToSVG(schema.MLDToSVG __temp_me0)
	{
	}


	public static haxe.root.Xml generateSVG(model.MLD mld, boolean showTypes)
	{
		// The document node is what gets returned; initSvg receives it and returns the element
		// that tables and lines are appended to.
		haxe.root.Xml doc = haxe.root.Xml.createDocument();
		haxe.root.Xml svg = schema.Svg.initSvg(doc);
		{
			haxe.ds._StringMap.StringMapValueIterator<model.Relation>  _this;
			_this = new haxe.ds._StringMap.StringMapValueIterator<model.Relation> (mld.relations);
			while (haxe.lang.Runtime.toBool(_this.hasNext()))
			{
				model.Relation relation = _this.next();
				// Kept on the relation because generateLineSVG later reads the position and width
				// of both ends of each foreign key from this node.
				relation.svg = schema.MLDToSVG.generateTableSvg(relation, showTypes);
				svg.addChild(relation.svg);
			}
		}

		// Runs after all tables exist and before any line is drawn, since lines read the placed
		// positions.
		schema.Svg.placeObjects(mld.relations, svg, mld.height, mld.width, null);
		{
			haxe.ds._StringMap.StringMapValueIterator<model.Relation>  _this;
			_this = new haxe.ds._StringMap.StringMapValueIterator<model.Relation> (mld.relations);
			while (haxe.lang.Runtime.toBool(_this.hasNext()))
			{
				model.Relation relation = _this.next();
				{
					int _g = 0;
					final haxe.root.Array _g1 = relation.foreignKeys;
					while (_g < _g1.length)
					{
						// Untyped; generateLineSVG reads its "relation", "name" and "key" fields
						// dynamically.
						Object foreignKey = _g1.__get(_g);
						++ _g;
						svg.addChild(schema.MLDToSVG.generateLineSVG(relation, foreignKey));
					}

				}

			}

		}

		return doc;
	}


	public static haxe.root.Xml generateTableSvg(model.Relation table, boolean showTypes)
	{
		// Box width in characters is the longest of the table name and each field line, where a
		// field line adds two spaces plus its type when showTypes is set. For example, name
		// "users" (5) with field "id" of type "INT" gives 2+2+3=7, so boxLength is 7.
		double boxLength = ((double) (table.name.length()) );
		{
			int _g = 0;
			final haxe.root.Array<model.Field> _g1 = table.fields;
			while (_g < _g1.length)
			{
				model.Field f = _g1.__get(_g);
				++ _g;
				double fieldLength = ((double) (f.name.length() + (showTypes ? (2 + f.dbType.length()) : 0)) );
				if (fieldLength > boxLength)
				{
					boxLength = fieldLength;
				}

			}

		}

		haxe.root.Xml group = haxe.root.Xml.createElement("g");
		haxe.root.Xml outlineBox = haxe.root.Xml.createElement("rect");
		// Must be the group's first child, because generateLineSVG reads the table width from
		// children[0].
		group.addChild(outlineBox);
		// One letter-height row per field plus one for the title, with padding above and below.
		// Three fields give 4*LETTER_HEIGHT + 2*PADDING.
		outlineBox.set("height", ("" + ((((table.fields.length + 1) * schema.Svg.LETTER_HEIGHT) + (schema.Svg.PADDING * 2)))));
		// Cast to int so that parseInt in generateLineSVG reads the whole width. The title box
		// width at the next width line is left as a double string.
		outlineBox.set("width", ("" + (((int) ((boxLength * schema.Svg.LETTER_WIDTH) + (schema.Svg.PADDING * 2)) ))));
		outlineBox.set("style", schema.Svg.FILL_WHITE_STYLE);
		haxe.root.Xml titleBox = haxe.root.Xml.createElement("rect");
		group.addChild(titleBox);
		titleBox.set("height", ("" + ((schema.Svg.LETTER_HEIGHT + 5))));
		titleBox.set("width", haxe.root.Std.string(((boxLength * schema.Svg.LETTER_WIDTH) + (schema.Svg.PADDING * 2))));
		titleBox.set("style", schema.Svg.FILL_GREY_STYLE);
		haxe.root.Xml titleText = haxe.root.Xml.createElement("text");
		group.addChild(titleText);
		titleText.addChild(haxe.root.Xml.createPCData(table.name));
		// Centres the title by shifting it right by half the spare characters. With boxLength 7
		// and name length 5, that is 5 + LETTER_WIDTH.
		titleText.set("x", haxe.root.Std.string((5 + ((boxLength - table.name.length()) * schema.Svg.LETTER_WIDTH) / 2)));
		titleText.set("y", "16");
		haxe.root.Xml contentText = haxe.root.Xml.createElement("text");
		group.addChild(contentText);
		{
			int _g = 0;
			int _g1 = table.fields.length;
			while (_g < _g1)
			{
				int i = _g++;
				haxe.root.Xml fieldNameText = haxe.root.Xml.createElement("tspan");
				contentText.addChild(fieldNameText);
				fieldNameText.set("x", haxe.root.Std.string(2.5));
				// Field i sits on row i+2, so the first field falls just below the title row.
				fieldNameText.set("y", ("" + (((schema.Svg.LETTER_HEIGHT * ((i + 1) + 1)) + 5))));
				// Fields listed in the table's key are underlined.
				if (table.key.indexOf(table.fields.__get(i).name, null) != -1)
				{
					fieldNameText.set("style", schema.Svg.UNDERLINE_STYLE);
				}

				fieldNameText.addChild(haxe.root.Xml.createPCData(table.fields.__get(i).name));
				if (showTypes)
				{
					haxe.root.Xml fieldTypeText = haxe.root.Xml.createElement("tspan");
					contentText.addChild(fieldTypeText);
					// Right-aligns the type by starting it boxLength minus type length characters
					// from the left edge.
					fieldTypeText.set("x", haxe.root.Std.string((5 + (((boxLength - table.fields.__get(i).dbType.length())) * schema.Svg.LETTER_WIDTH))));
					fieldTypeText.set("y", ("" + (((schema.Svg.LETTER_HEIGHT * ((i + 1) + 1)) + 5))));
					fieldTypeText.addChild(haxe.root.Xml.createPCData(table.fields.__get(i).dbType));
				}

			}

		}

		return group;
	}


	public static haxe.root.Xml generateLineSVG(model.Relation r1, Object key)
	{
		// The table position is read back from its "translate(x,y)" transform
		haxe.root.Array startCoord = haxe.lang.StringExt.split(schema.Svg.coordRE.replace(r1.svg.get("transform"), "$1"), ",");
		int r1x = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(((java.lang.String) (startCoord.__get(0)) )));
		int r1y = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(((java.lang.String) (startCoord.__get(1)) )));
		haxe.root.Xml r1svg = r1.svg;
		if (r1svg.nodeType != haxe.root.Xml.Document && r1svg.nodeType != haxe.root.Xml.Element)
		{
			throw ((java.lang.RuntimeException) (haxe.Exception.thrown(("Bad node type, expected Element or Document but found " + _Xml.XmlType_Impl_.toString(r1svg.nodeType)))) );
		}

		// Width of the outline rect, the first child added by generateTableSvg.
		int r1width = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(r1svg.children.__get(0).get("width")));
		// The foreign key's target table, which must already have its svg placed.
		model.Relation r2 = ((model.Relation) (haxe.lang.Runtime.getField(key, "relation", true)) );
		haxe.root.Array endCoord = haxe.lang.StringExt.split(schema.Svg.coordRE.replace(r2.svg.get("transform"), "$1"), ",");
		int r2x = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(((java.lang.String) (endCoord.__get(0)) )));
		int r2y = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(((java.lang.String) (endCoord.__get(1)) )));
		haxe.root.Xml r2svg = r2.svg;
		if (r2svg.nodeType != haxe.root.Xml.Document && r2svg.nodeType != haxe.root.Xml.Element)
		{
			throw ((java.lang.RuntimeException) (haxe.Exception.thrown(("Bad node type, expected Element or Document but found " + _Xml.XmlType_Impl_.toString(r2svg.nodeType)))) );
		}

		int r2width = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(r2svg.children.__get(0).get("width")));
		// Vertical position of the referencing field and of the referenced key field
		int r1FieldY = r1y + schema.Svg.LETTER_HEIGHT * (r1.getFieldIndex(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(key, "name", true))) + 2);
		// The +2 matches the row offset used for field text in generateTableSvg.
		int r2FieldY = r2y + schema.Svg.LETTER_HEIGHT * (r2.getFieldIndex(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(key, "key", true))) + 2);
		int midX1;
		int midX2;
		if (r1.col == r2.col)
		{
			// Same column: leave both tables on the right and join beside the wider one
			r1x += r1width;
			r2x += r2width;
			// Example: r1 at x=100 with width 80 gives 180, r2 at x=50 with width 150 gives 200,
			// so both bends are at x=210.
			midX1 = ((int) (java.lang.Math.max(((double) (r1x) ), ((double) (r2x) ))) ) + 10;
			midX2 = midX1;
		}
		else if (r1.col < r2.col)
		{
			// r1 is in an earlier column, so the line leaves r1's right edge and enters r2's left
			// edge, bending 10 pixels outside each.
			r1x += r1width;
			midX1 = r1x + 10;
			midX2 = r2x - 10;
		}
		else
		{
			// r1 is in a later column, so the line leaves r1's left edge and enters r2's right
			// edge.
			r2x += r2width;
			midX1 = r1x - 10;
			midX2 = r2x + 10;
		}

		haxe.root.Xml group = haxe.root.Xml.createElement("g");
		haxe.root.Xml line = haxe.root.Xml.createElement("path");
		// Three segments: out horizontally from r1 at the field's row, across from midX1 to midX2
		// between the rows, then horizontally into r2 at the key row.
		line.set("d", "M " + r1x + " " + r1FieldY + " L " + midX1 + " " + r1FieldY + " L " + midX2 + " " + r2FieldY + " L " + r2x + " " + r2FieldY);
		// The arrowhead uses the id of the first entry in Svg.MARKERS.
		line.set("marker-end", "url(#" + haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(schema.Svg.MARKERS.__get(0), "id", true)) + ")");
		group.addChild(line);
		return group;
	}


}
