package code;
public class JavaCode {
	public static haxe.ds.StringMap<String> generate(model.Diagram d) { throw new UnsupportedOperationException(); }
}
