/*
 * Lays out object boxes in a grid of rows and columns and draws the connecting lines between them
 * as SVG. initSvg builds the root element with its shared CSS and arrowhead markers. placeObjects
 * then sizes every row and column from each object's first child and writes a translate transform
 * onto each object. getLine reads those transforms back to clip a line to the facing box edges and
 * place its two labels. getSvgLine turns the resulting Line into a straight line or a curved path
 * ending in a marker from initSvg.
 */
package schema;

import _Xml.XmlType_Impl_;

import haxe.lang.DynamicObject;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.Runtime;
import haxe.lang.StringExt;
import haxe.root.Array;
import haxe.root.EReg;
import haxe.root.Std;
import haxe.root.Xml;

import model.Obj;

/**
 * Drawing functions
 */
public class Svg extends HxObject {
	
	static public Object __meta__ = new DynamicObject(new String[]{"statics"}, new Object[]{new DynamicObject(new String[]{"getLine"}, new Object[]{new DynamicObject(new String[]{"SuppressWarnings"}, new Object[]{new Array<String>(new String[]{"checkstyle:CyclomaticComplexity"})}, new String[]{}, new double[]{})}, new String[]{}, new double[]{})}, new String[]{}, new double[]{});
	
	/**
	 * Captures the "x,y" pair from a translate(...) value as written by placeObjects, accepting
	 * only non-negative integers; it is assigned in the static initializer.
	 */
	static public EReg coordRE;
	
	/**
	 * Padding around the drawing
	 */
	public static int PADDING = 5;
	
	/**
	 * Spacing between rows and columns of objects
	 */
	public static int MARGIN = 50;
	
	public static int IMARGIN = 10;
	
	public static int RXY = 20;
	
	public static int LETTER_HEIGHT = 16;
	
	/**
	 * The 16px font size matches LETTER_HEIGHT, which getLine uses to drop labels below their
	 * anchor points.
	 */
	public static String TEXT_STYLE = "font-family:\'Dejavu Sans Mono\', monospace;font-size:16px";
	
	/**
	 * Estimated advance of one character, used by getLine to shift labels left by their length.
	 */
	public static double LETTER_WIDTH = 10.;
	
	public static String UNDERLINE_STYLE = "text-decoration:underline";
	
	public static String RECT_STYLE = "stroke:black";
	
	public static String LINE_STYLE = "fill:none;stroke:black";
	
	public static String WHITE_STYLE = "fill:white;stroke:black";
	
	public static String DOTTED_STYLE = "2,2";
	
	/**
	 * Four marker shapes, each with its id, path data, style and box size; initSvg derives each
	 * marker's reference point from width and height, so the path must fit that box.
	 */
	public static Array<Object> MARKERS = new Array<Object>(new Object[]{new DynamicObject(new String[]{"id", "path", "style"}, new Object[]{"arrowMarker", "M 0 0 L 5 5 L 0 10 Z", "fill:black;stroke:black"}, new String[]{"height", "width"}, new double[]{(double)10, (double)5}), new DynamicObject(new String[]{"id", "path", "style"}, new Object[]{"inheritMarker", "M 0 0 L 15 " + Runtime.toString(15 / 2.) + " L 0 15 Z", "fill:white;stroke:black"}, new String[]{"height", "width"}, new double[]{(double)15, (double)15}), new DynamicObject(new String[]{"id", "path", "style"}, new Object[]{"aggregationMarker", "M 0 " + Runtime.toString(15 / 2.) + " L 10 0 L 20 " + Runtime.toString(15 / 2.) + " L 10 15 Z", "fill:white;stroke:black"}, new String[]{"height", "width"}, new double[]{(double)15, (double)20}), new DynamicObject(new String[]{"id", "path", "style"}, new Object[]{"compositionMarker", "M 0 " + Runtime.toString(15 / 2.) + " L 10 0 L 20 " + Runtime.toString(15 / 2.) + " L 10 15 Z", "fill:black;stroke:black"}, new String[]{"height", "width"}, new double[]{(double)15, (double)20})});
	
	public static String FILL_WHITE_STYLE = "fill:white";
	
	public static String FILL_GREY_STYLE = "fill:lightgrey";
	
