/*
 * Holds a point in time as two calendars, one in the JVM default time zone and one in UTC, which
 * the constructor and fromTime set to the same instant. Values come from the six-field
 * constructor, from milliseconds through fromTime, or from text through fromString, which picks
 * the format by string length. The field overrides let the dynamic runtime read and write both
 * calendars by name, passing any other name on to HxObject.
 */
package haxe.root;

import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.StringExt;

public class Date extends HxObject
{
	public Date(EmptyObject empty)
	{
	}
	public  Date(int year, int month, int day, int hour, int minute, int second)
	{
		haxe.root.Date.__hx_ctor__Date(this, year, month, day, hour, minute, second);
	}


	protected static void __hx_ctor__Date(haxe.root.Date __hx_this, int year, int month, int day, int hour, int minute, int second)
	{
		// month is zero-based, as in GregorianCalendar. date is built in the default zone and
		// dateUTC gets the same millisecond instant, so the two differ only in how their fields
		// read back.
		__hx_this.date = new java.util.GregorianCalendar(year, month, day, hour, minute, second);
		__hx_this.dateUTC = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
		__hx_this.dateUTC.setTimeInMillis(__hx_this.date.getTimeInMillis());
	}


	public static haxe.root.Date fromTime(double t)
	{
		// The zero fields are placeholders: both calendars are then set to t, truncated to whole
		// milliseconds since the epoch.
		haxe.root.Date d = new haxe.root.Date(0, 0, 0, 0, 0, 0);
		d.date.setTimeInMillis(((long) (t) ));
		d.dateUTC.setTimeInMillis(((long) (t) ));
		return d;
	}


	public static haxe.root.Date fromString(java.lang.String s)
	{
		// The format is chosen by length alone: 19 for "YYYY-MM-DD hh:mm:ss", 10 for "YYYY-MM-DD"
		// and 8 for "hh:mm:ss". Any other length throws "Invalid date format : " followed by s.
		switch (s.length())
		{
			case 19:
			{
				haxe.root.Array<java.lang.String> b = StringExt.split(s, " ");
				haxe.root.Array<java.lang.String> d = StringExt.split(b.__get(0), "-");
				haxe.root.Array<java.lang.String> t = StringExt.split(b.__get(1), ":");
				// One is taken off the parsed month to match the zero-based calendar month.
				return new haxe.root.Date(haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(d.__get(0))), ( haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(d.__get(1))) - 1 ), haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(d.__get(2))), haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(t.__get(0))), haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(t.__get(1))), haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(t.__get(2))));
			}
			
			case 10:
			{
				haxe.root.Array<java.lang.String> d = StringExt.split(s, "-");
				return new haxe.root.Date(haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(d.__get(0))), ( haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(d.__get(1))) - 1 ), haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(d.__get(2))), 0, 0, 0);
			}
			
			case 8:
			{
				haxe.root.Array<java.lang.String> t = StringExt.split(s, ":");
				// A time alone becomes milliseconds from the epoch: "01:30:00" gives 3600000 +
				// 1800000 = 5400000.
				return haxe.root.Date.fromTime((((haxe.lang.Runtime.toDouble(haxe.root.Std.parseInt(t.__get(0))) * 3600000.) + ( haxe.lang.Runtime.toDouble(haxe.root.Std.parseInt(t.__get(1))) * 60000.0 )) + ( haxe.lang.Runtime.toDouble(haxe.root.Std.parseInt(t.__get(2))) * 1000.0 )));
			}
			
			default:
			{
				throw ((java.lang.RuntimeException)(haxe.Exception.thrown("Invalid date format : " + s)));
			}
			
		}
		
	}


	public  java.util.Calendar date;
	public  java.util.Calendar dateUTC;
	
	/**
	 * For both known names the value is cast to Calendar; other names go to HxObject.
	 */
	@Override public  java.lang.Object __hx_setField(java.lang.String field, java.lang.Object value, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				case "date":
				{
					this.date = ((java.util.Calendar) (value) );
					return value;
				}
				
				case "dateUTC":
				{
					this.dateUTC = ((java.util.Calendar) (value) );
					return value;
				}
				
			}
			
		}
		
		return super.__hx_setField(field, value, handleProperties);
	}


	@Override public  java.lang.Object __hx_getField(java.lang.String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				case "date":
				{
					return this.date;
				}
				
				case "dateUTC":
				{
					return this.dateUTC;
				}
				
			}
			
		}
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
	}


	@Override public  void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		// The names are pushed before super, so the base class appends its own after them.
		baseArr.push("dateUTC");
		baseArr.push("date");
		super.__hx_getFields(baseArr);
	}


	
}
