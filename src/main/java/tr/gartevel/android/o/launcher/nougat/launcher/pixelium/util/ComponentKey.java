/*
 * Pairs a component with a user profile for use as a map key. The hash is computed once from both
 * parts, so both must be non-null and keep their hash while the key is stored.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.util;

import android.content.ComponentName;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;

/**
 * A component of one user profile; two keys are equal when both parts are.
 */
public class ComponentKey {
    public final ComponentName component;
    public final UserHandleCompat user;
    private final int hashCode;

    public ComponentKey(ComponentName component, UserHandleCompat user) {
        this.component = component;
        this.user = user;
        this.hashCode = component.hashCode() * 31 + user.hashCode();
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof lets a subclass such as ShortcutKey equal a plain key with the same parts.
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        return other.component.equals(component) && other.user.equals(user);
    }
}