	/**
	 * Appends the new svg element to parent and returns it, so callers add drawing content to the
	 * result rather than to parent.
	 */
	public static Xml initSvg(Xml parent) {
		Xml svg = Xml.createElement("svg");
		parent.addChild(svg);
		svg.set("xmlns", "http://www.w3.org/2000/svg");
		Xml defs = Xml.createElement("defs");
		svg.addChild(defs);
		Xml style = Xml.createElement("style");
		defs.addChild(style);
		// A single style block gives every text, rect, line and path its default look, so
		// individual elements need no style attribute.
		style.addChild(Xml.createPCData("text,text>tspan{" + Svg.TEXT_STYLE + "} " + "rect{" + Svg.RECT_STYLE + "} " + "line,path{" + Svg.LINE_STYLE + "}"));
		{
			int index = 0;
			Array<Object> markers = Svg.MARKERS;
			while(index < markers.length) {
				Object m = markers.__get(index);
				++index;
				Xml marker = Xml.createElement("marker");
				defs.addChild(marker);
				marker.set("id", Runtime.toString(Runtime.getField(m, "id", true)));
				marker.set("orient", "auto");
				// refX is one unit past the marker's width and refY is half its height, so the
				// shape's tip sits just beyond the line end. For the arrow (width 5, height 10)
				// this gives refX 6 and refY 5.0.
				marker.set("refX", "" + ((int) Runtime.getField_f(m, "width", true) + 1));
				marker.set("refY", "" + Runtime.toString((int) Runtime.getField_f(m, "height", true) / 2.));
				marker.set("markerHeight", "" + (int) Runtime.getField_f(m, "height", true));
				marker.set("markerWidth", "" + (int) Runtime.getField_f(m, "width", true));
				Xml path = Xml.createElement("path");
				marker.addChild(path);
				path.set("style", Runtime.toString(Runtime.getField(m, "style", true)));
				path.set("d", Runtime.toString(Runtime.getField(m, "path", true)));
			}
		}
		return svg;
	}
	
