/*
 * Decides whether two item stacks count as the same potion: same material, both carrying potion
 * meta, same base potion, equal custom effect lists and equal color. The base potion is compared
 * through a reflectively found getBasePotionType method when the server has it, otherwise through
 * the legacy PotionData type, extended and upgraded flags. A separate check tells whether a
 * material is one of the three potion item kinds.
 */
package ru.pelririx.hpotionstack.utils;

import java.lang.reflect.Method;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;

public class PotionUtils {
    /**
     * Resolved once at class load; null when the server lacks the method, which makes every base
     * type lookup return null.
     */
    private static final Method GET_BASE_POTION_TYPE_METHOD = findBasePotionTypeMethod();

    public static boolean similar(ItemStack a, ItemStack b) {
        if (a == null || b == null) {
            return false;
        }

        if (a.getType() != b.getType()) {
            return false;
        }

        if (!(a.getItemMeta() instanceof PotionMeta metaA) || !(b.getItemMeta() instanceof PotionMeta metaB)) {
            return false;
        }

        if (!hasSameBasePotion(metaA, metaB)) {
            return false;
        }

        // List equality is order sensitive, so the same effects in a different order count as
        // different.
        if (!metaA.getCustomEffects().equals(metaB.getCustomEffects())) {
            return false;
        }

        // Two stacks with no color set still match.
        return Objects.equals(metaA.getColor(), metaB.getColor());
    }

    private static boolean hasSameBasePotion(PotionMeta metaA, PotionMeta metaB) {
        Object baseTypeA = getBasePotionType(metaA);
        Object baseTypeB = getBasePotionType(metaB);

        // If either side yields a type, both must be equal, so a type against null counts as
        // different; the legacy path runs only when both are null.
        if (baseTypeA != null || baseTypeB != null) {
            return Objects.equals(baseTypeA, baseTypeB);
        }

        // Fall back to the legacy PotionData comparison
        PotionData dataA = metaA.getBasePotionData();
        PotionData dataB = metaB.getBasePotionData();
        if (dataA == null || dataB == null) {
            // Equal only when both are null.
            return dataA == dataB;
        }

        return dataA.getType() == dataB.getType()
                && dataA.isExtended() == dataB.isExtended()
                && dataA.isUpgraded() == dataB.isUpgraded();
    }

    private static Object getBasePotionType(PotionMeta meta) {
        if (GET_BASE_POTION_TYPE_METHOD == null) {
            return null;
        }

        try {
            return GET_BASE_POTION_TYPE_METHOD.invoke(meta);
        } catch (ReflectiveOperationException ignored) {
            // A failed call reads as no base type for that item.
            return null;
        }
    }

    // Looked up reflectively since getBasePotionType is not available on every server version
    private static Method findBasePotionTypeMethod() {
        try {
            return PotionMeta.class.getMethod("getBasePotionType");
        } catch (NoSuchMethodException ignored) {
            return null;
        }
    }

    public static boolean isPotion(Material material) {
        return material == Material.POTION ||
                material == Material.SPLASH_POTION ||
                material == Material.LINGERING_POTION;
    }
}
