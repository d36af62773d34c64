/*
 * Holds an empty main method; running it does nothing.
 */
package lanlevan.group.ma;

public class MaTst {

	public static void main(String[] args) {
	}

}