	/**
	 * Calculate the position of each object and update its SVG
	 */
	public static void placeObjects(Object objects, Xml svg, int nrows, int ncols, Object scale) {
		// A null scale counts as 1; scale only multiplies the gap between rows and columns, not
		// the padding or the object sizes.
		double $scale = Runtime.eq(scale, null) ? 1. : Runtime.toDouble(scale);
		Array<Object> rowHeights = new Array<Object>(new Object[]{});
		{
			int index = 0;
			while(index < nrows) {
				++index;
				// Every row and column starts at size 0, so one that holds no object with an svg
				// takes no space and gets no margin.
				rowHeights.push(0);
			}
		}
		Array<Object> colWidths = new Array<Object>(new Object[]{});
		{
			int index = 0;
			while(index < ncols) {
				++index;
				colWidths.push(0);
			}
		}
		// largest object width per column and height per row
		{
			Object iterator = Runtime.callField(objects, "iterator", null);
			while(Runtime.toBool((Boolean) Runtime.callField(iterator, "hasNext", null))) {
				Obj obj = (Obj) Runtime.callField(iterator, "next", null);
				if(obj.svg != null) {
					Xml child = obj.svg;
					if(child.nodeType != Xml.Document && child.nodeType != Xml.Element) {
						throw (RuntimeException) haxe.Exception.thrown("Bad node type, expected Element or Document but found " + XmlType_Impl_.toString(child.nodeType));
					}
					// Each object's size comes from the width and height attributes of the first
					// child of its svg; a missing or non-numeric attribute fails in the integer
					// conversion.
					int width = Runtime.toInt(Std.parseInt(child.children.__get(0).get("width")));
					int height = Runtime.toInt(Std.parseInt(child.children.__get(0).get("height")));
					// obj.col and obj.row index the arrays directly, so they must lie below ncols
					// and nrows.
					if(width > Runtime.toInt(colWidths.__get(obj.col))) {
						colWidths.__set(obj.col, width);
					}
					if(height > Runtime.toInt(rowHeights.__get(obj.row))) {
						rowHeights.__set(obj.row, height);
					}
				}
			}
		}
		int y = Svg.PADDING;
		Array<Object> rowPos = new Array<Object>();
		{
			int index = 0;
			while(index < nrows) {
				int row = index++;
				rowPos.__set(row, y);
				// Each row starts where the previous one ended plus one margin, but only after a
				// non-empty row. Example with scale 1 and two rows of height 60: row 0 at 5, row 1
				// at 5+60+50=115.
				y = (y + (Runtime.toInt(rowHeights.__get(row)))) + ((((Runtime.toInt(rowHeights.__get(row)) != 0)) ? (((int)(Svg.MARGIN * $scale))) : (0)));
			}
		}
		int x = Svg.PADDING;
		Array<Object> colPos = new Array<Object>();
		{
			int index = 0;
			while(index < ncols) {
				int col = index++;
				colPos.__set(col, x);
				x = (x + (Runtime.toInt(colWidths.__get(col)))) + ((((Runtime.toInt(colWidths.__get(col)) != 0)) ? (((int)(Svg.MARGIN * $scale))) : (0)));
			}
		}
		// center each object in its cell
		Object iterator2 = Runtime.callField(objects, "iterator", null);
		while(Runtime.toBool((Boolean) Runtime.callField(iterator2, "hasNext", null))) {
			Obj obj = (Obj) Runtime.callField(iterator2, "next", null);
			if(obj.svg != null) {
				Xml child = obj.svg;
				if(child.nodeType != Xml.Document && child.nodeType != Xml.Element) {
					throw (RuntimeException) haxe.Exception.thrown("Bad node type, expected Element or Document but found " + XmlType_Impl_.toString(child.nodeType));
				}
				// Centres the object within its column; the half-difference is truncated. Example:
				// column at 5 with width 100 and a 60-wide object gives cx 25.
				int cx = (int)(Runtime.toInt(colPos.__get(obj.col)) + (Runtime.toInt(colWidths.__get(obj.col)) - Runtime.toInt(Std.parseInt(child.children.__get(0).get("width")))) / 2.);
				int cy = (int)(Runtime.toInt(rowPos.__get(obj.row)) + (Runtime.toInt(rowHeights.__get(obj.row)) - Runtime.toInt(Std.parseInt(child.children.__get(0).get("height")))) / 2.);
				// This transform is later parsed by getLine with coordRE, so placeObjects must run
				// before getLine.
				obj.svg.set("transform", "translate(" + cx + "," + cy + ")");
			}
		}
		// Removes the margin added after the last non-empty column and adds MARGIN back as right
		// padding, while the height ends with PADDING. Example: columns 100 and 80 wide at scale 1
		// end with x=285, so the width is 285.
		int width = (x - ((int)(Svg.MARGIN * $scale))) + Svg.MARGIN;
		int height = (y - ((int)(Svg.MARGIN * $scale))) + Svg.PADDING;
		svg.set("width", Std.string(width));
		svg.set("height", Std.string(height));
	}
	
