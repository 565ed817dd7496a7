package anet.channel.b;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugin classes by name; g instantiates them once, on first use.
 */
public final class f {
    public static final Map<String, Class<? extends a>> a = new HashMap<>();
}
