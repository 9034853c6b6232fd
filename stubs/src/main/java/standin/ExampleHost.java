// Stand-in for Forge 47, written for this mod: the example host (loads the mods as Forge would, makes a world and a player, ticks).
package standin;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import top.theillusivec4.curios.api.CuriosApi;

public final class ExampleHost {
    /** Mod buses and mod instances by mod id, in load order. */
    public static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    public static final Map<String, Object> MODS = new LinkedHashMap<>();
    /** Resource paths in the mods' classpath entry. */
    public static final List<String> RESOURCES = new ArrayList<>();
    public static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();
    public static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();
    public static ServerLevel level;
    public static ServerPlayer player;

    private ExampleHost() {
    }

    /**
     * Loads the mods once per JVM; every call sets the loaded ids ("curios"/"projecte" only when
     * asked) and makes a fresh world.
     */
    public static void start(boolean curios, boolean projecte) {
        ClassLoader loader = ExampleHost.class.getClassLoader();
        List<Class<?>> classes = MODS.isEmpty() ? scan(loader) : List.of();
        Set<String> ids = new LinkedHashSet<>(List.of("minecraft", "forge"));
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                ids.add(c.getAnnotation(Mod.class).value());
            }
        }
        ids.addAll(MODS.keySet());
        if (curios) {
            ids.add("curios");
        }
        if (projecte) {
            ids.add("projecte");
        }
        if (!classes.isEmpty()) {
            // Built once per JVM, so as in a game with Curios and ProjectE (curio slots and ticks,
            // curio registration, IMC), whatever the first caller asks; later, ModList reports
            // only what was asked.
            Set<String> all = new LinkedHashSet<>(ids);
            all.addAll(List.of("curios", "projecte"));
            ModList.setLoaded(all);
            CuriosApi.start(loader, RESOURCES);
            load(classes);
        }
        ModList.setLoaded(ids);
        newWorld();
    }

    private static void load(List<Class<?>> classes) {
        // Mods are built in the order the scan found them, whereas Forge orders them by their
        // declared dependencies.
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                IEventBus bus = new EventBus();
                MOD_BUSES.put(c.getAnnotation(Mod.class).value(), bus);
                FMLJavaModLoadingContext.begin(bus);
                try {
                    MODS.put(c.getAnnotation(Mod.class).value(), c.getConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot construct mod " + c.getName(), e);
                }
            }
        }
        // Client-only subscribers too: the client runs in this process.
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null) {
                IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUSES.get(sub.modid()) : MinecraftForge.EVENT_BUS;
                if (bus == null) {
                    throw new IllegalStateException("no mod " + sub.modid() + " for " + c.getName());
                }
                bus.register(c);
            }
        }
        // Only these four registries get a RegisterEvent, each once and in this order; Forge posts
        // one for every registry.
        postAll(() -> new RegisterEvent(Registries.f_256929_));
        postAll(() -> new RegisterEvent(Registries.f_256939_));
        postAll(() -> new RegisterEvent(Registries.f_256913_));
        postAll(() -> new RegisterEvent(Registries.f_279569_));
        postAll(() -> new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        // Forge dispatches the common and client setup events to mods in parallel; here each mod
        // bus gets them in turn on the calling thread.
        postAll(FMLCommonSetupEvent::new);
        postAll(FMLClientSetupEvent::new);
        postAll(() -> KEYS);
        postAll(() -> RENDERERS);
    }

    private static void postAll(java.util.function.Supplier<Event> event) {
        MOD_BUSES.values().forEach(bus -> bus.post(event.get()));
    }

    /** Finds the classes of the classpath entry (directory or jar) that holds META-INF/mods.toml. */
    private static List<Class<?>> scan(ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            List<URL> tomls = java.util.Collections.list(loader.getResources("META-INF/mods.toml"));
            if (tomls.isEmpty()) {
                throw new IllegalStateException("no META-INF/mods.toml on the classpath");
            }
            for (URL url : tomls) {
                if (url.getProtocol().equals("jar")) {
                    ((JarURLConnection) url.openConnection()).getJarFile().stream().forEach(e -> names.add(e.getName()));
                } else {
                    Path root = Paths.get(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
                    }
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) {
                if (!name.endsWith(".class")) {
                    RESOURCES.add(name);
                } else if (!name.endsWith("-info.class")) {
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                    if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                        classes.add(c);
                    }
                }
            }
            return classes;
        } catch (Exception e) {
            throw new IllegalStateException("cannot scan the mods", e);
        }
    }

    /** A fresh, empty server level; no player yet. */
    public static ServerLevel newWorld() {
        level = new ServerLevel();
        player = null;
        return level;
    }

    /** Adds a player, pairs the client to it and posts the login. */
    public static ServerPlayer login(String name) {
        player = new ServerPlayer(level, name);
        level.m_7967_(player);
        Minecraft.m_91087_().connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Each tick: the server level, then the client (ClientTickEvent START, the client level with its player, END). */
    public static void tick(int n) {
        Minecraft mc = Minecraft.m_91087_();
        for (int i = 0; i < n; i++) {
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (mc.f_91073_ != null) {
                mc.f_91073_.tick();
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public static void main(String[] args) {
        start(true, true);
        ServerPlayer dev = login("Dev");
        tick(20);
        System.out.println("Mods loaded: " + String.join(", ", MODS.keySet()) + " (with the Curios and ProjectE replacements)");
        Map<String, int[]> counts = new LinkedHashMap<>();
        count(counts, 0, BuiltInRegistries.f_257033_.getValues(), BuiltInRegistries.f_257033_::m_7981_);
        count(counts, 1, BuiltInRegistries.f_256780_.getValues(), BuiltInRegistries.f_256780_::m_7981_);
        count(counts, 2, BuiltInRegistries.f_256974_.getValues(), BuiltInRegistries.f_256974_::m_7981_);
        count(counts, 3, BuiltInRegistries.f_279662_.getValues(), BuiltInRegistries.f_279662_::m_7981_);
        System.out.println("Registered per namespace:");
        counts.forEach((ns, c) -> System.out.printf("  %s: %d items, %d entity types, %d effects, %d tabs%n", ns, c[0], c[1], c[2], c[3]));
        System.out.println("IMC messages to projecte: " + InterModComms.getMessages("projecte").size());
        System.out.println("Chat of " + dev.name + ":");
        dev.chat.forEach(c -> System.out.println("  " + c.getString()));
        System.out.println("Inventory of " + dev.name + ":");
        for (List<ItemStack> list : List.of(dev.f_36093_.f_35974_, dev.f_36093_.f_35975_, dev.f_36093_.f_35976_)) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) {
                    System.out.println("  " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " x" + stack.m_41613_());
                }
            }
        }
    }

    private static <T> void count(Map<String, int[]> counts, int column, Collection<T> values, Function<T, ResourceLocation> key) {
        for (T value : values) {
            counts.computeIfAbsent(key.apply(value).m_135827_(), ns -> new int[4])[column]++;
        }
    }
}
