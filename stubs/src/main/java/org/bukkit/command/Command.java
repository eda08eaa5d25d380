// Stand-in for the Bukkit API: a command, as handed to executors.
package org.bukkit.command;

/**
 * No members, unlike Bukkit's Command.
 */
public abstract class Command {
}
