package anet.channel.b;

/**
 * The plugin type; g instantiates each registered plugin class with newInstance().
 */
public interface a {
}