	/**
	 * Compute the line coordinates
	 */
	public static Line getLine(Obj aobj, Obj bobj, String aLabel, String bLabel, Object offset) {
		
		// Null labels become empty strings so that their lengths can be used for label placement.
		int $offset = Runtime.eq(offset, null) ? (0) : (Runtime.toInt(offset));
		if(bLabel == null) {
			bLabel = "";
		}
		if(aLabel == null) {
			aLabel = "";
		}
		
		// Both objects must already carry a translate transform from placeObjects; the pair
		// captured by coordRE is split on the comma into x and y.
		Array<String> as = StringExt.split(Svg.coordRE.replace(aobj.svg.get("transform"), "$1"), ",");
		int ax = Runtime.toInt(Std.parseInt(as.__get(0)));
		int ay = Runtime.toInt(Std.parseInt(as.__get(1)));
		Xml asvg = aobj.svg;
		if(asvg.nodeType != Xml.Document && asvg.nodeType != Xml.Element) {
			throw (RuntimeException) haxe.Exception.thrown("Bad node type, expected Element or Document but found " + XmlType_Impl_.toString(asvg.nodeType));
		}
		int aw = Runtime.toInt(Std.parseInt(asvg.children.__get(0).get("width")));
		int ah = Runtime.toInt(Std.parseInt(asvg.children.__get(0).get("height")));
		
		Array<String> bs = StringExt.split(Svg.coordRE.replace(bobj.svg.get("transform"), "$1"), ",");
		int bx = Runtime.toInt(Std.parseInt(bs.__get(0)));
		int by = Runtime.toInt(Std.parseInt(bs.__get(1)));
		Xml bsvg = bobj.svg;
		if(bsvg.nodeType != Xml.Document && bsvg.nodeType != Xml.Element) {
			throw (RuntimeException) haxe.Exception.thrown("Bad node type, expected Element or Document but found " + XmlType_Impl_.toString(bsvg.nodeType));
		}
		int bw = Runtime.toInt(Std.parseInt(bsvg.children.__get(0).get("width")));
		int bh = Runtime.toInt(Std.parseInt(bsvg.children.__get(0).get("height")));
		
		// icol and irow are -1 when a lies before b in column or row, 1 when after, and 0 when
		// equal.
		int icol = ((aobj.col == bobj.col)) ? (0) : (((((aobj.col < bobj.col)) ? (-1) : (1))));
		int irow = ((aobj.row == bobj.row)) ? (0) : (((((aobj.row < bobj.row)) ? (-1) : (1))));
		
		// The line starts between the centres of both boxes; the branches below move its ends onto
		// the box edges.
		Line l = new Line(ax + ((int)(((double) aw / 2.))), ay + ((int)(((double) ah / 2.))), bx + ((int)(((double) bw / 2.))), by + ((int)(((double) bh / 2.))), icol, irow);
		
		// extra shift of the labels for offset lines
		int labelShiftX = 0;
		int labelShiftY = 0;
		
		// ax2 and ay2 pick the edge of a's box that faces b, the right or bottom edge when b lies
		// further right or down. bx2 and by2 pick b's facing edge by comparing with a's chosen
		// edge.
		int ax2 = ax + ((((ax < bx)) ? (aw) : (0)));
		int ay2 = ay + ((((ay < by)) ? (ah) : (0)));
		int bx2 = bx + (((((bx < ax2)) ? (bw) : (0))));
		int by2 = by + (((((by < ay2)) ? (bh) : (0))));
		
		if(l.isVertical()) {
			l.y1 = ay2;
			l.y2 = by2;
			if($offset != 0) {
				// An offset of 1 or -1 slides both ends sideways by a third of each box's width,
				// so two lines between the same boxes do not overlap.
				l.x1 += ((int)(aw * $offset / 3.));
				l.x2 += ((int)(bw * $offset / 3.));
				labelShiftX = $offset * 5;
			}
		} else if(l.isHorizontal()) {
			l.x1 = ax2;
			l.x2 = bx2;
			if($offset != 0) {
				l.y1 += ((int)(ah * $offset / 3.));
				l.y2 += ((int)(bh * $offset / 3.));
				labelShiftY = $offset * 5;
			}
		} else {
			// On a diagonal, offset 1 leaves a through its facing side and meets b's facing top or
			// bottom, and offset -1 does the reverse. In both cases the second coordinate is
			// pulled halfway toward b's edge.
			if($offset == 1) {
				l.x1 = ax2;
				l.y2 = by2;
				l.x2 -= ((int)((l.x2 - bx2) / 2.));
			} else {
				if($offset == -1) {
					l.y1 = ay2;
					l.x2 = bx2;
					l.y2 -= ((int)((l.y2 - by2) / 2.));
				} else {
					
					// The code uses these as slope and intercept of y = slope * x + intercept.
					double slope = l.getSlope();
					double intercept = l.getIntercept();
					
					// top is the top of a's box, and further down the top of b's.
					int top = ay;
					
					// edgeX is where the centre line crosses a's facing horizontal edge, and edgeY
					// is where it crosses a's facing vertical edge.
					int edgeX = ((int) (Math.round((ay2 - intercept) / slope)));
					int edgeY = ((int) (Math.round(ax2 * slope + intercept)));
					
					// If the vertical-edge crossing lies within the box's height, the line leaves
					// through the side; otherwise it leaves through the top or bottom.
					if((edgeY >= top) && (edgeY <= (top + ah))) {
						l.x1 = ax2;
						l.y1 = edgeY;
					} else {
						l.x1 = edgeX;
						l.y1 = ay2;
					}
					
					top = by;
					
					edgeX = ((int) (Math.round((by2 - intercept) / slope)));
					edgeY = ((int) (Math.round(bx2 * slope + intercept)));
					
					if((edgeY >= top) && (edgeY <= (top + bh))) {
						l.x2 = bx2;
						l.y2 = edgeY;
					} else {
						l.x2 = edgeX;
						l.y2 = by2;
					}
				}
			}
		}
		
		// Label anchors default to just right of and below each end; the checks below move them
		// left or above depending on the line's orientation and on any offset shift.
		l.cx1 = l.x1 + Svg.PADDING;
		l.cy1 = l.y1 + Svg.LETTER_HEIGHT + Svg.PADDING;
		l.cx2 = l.x2 + Svg.PADDING + labelShiftX;
		l.cy2 = l.y2 + Svg.LETTER_HEIGHT + Svg.PADDING + labelShiftY;
		
		if(l.hOrientation == 1) {
			// The label is moved left by its estimated width of 10 per letter plus 7.5. A
			// five-character label such as "(1,1)" moves by 57.
			l.cx1 = l.x1 - ((int)(Svg.LETTER_WIDTH * aLabel.length() + 7.5));
		}
		if((l.hOrientation == -1) || (labelShiftX > 0)) {
			l.cx2 = l.x2 - ((int)(Svg.LETTER_WIDTH * bLabel.length() + 7.5)) + labelShiftX;
		}
		if(l.vOrientation == 1) {
			// Raises the label to sit just above the end instead of below it.
			l.cy1 = l.y1 - 7;
		}
		if((l.vOrientation == -1) || (labelShiftY > 0)) {
			l.cy2 = l.y2 - 7 + labelShiftY;
		}
		
		return l;
	}
	
