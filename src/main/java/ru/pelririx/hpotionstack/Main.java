/*
 * Starts the plugin: it loads the configuration, builds the action executor, registers the event
 * listeners and wires the admin command, then unregisters the listeners on shutdown. Each of these
 * components gets the same Config instance, so a reload changes their settings in place.
 */
package ru.pelririx.hpotionstack;

import org.bukkit.plugin.java.JavaPlugin;

import ru.pelririx.hpotionstack.actions.ActionExecutor;
import ru.pelririx.hpotionstack.command.CommandHandler;
import ru.pelririx.hpotionstack.config.Config;
import ru.pelririx.hpotionstack.listeners.InitializeListener;

public final class Main extends JavaPlugin {
    
    private InitializeListener initializeListener;

    @Override
    public void onEnable() {
        // Инициализация конфига
        Config config = new Config(this);
        // init must run before InitializeListener is built, because its constructor reads the
        // enable and debug flags at once.
        config.init();
        
        // Инициализация выполнения действий
        ActionExecutor actionExecutor = new ActionExecutor(config, this);
        
        // Инициализация слушателей
        this.initializeListener = new InitializeListener(this, config, actionExecutor);
        
        // Инициализация команд
        CommandHandler commandHandler = new CommandHandler(config, initializeListener);
        getCommand("hpotionstack").setExecutor(commandHandler);
        getCommand("hpotionstack").setTabCompleter(commandHandler);
    }
    
    @Override
    public void onDisable() {
        // Covers a shutdown after onEnable failed before the listener manager was created.
        if (initializeListener != null) {
            initializeListener.cleanup();
        }
    }
}
