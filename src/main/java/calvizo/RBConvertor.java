package calvizo;

/**
 * Entry point with an empty body; running this class does nothing.
 */
public class RBConvertor {

    public static void main(String[] args) {
    }
    
}