	/**
	 * Generate the SVG line, or a curved path when offset
	 */
	public static Xml getSvgLine(Line l, Object offset, String markerId) {
		int $offset = Runtime.eq(offset, null) ? (0) : (Runtime.toInt(offset));
		Xml line;
		// Without an offset the result is a plain line element; with one it is a quadratic curve,
		// so parallel links bow apart.
		if($offset == 0) {
			line = Xml.createElement("line");
			line.set("x1", Std.string(l.x1));
			line.set("x2", Std.string(l.x2));
			line.set("y1", Std.string(l.y1));
			line.set("y2", Std.string(l.y2));
		} else {
			line = Xml.createElement("path");
			int mx = ((int)((l.x2 + l.x1) / 2.));
			int my = ((int)((l.y2 + l.y1) / 2.));
			// The control point lies one third of the line's length from its midpoint, along
			// atan(-1/slope), which is perpendicular to the line.
			double dist = Math.sqrt(Math.pow((l.x2 - l.x1), 2) + Math.pow((l.y2 - l.y1), 2)) / 3.;
			double angle = Math.atan(-1 / l.getSlope());
			int cpx = mx;
			int cpy = my;
			if(l.hOrientation == 0) {
				cpx = cpx + ((int)(Math.cos(angle) * dist)) * $offset;
				cpy = cpy + ((int)(Math.sin(angle) * dist)) * $offset;
			} else if(l.vOrientation == 0) {
				cpx = cpx + ((int)(Math.cos(angle) * dist)) * $offset;
				// The absolute value makes the bow direction depend only on the sign of offset.
				cpy = cpy + ((int)(Math.abs(Math.sin(angle)) * dist)) * $offset;
			} else {
				// Multiplying by -hOrientation flips the bow for lines running the other way, so a
				// given offset bends to the same visual side.
				cpx = cpx + ((int)(Math.cos(angle) * dist)) * $offset * -l.hOrientation;
				cpy = cpy + ((int)(Math.sin(angle) * dist)) * $offset * -l.hOrientation;
			}
			line.set("d", "M " + l.x1 + " " + l.y1 + " Q " + cpx + " " + cpy + " " + l.x2 + " " + l.y2);
		}
		if(markerId != null) {
			// markerId must match an id that initSvg wrote into defs, such as "arrowMarker".
			line.set("marker-end", "url(#" + markerId + ")");
		}
		return line;
	}
	
	
	/**
	 * Builds an instance without running __hx_ctor_schema_Svg.
	 */
	public Svg(EmptyObject empty) {
	}
	
	
	public Svg() {
		Svg.__hx_ctor_schema_Svg(this);
	}
	
	
	protected static void __hx_ctor_schema_Svg(Svg __hx_this) {
	}
	
	
	
	
	static {
		// Anchored at both ends, so a transform holding anything besides one translate of two
		// non-negative integers is not matched.
		Svg.coordRE = new EReg("^translate\\(([0-9]+,[0-9]+)\\)$", "");
	}
	
	
}
