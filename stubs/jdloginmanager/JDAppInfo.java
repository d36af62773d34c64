// Stand-in for the sign-in service (not rebuilt): application identity and the user running it.
package jdloginmanager;

/**
 * Application title, version, UI language and the "licence" holder. It checks nothing and
 * grants nothing: the holder is the operating-system account that runs the program
 * (user.name), and the values only label generated documents and tables.
 */
public class JDAppInfo {

    private static final String TITLE = "RBC Diag";
    private static final SwVersion VERSION = new SwVersion(TITLE, "1.0");
    private static final Licence LIC = new Licence(System.getProperty("user.name", ""));

    /** Application title. */
    public static String getTitle() {
        return TITLE;
    }

    /** Software name and version. */
    public static SwVersion getSwVersion() {
        return VERSION;
    }

    /** UI language: 0 English (1 would be Czech). */
    public static int getLanguage() {
        return 0;
    }

    /** The user: name and sign are the account name, the surname is empty. */
    public static Licence getLic() {
        return LIC;
    }

    /** Software name and version. */
    public static class SwVersion {
        private final String name;
        private final String version;

        SwVersion(String name, String version) {
            this.name = name;
            this.version = version;
        }

        /** e.g. "RBC Diag 1.0". */
        public String getNameAndVersion() {
            return name + " " + version;
        }
    }

    /** The user named in documents. */
    public static class Licence {
        private final String user;

        Licence(String user) {
            this.user = user;
        }

        public String getName() {
            return user;
        }

        public String getSurname() {
            return "";
        }

        public String getUserSign() {
            return user;
        }
    }
}
