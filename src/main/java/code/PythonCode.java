package code;
public class PythonCode {
	public static haxe.ds.StringMap<String> generate(model.Diagram d) { throw new UnsupportedOperationException(); }
}
