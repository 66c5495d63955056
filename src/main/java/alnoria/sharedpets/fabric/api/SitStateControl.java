package alnoria.sharedpets.fabric.api;

/**
 * Thread-local flag to control sit state changes
 */
public class SitStateControl {
    /**
     * withInitial supplies false, so get never returns null and the unboxing in isCoOwnerChanging
     * cannot throw.
     */
    private static final ThreadLocal<Boolean> coOwnerChangingState = ThreadLocal.withInitial(() -> false);
    
    /**
     * Set the flag indicating a co-owner is changing the sit state
     */
    public static void setCoOwnerChanging(boolean changing) {
        // The value is per thread: setting it on one thread is never seen by another.
        coOwnerChangingState.set(changing);
    }
    
    /**
     * Check if a co-owner is currently changing the sit state
     */
    public static boolean isCoOwnerChanging() {
        return coOwnerChangingState.get();
    }
    
    /**
     * Clear the flag
     */
    public static void clear() {
        // Removing the value rather than setting false lets the next get on this thread start
        // again from the initial false.
        coOwnerChangingState.remove();
    }
}
