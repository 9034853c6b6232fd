// Stand-in for Curios, written for this mod: CuriosApi, a small working replacement (curio registry, per-entity slots, curio ticks).
package top.theillusivec4.curios.api;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingEvent;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    /** Slot identifiers, one slot each; every living entity gets these slots. */
    private static final Set<String> SLOTS = new LinkedHashSet<>();
    private static final Map<Item, ICurioItem> CURIOS = new HashMap<>();
    private static final Map<LivingEntity, Handler> HANDLERS = new WeakHashMap<>();
    private static boolean started;

    private CuriosApi() {
    }

    public static void registerCurio(Item item, ICurioItem curio) {
        CURIOS.put(item, curio);
    }

    public static Optional<ICurioItem> getCurio(Item item) {
        return Optional.ofNullable(CURIOS.get(item));
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Any living entity gets a handler here on its first request, so the optional is never
        // empty; Curios gives an empty one for an entity without its curio capability.
        Handler handler = HANDLERS.computeIfAbsent(entity, Handler::new);
        return LazyOptional.of(() -> handler);
    }

    /**
     * Extra, called once by the host: reads the slot ids from the mods' data/NS/curios/entities
     * json resources and listens to the living tick.
     */
    public static void start(ClassLoader loader, Collection<String> resources) {
        if (started) {
            return;
        }
        started = true;
        for (String path : resources) {
            if (path.matches("data/[^/]+/curios/entities/[^/]+\\.json")) {
                for (JsonElement slot : read(loader, path).getAsJsonArray("slots")) {
                    SLOTS.add(slot.getAsString());
                }
            }
        }
        MinecraftForge.EVENT_BUS.addListener(CuriosApi::onLivingTick);
    }

    private static JsonObject read(ClassLoader loader, String path) {
        try (InputStream in = loader.getResourceAsStream(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    /** Each worn stack whose item has a registered curio gets its curioTick. */
    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        Handler handler = HANDLERS.get(event.getEntity());
        if (handler == null) {
            return;
        }
        for (Map.Entry<String, ItemStack[]> slot : handler.stacks.entrySet()) {
            ItemStack[] stacks = slot.getValue();
            for (int i = 0; i < stacks.length; i++) {
                // Only items passed to registerCurio are ticked here, while Curios also treats an
                // item that itself implements ICurioItem as a curio.
                ICurioItem curio = stacks[i].m_41619_() ? null : CURIOS.get(stacks[i].m_41720_());
                if (curio != null) {
                    curio.curioTick(new SlotContext(slot.getKey(), i, handler.entity), stacks[i]);
                }
            }
        }
    }

    private static final class Handler implements ICuriosItemHandler {
        final LivingEntity entity;
        final Map<String, ItemStack[]> stacks = new LinkedHashMap<>();

        Handler(LivingEntity entity) {
            this.entity = entity;
            SLOTS.forEach(id -> stacks.put(id, new ItemStack[] {ItemStack.f_41583_}));
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Item item) {
            for (Map.Entry<String, ItemStack[]> slot : stacks.entrySet()) {
                for (int i = 0; i < slot.getValue().length; i++) {
                    ItemStack stack = slot.getValue()[i];
                    if (!stack.m_41619_() && stack.m_41720_() == item) {
                        return Optional.of(new SlotResult(new SlotContext(slot.getKey(), i, entity), stack));
                    }
                }
            }
            return Optional.empty();
        }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            slot(identifier, index)[index] = stack;
        }

        @Override
        public ItemStack getEquippedCurio(String identifier, int index) {
            return slot(identifier, index)[index];
        }

        private ItemStack[] slot(String identifier, int index) {
            ItemStack[] slot = stacks.get(identifier);
            if (slot == null || index < 0 || index >= slot.length) {
                throw new IllegalArgumentException("no curio slot " + identifier + " #" + index);
            }
            return slot;
        }
    }
}
