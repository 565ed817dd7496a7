/*
 * Registers a working and a failing plugin class in f.a. It expects lookups through g to return
 * one shared instance for the first, null for the second, and a logged failure carrying the
 * exception.
 */
package anet.channel.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginRegistryTest {

    public static class GoodPlugin implements a {
    }

    /**
     * Its constructor always throws, so no instance can ever be made.
     */
    public static class BrokenPlugin implements a {
        public BrokenPlugin() {
            throw new IllegalStateException("broken");
        }
    }

    @Test
    public void registeredPluginsAreInstantiatedOnceAndBrokenOnesLogged() {
        f.a.put("good", GoodPlugin.class);
        f.a.put("broken", BrokenPlugin.class);

        GoodPlugin plugin = g.a().a("good");
        assertNotNull(plugin);
        // assertSame checks identity, so a second instance would fail here.
        assertSame(plugin, g.a().a("good"));
        assertNull(g.a().a("broken"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.contains("instantiate plugin failed.") && item.throwable != null;
        }
        assertTrue(logged);
    }
}
