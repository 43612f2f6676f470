package graph;
public class DiagramAdapter {
	public static void arrange(model.Diagram d) { throw new UnsupportedOperationException(); }
}
