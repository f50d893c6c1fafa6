// Stand-in game client: loads the mods on the class path as Forge does, then plays the
// player's input from standard input, one command a line (see the README).
package standin.client;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.gui.overlays.SpellBarOverlay;
import io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay;
import io.redspace.ironsspellbooks.player.ClientMagicData;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class GameClient {
    private static final ForgeGui GUI = new ForgeGui();
    // Loaded, and so woven, at the start: a mixin that cannot be applied stops the client here.
    private static final SpellWheelOverlay WHEEL = SpellWheelOverlay.instance;
    private static final SpellBarOverlay BAR = SpellBarOverlay.instance;
    /** The event bus: the subscribers' handlers, each taking one event type. */
    private static final List<Method> handlers = new ArrayList<>();

    public static void run() throws Exception {
        loadMods();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                play(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("error: '" + line + "': " + e);
            }
        }
    }

    private static void play(String[] command) throws ReflectiveOperationException {
        switch (command[0]) {
            case "spells" -> {
                List<SpellData> spells = new ArrayList<>();
                for (int i = 1; i <= Integer.parseInt(command[1]); i++) spells.add(new SpellData("spell" + i));
                ClientMagicData.setSpellSelectionManager(new SpellSelectionManager(spells));
            }
            case "open" -> WHEEL.open();
            case "close" -> WHEEL.close();
            case "hover" -> WHEEL.hovered = Integer.parseInt(command[1]);
            case "scroll" -> {
                if (!post(new InputEvent.MouseScrollingEvent(Double.parseDouble(command[1])))) {
                    System.out.println("hotbar scrolled by " + command[1]);
                }
            }
            case "click" -> {
                int button = Integer.parseInt(command[1]);
                post(new InputEvent.MouseButton.Pre(button, GLFW.GLFW_PRESS));
                post(new InputEvent.MouseButton.Pre(button, GLFW.GLFW_RELEASE));
            }
            case "render" -> {
                System.out.println("frame 854x480");
                GuiGraphics screen = new GuiGraphics();
                WHEEL.render(GUI, screen, 0, 854, 480);
                BAR.render(GUI, screen, 0, 854, 480);
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    /** Posts the event to each handler that takes it; true when one cancelled it. */
    private static boolean post(Event event) throws ReflectiveOperationException {
        for (Method handler : handlers) {
            // Every matching handler is called in list order, even after one has cancelled the
            // event; Forge's bus orders handlers by priority and skips those not asking for
            // cancelled events.
            if (handler.getParameterTypes()[0].isInstance(event)) handler.invoke(null, event);
        }
        return event.isCanceled();
    }

    /**
     * Constructs the @Mod classes and registers the client subscribers of each class folder that
     * holds a META-INF/mods.toml, then loads the configs that the mods registered.
     */
    private static void loadMods() throws Exception {
        ClassLoader loader = GameClient.class.getClassLoader();
        String mod = Type.getDescriptor(Mod.class);
        String subscriber = Type.getDescriptor(Mod.EventBusSubscriber.class);
        Map<String, List<String>> annotated = new HashMap<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            try (Stream<Path> files = Files.walk(Path.of(url.toURI()).getParent().getParent())) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    ClassReader reader = new ClassReader(Files.readAllBytes(file));
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            annotated.computeIfAbsent(descriptor, d -> new ArrayList<>())
                                    .add(reader.getClassName().replace('/', '.'));
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        }
        for (String name : annotated.getOrDefault(mod, List.of())) {
            Class<?> modClass = Class.forName(name, true, loader);
            ModLoadingContext.get().activeModId = modClass.getAnnotation(Mod.class).value();
            modClass.getConstructor().newInstance();
        }
        for (String name : annotated.getOrDefault(subscriber, List.of())) {
            Class<?> subscriberClass = Class.forName(name, true, loader);
            // Only the side is checked: the annotation's bus and modid are ignored and every
            // handler goes on this one list, where Forge registers it on the FORGE or MOD bus its
            // annotation names.
            if (!Arrays.asList(subscriberClass.getAnnotation(Mod.EventBusSubscriber.class).value()).contains(Dist.CLIENT)) continue;
            for (Method method : subscriberClass.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) handlers.add(method);
            }
        }
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.spec.load(Path.of("config", config.getFileName()));
        }
    }
}
