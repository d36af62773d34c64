package lanlevan;

/**
 * Start of one state-record search: args are the scenario file, the database, the export folder and
 * the export name. Runs JDLanleVanThread with default settings and prints its final state.
 */
public class JDLanleVan {

	public static void main(String[] args) throws InterruptedException {
		JDLanleVanThread thread = new JDLanleVanThread(args[0], args[1], args[2], new JDStateRecSettings(), args[3]);
		thread.start();
		thread.join();
		System.out.println(thread.getFindState().getStateAndMessageString());
	}
}
