// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/** 已注册的扩展模块；会话界面按会话类型向它们要扩展按钮。 */
public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /** 同一个类的模块只留最新注册的一个（应用每次启动都会注册）。 */
    public void registerExtensionModule(IExtensionModule module) {
        for (IExtensionModule m : new ArrayList<>(modules)) {
            if (m.getClass() == module.getClass()) {
                modules.remove(m);
            }
        }
        modules.add(module);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    public List<IPluginModule> getPluginModules(Conversation.ConversationType type) {
        List<IPluginModule> out = new ArrayList<>();
        for (IExtensionModule m : modules) {
            List<IPluginModule> p = m.getPluginModules(type);
            if (p != null) {
                out.addAll(p);
            }
        }
        return out;
    }
}
