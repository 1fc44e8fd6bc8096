package app.ipc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handlers for inbound commands, keyed by path prefix. The service binder routes each command to
 * the longest registered prefix.
 */
public final class CommandRegistry {
    public interface CommandHandler {
        byte[] process(String packageName, String path, byte[] data);
    }

    public static final Map<String, CommandHandler> handlers = new ConcurrentHashMap<>();

    private CommandRegistry() {
    }

    /**
     * Replaces any handler of the same prefix; a null handler removes it.
     */
    public static void register(String path, CommandHandler handler) {
        if (handler == null) {
            handlers.remove(path);
        } else {
            handlers.put(path, handler);
        }
    }
}
