// Stand-in for the Bukkit API: a few sound names.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ITEM_PICKUP, ENTITY_VILLAGER_NO, UI_BUTTON_CLICK
}
