// Stand-in example host written for this mod: starts the stand-in Forge host (placeholder).
package standin;

public class ExampleHost {
    public static void main(String[] args) {
    }
}
