/*
 * Wraps a platform UserHandle so profiles compare, hash and print by the wrapped handle. Instances
 * are created anew each time, so callers must compare them with equals.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * A user profile (the owner or a work profile).
 */
public class UserHandleCompat {
    private final UserHandle user;

    UserHandleCompat(UserHandle user) {
        this.user = user;
    }

    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    static UserHandleCompat fromUser(UserHandle user) {
        // Null maps to null here, whereas the constructor would wrap a null handle.
        return user == null ? null : new UserHandleCompat(user);
    }

    public UserHandle getUser() {
        return user;
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends only on the wrapped UserHandle, which keeps it consistent with
        // hashCode.
        return other instanceof UserHandleCompat && user.equals(((UserHandleCompat) other).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }

    @Override
    public String toString() {
        return user.toString();
    }
}
