package anet.channel.b;

import anet.channel.util.ALog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage all plugin instance.
 */
public final class g {

    private ConcurrentHashMap<String, a> plugins = new ConcurrentHashMap<>();

    private g() {
    }

    private static final class SingletonHolder {
        /**
         * Declared before the static block below, so INSTANCE already exists when the block fills
         * its map. Moving this line after the block would break the put calls.
         */
        static g INSTANCE = new g();

        static {
            // instantiate plugin objects
            for (Map.Entry<String, Class<? extends a>> entry : f.a.entrySet()) {
                try {
                    a plugin = entry.getValue().newInstance();
                    INSTANCE.plugins.put(entry.getKey(), plugin);
                } catch (Exception e) {
                    // A plugin that fails to instantiate is only logged and left out, so a(name)
                    // returns null for it.
                    ALog.b("instantiate plugin failed.", null, e);
                }
            }
        }
    }

    /**
     * Get the singleton instance
     *
     * @return the singleton instance
     */
    public static g a() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Get plugin
     *
     * @param name name of plugin
     * @return the plugin registered under the name, or null
     */
    public final <T extends a> T a(String name) {
        // Unchecked cast: asking for the wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) plugins.get(name);
    }

}
