package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user profiles of this device and their serial numbers, which are what gets stored.
 */
public class UserManagerCompat {
    private final UserManager userManager;
    private final PackageManager packageManager;

    private UserManagerCompat(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        packageManager = context.getPackageManager();
    }

    public static UserManagerCompat getInstance(Context context) {
        // Makes a new instance on every call, on the application context.
        return new UserManagerCompat(context.getApplicationContext());
    }

    public List<UserHandleCompat> getUserProfiles() {
        List<UserHandle> users = userManager.getUserProfiles();
        List<UserHandleCompat> profiles = new ArrayList<>(users.size());
        for (UserHandle user : users) {
            profiles.add(new UserHandleCompat(user));
        }
        return profiles;
    }

    public long getSerialNumberForUser(UserHandleCompat user) {
        return userManager.getSerialNumberForUser(user.getUser());
    }

    /** Null when no profile has this serial number (any more). */
    public UserHandleCompat getUserForSerialNumber(long serialNumber) {
        // A profile that is gone gives null here, not a wrapper around null.
        return UserHandleCompat.fromUser(userManager.getUserForSerialNumber(serialNumber));
    }

    /** The label as shown for the profile, e.g. marked as a work app. */
    public CharSequence getBadgedLabelForUser(CharSequence label, UserHandleCompat user) {
        // With no user, the label comes back unbadged.
        if (user == null) {
            return label;
        }
        // The platform decides the badge. A profile without one gets the label back as it was.
        return packageManager.getUserBadgedLabel(label, user.getUser());
    }
}
