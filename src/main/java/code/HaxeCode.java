package code;
public class HaxeCode {
	public static haxe.ds.StringMap<String> generate(model.Diagram d) { throw new UnsupportedOperationException(); }
}
