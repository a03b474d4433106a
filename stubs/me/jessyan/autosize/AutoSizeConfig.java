// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan:autosize, not served): only keeps the activities left unadapted.
package me.jessyan.autosize;

import java.util.ArrayList;
import java.util.List;

/**
 * Records cancelled activities only; unlike AndroidAutoSize, nothing here adapts screen density.
 */
public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    public static class ExternalAdaptManager {
        private final List<Class<?>> cancelAdapt = new ArrayList<>();

        public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
            if (!cancelAdapt.contains(activityClass)) cancelAdapt.add(activityClass);
            return this;
        }
    }
}
