package com.artemis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A small working replacement for the Artemis Filter, written from its callers: the component
 * classes an entity must all have to be handled by a system.
 */
public class Filter {
    private final List<Class<? extends Component>> types = new ArrayList<Class<? extends Component>>();

    @SafeVarargs
    public static Filter allComponents(Class<? extends Component> type, Class<? extends Component>... types) {
        Filter filter = new Filter();
        filter.types.add(type);
        filter.types.addAll(Arrays.asList(types));
        return filter;
    }

    public boolean matches(Entity e) {
        for (Class<? extends Component> type : types)
            if (e.getComponent(type) == null)
                return false;
        return true;
    }
}
