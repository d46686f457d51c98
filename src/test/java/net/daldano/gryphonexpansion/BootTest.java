/*
 * Boots the mod through TestHost and checks two things: every static DeferredHolder field on the
 * mod's classes resolves to a value, and an unknown console command prints Brigadier's error text.
 * Both tests share the one host that TestHost boots for the run.
 */
package net.daldano.gryphonexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.jupiter.api.Test;

import net.neoforged.neoforge.registries.DeferredHolder;
import standin.Host;

class BootTest {

    @Test
    void everyRegistryEntryOfTheModResolves() throws Exception {
        Host host = TestHost.get();
        assertEquals(GryphonExpansion.class, host.mod.getClass());
        int resolved = 0;
        for (Class<?> c : host.modClasses) {
            if (c.getName().contains("mixin")) continue;
            for (Field f : c.getDeclaredFields()) {
                // Only static fields can be read with f.get(null) below. setAccessible lets
                // private holders be read too.
                if (!Modifier.isStatic(f.getModifiers()) || !DeferredHolder.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                DeferredHolder<?, ?> holder = (DeferredHolder<?, ?>) f.get(null);
                assertNotNull(holder.get(), c.getSimpleName() + "." + f.getName());
                resolved++;
            }
        }
        // Without this, a scan that found no holders at all would pass.
        assertTrue(resolved > 0);
    }

    @Test
    void anUnknownCommandGetsBrigadiersError() {
        String out = TestHost.command("nosuchcommand");
        assertTrue(out.contains("Unknown or incomplete command"), out);
    }
}
