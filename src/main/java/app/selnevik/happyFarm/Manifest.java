/*
 * Declares a permission name as a string constant that other code can reference.
 */
package app.selnevik.happyFarm;

public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST="app.selnevik.happyFarm.permission.KW_SDK_BROADCAST";
    }
}
