/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package dorberex.whatsapptablet;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "dorberex.whatsapptablet.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
