// Stand-in for the Bukkit API (not the real one): marks a class that listens for events.
package org.bukkit.event;

public interface Listener {
}
