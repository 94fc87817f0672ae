/*
 * Keeps launcher icons and labels for activities and whole packages in three layers: an in-memory
 * map keyed by component and user, a SQLite table, and the package manager plus icon themer as the
 * source of fresh bitmaps. The table holds a full bitmap and a thumbnail per row, together with
 * the package version, update time and themer locale they were built from. Lookups try memory
 * first, then the table, then build, badge and (for packages) store a new bitmap; most public
 * methods lock the instance because the map, the shared canvas and the default-icon map are plain
 * unsynchronized objects. syncDatabase compares stored rows with installed packages per profile,
 * deletes stale rows and hands changed or missing activities to IconUpdateTask, which themes and
 * stores one activity per message on the worker handler. A separate static helper maps components,
 * matched by package prefix and class-name substring, to bundled replacement drawables for three
 * icon-pack values.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.LauncherActivityInfoCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.LauncherAppsCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserManagerCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.config.FeatureFlags;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.PowerUtils;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.PrefsUtils;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.model.ExternalItem;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.util.ComponentKey;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.util.DatabaseHelperBase;

public final class IconCache {
    /**
     * Entries keyed by ComponentKey. Activity entries use the real component; package entries use
     * the synthetic key from packageKey, so one map holds both kinds. It is guarded by this
     * instance's monitor: every read and write happens inside a synchronized method or block, or
     * in a private helper called only from one.
     */
    private final HashMap iconEntries;
    /**
     * Builds themed activity icons and supplies the locale string saved in the system_state
     * column; syncDatabase refreshes it first, so rows written under a different value are treated
     * as stale and rebuilt.
     */
    private IconThemer iconThemer;
    /**
     * Scratch canvas shared by every colored thumbnail; createThumbnail binds a target to it,
     * draws and unbinds, all under the instance lock.
     */
    private Canvas canvas;
    /**
     * Used only when the low-resolution column is read. RGB_565 takes two bytes per pixel and has
     * no alpha channel, half the memory of ARGB_8888.
     */
    private final BitmapFactory.Options decodeOptions;
    /**
     * Owns the icons table; package-private so IconUpdateTask and the sync pass reach it through
     * the outer instance.
     */
    final IconDatabaseHelper database;
    /**
     * Density taken from the grid profile; every drawable lookup and every themeIcon call passes
     * it, so icons load at the launcher's chosen density rather than the device default.
     */
    private final int density;
    /**
     * Handler on the looper returned by LauncherModel.getWorkerLooper; it runs IconUpdateTask
     * steps and the loads queued by scheduleIconLoad, in the order they are posted.
     */
    final Handler handler;
    /**
     * Used for package info, app resources and app icons and labels.
     */
    private final PackageManager packageManager;
    /**
     * Anti-aliasing and bitmap filtering make the one-fifth downscale in createThumbnail smooth
     * instead of nearest-neighbour sampled.
     */
    private Paint paint;
    /**
     * Resolves intents to activities and lists the launcher activities of a package or a whole
     * profile.
     */
    private final LauncherAppsCompat launcherApps;
    /**
     * One badged default icon per user, built lazily by getDefaultIcon. The exact instance
     * matters, because isDefaultIcon compares by reference, and clear leaves this map alone.
     */
    private final HashMap userIcons;
    /**
     * Converts users to the serial numbers stored in profileId and back, and produces the badged
     * labels kept next to plain ones.
     */
    final UserManagerCompat userManager;
    /**
     * Runs the view refresh that follows each icon load queued by scheduleIconLoad.
     */
    final WorkerExecutor workerExecutor;
    private final Context context;
    /**
     * Background passed to createThumbnail for activity thumbnails; the scaled-copy path is taken
     * only if this value equals Color.TRANSPARENT, any other value gives an opaque thumbnail.
     */
    private final int transparentColor;
    /**
     * Background for package thumbnails, read from the theme's colorSecondary attribute; if the
     * theme lacks it getColor returns the 0 default, which equals Color.TRANSPARENT and so selects
     * the scaled-copy path.
     */
    private final int secondaryColor;
    /**
     * Token attached to every IconUpdateTask post, so syncDatabase can cancel all pending steps of
     * an earlier pass with removeCallbacksAndMessages before it starts a new one.
     */
    static final Object syncToken = new Object();

    /**
     * In-memory value for one component or package. icon may be null after an undecodable blob or
     * a failed package lookup, which resolveIcon covers. lowResolution says whether icon is the
     * thumbnail, which lets a later full-resolution request replace the entry.
     */
    static final class CacheEntry {
        public Bitmap icon;
        public boolean lowResolution;
        public CharSequence label;
        public CharSequence badgedLabel;

        /**
         * Labels start as empty strings, so a fresh entry can be put into the map and read before
         * any source has filled it.
         */
        CacheEntry() {
            this.label = "";
            this.badgedLabel = "";
        }
    }

    /**
     * Owns the icons table in app_icons.db. The version handed to the base class packs DB_VERSION
     * into the high 16 bits and the grid profile's icon database version into the low bits, so
     * changing either half gives a different version number.
     */
    private static final class IconDatabaseHelper extends DatabaseHelperBase {
        /**
         * 11 when FeatureFlags.legacyIconDb is false, 10 when it is true.
         */
        private static final int DB_VERSION = 10 + (!FeatureFlags.legacyIconDb ? 1 : 0);

        public IconDatabaseHelper(final Context context, int dbVersion) {
            // Worked example: with DB_VERSION 11 and dbVersion 3 the version is 11 * 65536 + 3 =
            // 720899; with the flag set it is 10 * 65536 + 3 = 655363. dbVersion must stay below
            // 65536, otherwise it spills into the high half.
            super(context, "app_icons.db", (DB_VERSION << 16) + dbVersion, "icons");
            // A changed icon theme invalidates every stored bitmap, so the table is reset as soon
            // as the helper is created. The mark is then cleared, so the next helper reads the rows.
            if (LauncherPrefs.isIconThemeChanged(context)) {
                resetDatabase();
                PrefsUtils.putBoolean(context, context.getString(R.string.pref_theme_icon_changed_key), false);
            }
        }

        @Override
        protected final void onCreate(SQLiteDatabase db) {
            // One row per component and profile serial, enforced by the composite primary key.
            // lastUpdated and version hold the package's update time and versionCode and
            // system_state the themer locale; syncDatabase compares all three to decide whether a
            // row is stale. icon holds the full bitmap, icon_low_res the thumbnail.
            db.execSQL("CREATE TABLE IF NOT EXISTS icons (componentName TEXT NOT NULL, profileId INTEGER NOT NULL, lastUpdated INTEGER NOT NULL DEFAULT 0, version INTEGER NOT NULL DEFAULT 0, icon BLOB, icon_low_res BLOB, label TEXT, system_state TEXT, PRIMARY KEY (componentName, profileId) );");
        }
    }

    /**
     * Lets a caller withdraw an icon load that scheduleIconLoad posted, as long as it has not
     * started.
     */
    public static final class IconLoadHandle {
        private final Handler handler;
        private final Runnable callback;

        IconLoadHandle(Runnable runnable, Handler handler) {
            this.callback = runnable;
            this.handler = handler;
        }

        /**
         * Removes the runnable only while it is still queued. Once it has run, the item was
         * already filled and the refresh it handed to workerExecutor still happens.
         */
        public final void cancel() {
            this.handler.removeCallbacks(this.callback);
        }
    }

    /**
     * Drains two stacks on the worker handler, one item per message, so other messages on that
     * looper can run between items. pendingUpdates (rows judged stale, themed again) go first,
     * then pendingActivities (activities with no row). Each step reposts itself while work
     * remains, tagged with syncToken, so a new sync pass can cancel the rest.
     */
    final class IconUpdateTask implements Runnable {
        /**
         * Activities with no row yet; consumed from the top by pop.
         */
        private final Stack pendingActivities;
        /**
         * Activities whose rows were judged stale; also consumed by pop, and always before
         * pendingActivities.
         */
        private final Stack pendingUpdates;
        /**
         * Packages whose rows were rewritten during the update phase, reported to the model once
         * that phase runs dry.
         */
        private final HashSet packageNames;
        /**
         * Installed packages by name for this profile, built by syncDatabase; an activity whose
         * package is missing here is dropped without writing anything.
         */
        private final HashMap packageInfos;
        /**
         * User serial number written into the profileId column of every row this task stores.
         */
        private final long profileId;

        IconUpdateTask(long profileId, HashMap packageInfos, Stack<LauncherActivityInfoCompat> pendingActivities, Stack<LauncherActivityInfoCompat> pendingUpdates) {
            this.packageNames = new HashSet();
            this.profileId = profileId;
            this.packageInfos = packageInfos;
            this.pendingActivities = pendingActivities;
            this.pendingUpdates = pendingUpdates;
        }

        public final void schedule() {
            // Posts one millisecond ahead on the uptime clock with syncToken as the token object,
            // so removeCallbacksAndMessages(syncToken) in syncDatabase finds and removes it.
            IconCache.this.handler.postAtTime(this, IconCache.syncToken, SystemClock.uptimeMillis() + 1);
        }

        @Override
        public final void run() {
            // Updates come first; a step takes from pendingActivities only once pendingUpdates is
            // empty.
            if (!this.pendingUpdates.isEmpty()) {
                // One activity per step, taken from the top of the stack.
                LauncherActivityInfoCompat activityInfo = (LauncherActivityInfoCompat)this.pendingUpdates.pop();
                String packageName = activityInfo.getComponentName().getPackageName();
                PackageInfo packageInfo = (PackageInfo)this.packageInfos.get(packageName);
                if (packageInfo != null) {
                    // Locked because buildActivityValues writes the shared map and createThumbnail
                    // uses the shared canvas, while threads calling the public methods take the
                    // same monitor.
                    synchronized (IconCache.this) {
                        // true forces a fresh theme pass even when a full-resolution icon is
                        // already in memory, since the stored row for this activity was judged
                        // stale.
                        IconCache.this.fillValues(IconCache.this.buildActivityValues(activityInfo, true), activityInfo.getComponentName(), packageInfo, this.profileId);
                    }
                    // Recorded only when a row was written; an activity whose package vanished
                    // adds nothing.
                    this.packageNames.add(packageName);
                }
                // True on the step that pops the last update, and only if at least one row was
                // written; a batch whose packages all vanished sends no notification.
                if (this.pendingUpdates.isEmpty() && !this.packageNames.isEmpty()) {
                    // The profile serial is turned back into a user so the model can match the
                    // packages to the right profile.
                    LauncherAppState.getInstance().getModel().onPackageIconsUpdated(this.packageNames, IconCache.this.userManager.getUserForSerialNumber(this.profileId));
                }
                // Reposts even after the last update: the next step moves on to pendingActivities,
                // and a step that finds both stacks empty does nothing.
                this.schedule();
            } else if (!this.pendingActivities.isEmpty()) {
                // Addition phase: activities installed and launchable but without a row for this
                // profile.
                LauncherActivityInfoCompat activityInfo = (LauncherActivityInfoCompat)pendingActivities.pop();
                PackageInfo packageInfo = (PackageInfo) packageInfos.get(activityInfo.getComponentName().getPackageName());
                if (packageInfo != null) {
                    synchronized (IconCache.this) {
                        // storeActivity passes false, so an in-memory full-resolution icon is
                        // reused when there is one; these activities have no stale row to replace.
                        IconCache.this.storeActivity(activityInfo, packageInfo, this.profileId);
                    }
                }
                // Unlike the update branch, the chain stops as soon as this stack is empty, so no
                // step is posted with nothing left to do.
                if (!this.pendingActivities.isEmpty()) {
                    this.schedule();
                }
            }
        }
    }

    public IconCache(Context context, GridProfile gridProfile) {
        // Initial capacity 50; the map grows as entries are added, and only clear and the removal
        // methods take entries out.
        this.iconEntries = new HashMap(50);
        this.userIcons = new HashMap();
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.userManager = UserManagerCompat.getInstance(this.context);
        this.launcherApps = LauncherAppsCompat.getInstance(this.context);
        // Fixed for the cache's lifetime; a different density needs a new IconCache.
        this.density = gridProfile.iconDensity;
        // Built before anything reads the table; its constructor may reset the table when the icon
        // theme has changed.
        this.database = new IconDatabaseHelper(context, gridProfile.iconDbVersion);
        this.canvas = new Canvas();
        // Both flags matter for thumbnails: anti-aliasing on edges and filtering when a 5:1
        // downscale is drawn.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The themer implementation is chosen by a class name read from a string resource.
        this.iconThemer = IconThemer.createInstance(context.getString(R.string.icon_provider_class), context);
        // Every IconUpdateTask step and every scheduleIconLoad runnable runs on this looper, in
        // post order.
        this.handler = new Handler(LauncherModel.getWorkerLooper());
        this.workerExecutor = new WorkerExecutor();
        // Read once; a later resource change is not seen by this instance.
        this.transparentColor = context.getResources().getColor(R.color.transparent);
        // A one-element attribute array; index 0 below refers to colorSecondary.
        TypedArray styledAttributes = context.obtainStyledAttributes(new int[]{R.attr.colorSecondary});
        // Falls back to 0 when the attribute is not set in the theme.
        this.secondaryColor = styledAttributes.getColor(0, 0);
        // TypedArray must be recycled after use; the color was read first, so nothing is lost.
        styledAttributes.recycle();
        this.decodeOptions = new BitmapFactory.Options();
        // Only affects decodes that pass decodeOptions, which loadFromDatabase does for the
        // thumbnail column alone.
        this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Holds only the icon, thumbnail, label and locale; fillValues adds the key, time and version
     * columns before inserting, so the result is not a complete row on its own.
     */
    private ContentValues buildValues(Bitmap icon, Bitmap lowResIcon, String label) {
        ContentValues contentValues = new ContentValues();
        // DimensionUtils.toBytes serializes each bitmap into the byte array kept in the BLOB
        // column.
        contentValues.put("icon", DimensionUtils.toBytes(icon));
        contentValues.put("icon_low_res", DimensionUtils.toBytes(lowResIcon));
        contentValues.put("label", label);
        // Stamps the locale in force now; syncDatabase treats a row whose stored value differs
        // from the current one as stale.
        contentValues.put("system_state", this.iconThemer.getLocale());
        return contentValues;
    }

    /**
     * Reads the blob from column 0, which loadFromDatabase always selects as the icon column.
     * options is null for full-resolution reads, so those decode with the platform defaults.
     */
    private static Bitmap decodeCursorIcon(Cursor cursor, BitmapFactory.Options options) {
        // A NULL column gives a null array; blob.length then throws inside the try, and the result
        // is null just as for a decode failure.
        byte[] blob = cursor.getBlob(0);
        try {
            // decodeByteArray returns null for bytes it cannot parse, so a corrupt row yields null
            // rather than an exception.
            return BitmapFactory.decodeByteArray(blob, 0, blob.length, options);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Shrinks the icon to one fifth each way using integer division: a 192 x 192 icon gives a 38 x
     * 38 thumbnail. The source must be at least 5 pixels wide and high, since Bitmap creation
     * rejects a width or height of 0.
     */
    private Bitmap createThumbnail(Bitmap original, int backgroundColor) {
        // A transparent background keeps the source's alpha through a filtered scale; any other
        // color takes the opaque path below.
        if (backgroundColor == Color.TRANSPARENT) {
            // Needs no lock: it uses neither the shared canvas nor the shared paint.
            return Bitmap.createScaledBitmap(original, original.getWidth() / 5, original.getHeight() / 5, true);
        }

        // RGB_565 has no alpha, so the background color shows through every transparent pixel of
        // the icon.
        Bitmap thumbnail = Bitmap.createBitmap(original.getWidth() / 5, original.getHeight() / 5, Bitmap.Config.RGB_565);
        // canvas and paint are shared fields; binding, drawing and unbinding must not interleave
        // with another thread's thumbnail.
        synchronized (this) {
            canvas.setBitmap(thumbnail);
            // Fills the whole thumbnail first, so the icon is drawn over a solid color.
            canvas.drawColor(backgroundColor);
            // The source rectangle covers the whole icon and the destination the whole thumbnail;
            // drawBitmap scales between them with the filtering paint.
            canvas.drawBitmap(original, new Rect(0, 0, original.getWidth(), original.getHeight()), new Rect(0, 0, thumbnail.getWidth(), thumbnail.getHeight()), paint);
            // Detaches the canvas so it keeps no reference to the bitmap being returned.
            canvas.setBitmap(null);
            return thumbnail;
        }
    }

    /**
     * Substitutes the per-user default when the entry has no icon, for example after a failed
     * package lookup or an undecodable blob.
     */
    private Bitmap resolveIcon(CacheEntry entry, UserHandleCompat user) {
        if (entry.icon == null) {
            return getDefaultIcon(user);
        }
        return entry.icon;
    }

    /**
     * Returns a bundled replacement drawable at density dpi for recognised components, or null.
     * The pack preference must be one of three values, or nothing matches. Matching is a tree of
     * package-prefix tests: each negated test passes other packages inward, and its else branch
     * handles the prefixes it excluded by looking for class-name substrings. In a match the pack
     * value picks the variant, and the theme-aware overload is used when
     * DimensionUtils.supportsThemedDensity is set. Any exception is swallowed and gives null.
     */
    public static Drawable getDrawableForComponent(final Context context, final ComponentName componentName, final int dpi) {
        // Read on every call and never cached, so a changed pack preference takes effect on the
        // next lookup.
        final String iconPack = LauncherPrefs.getIconPack(context);
        try {
            // Only the three listed pack values reach the matching tree; any other value skips
            // straight to the null at the end. Since one of the three is guaranteed past this
            // point, every matched rule below returns from one of its three pack checks.
            if (iconPack.compareTo("material") != 0 && iconPack.compareTo("nougat") != 0 && iconPack.compareTo("s") != 0) {
                iconPack.compareTo("none");
            } else {
                // Components of this launcher's own package get fixed drawables for two
                // activities; any other class in that package falls through to the prefix tests
                // below.
                if (componentName.getPackageName().startsWith("tr.gartevel.android.o.launcher.nougat.launcher.pixelium")) {
                    // Class names are matched by substring, so any class whose name contains this
                    // text qualifies.
                    if (componentName.getClassName().contains("AllAppsActivity")) {
                        if (DimensionUtils.supportsThemedDensity) {
                            // The overload with a theme resolves theme attributes inside the
                            // drawable; the two-argument form below is the fallback when the flag
                            // is off.
                            return context.getResources().getDrawableForDensity(R.drawable.ic_allapps, dpi, context.getTheme());
                        }
                        return context.getResources().getDrawableForDensity(R.drawable.ic_allapps, dpi);
                    }
                    // Second fixed drawable for this package; classes matching neither substring
                    // continue to the prefix tests.
                    if (componentName.getClassName().contains("SettingsActivity")) {
                        if (DimensionUtils.supportsThemedDensity) {
                            return context.getResources().getDrawableForDensity(R.drawable.ic_launcher_settings, dpi, context.getTheme());
                        }
                        return context.getResources().getDrawableForDensity(R.drawable.ic_launcher_settings, dpi);
                    }
                }
                // Outermost family split: packages outside the first two-prefix family go inward,
                // and that family itself is handled by the else chain at the end of the method,
                // which tests its contacts prefixes first.
                if (!componentName.getPackageName().startsWith("com.htc") && !componentName.getPackageName().startsWith("com.android.htc")) {
                    // Second split: packages outside the platform prefixes go on inward; platform
                    // packages are handled by the matching else branch further down, which covers
                    // contacts, phone, dialer, messaging, email, downloads, browser, gallery,
                    // camera, settings and calculator packages.
                    if (!componentName.getPackageName().startsWith("com.android") && !componentName.getPackageName().startsWith("com.google.android")) {
                        // A single-prefix family; only its browser launcher classes get a
                        // replacement, and two spellings of the class name are accepted.
                        if (componentName.getPackageName().startsWith("pl.com.samsung")) {
                            if (componentName.getClassName().contains("BrowserLauncher") || componentName.getClassName().contains("BrowserLuncher")) {
                                // The pack value picks the browser variant; each pack check has a
                                // theme-aware and a plain return, chosen by the same flag as
                                // above.
                                if (iconPack.compareTo("material") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi);
                                } else if (iconPack.compareTo("nougat") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi);
                                } else if (iconPack.compareTo("s") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi);
                                }
                            }
                        } else if (componentName.getPackageName().startsWith("com.cooliris.media")) {
                            // Other classes in this package match no rule and end in the null at
                            // the bottom.
                            if (componentName.getClassName().contains("gallery3d.app.MediaFlow")) {
                                if (iconPack.compareTo("material") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi);
                                } else if (iconPack.compareTo("nougat") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi);
                                } else if (iconPack.compareTo("s") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi);
                                }
                            }
                        } else if (!componentName.getPackageName().startsWith("com.sec") && !componentName.getPackageName().startsWith("com.samsung")) {
                            // Same pattern again: other packages go inward, while packages of this
                            // family land in the else chain that begins with its contacts and
                            // dialer prefixes.
                            if (!componentName.getPackageName().startsWith("com.sonyericsson") && !componentName.getPackageName().startsWith("com.sony")) {
                                // Under this prefix, sub-prefixes are peeled off one category at a
                                // time: contacts, dialer, messaging, browser, email, gallery,
                                // camera. A package reaching the innermost level can only match
                                // the settings rule.
                                if (componentName.getPackageName().startsWith("com.motorola")) {
                                    // Each negated test below lets packages outside one category
                                    // through; packages inside it are handled by the else branch
                                    // that pairs with that test.
                                    if (!componentName.getPackageName().startsWith("com.motorola.contacts") && !componentName.getPackageName().startsWith("com.motorola.android.contacts") && !componentName.getPackageName().startsWith("com.motorola.blur.contacts")) {
                                        if (!componentName.getPackageName().startsWith("com.motorola.dialer") && !componentName.getPackageName().startsWith("com.motorola.android.dialer") && !componentName.getPackageName().startsWith("com.motorola.blur.dialer")) {
                                            if (!componentName.getPackageName().startsWith("com.motorola.messaging") && !componentName.getPackageName().startsWith("com.motorola.blur.messaging") && !componentName.getPackageName().startsWith("com.motorola.blur.conversations")) {
                                                if (!componentName.getPackageName().startsWith("com.motorola.android.browser") && !componentName.getPackageName().startsWith("com.motorola.browser") && !componentName.getPackageName().startsWith("com.motorola.blur.browser")) {
                                                    if (!componentName.getPackageName().startsWith("com.motorola.email") && !componentName.getPackageName().startsWith("com.motorola.android.email") && !componentName.getPackageName().startsWith("com.motorola.blur.email") && !componentName.getPackageName().startsWith("com.motorola.emailnet")) {
                                                        if (!componentName.getPackageName().startsWith("com.motorola.android.gallery") && !componentName.getPackageName().startsWith("com.motorola.gallery") && !componentName.getPackageName().startsWith("com.motorola.blurgallery") && !componentName.getPackageName().startsWith("com.motorola.blur.gallery")) {
                                                            if (!componentName.getPackageName().startsWith("com.motorola.CameraF") && !componentName.getPackageName().startsWith("com.motorola.camera") && !componentName.getPackageName().startsWith("com.motorola.Camera") && !componentName.getPackageName().startsWith("com.motorola.blur.camera")) {
                                                                // Innermost rule: one of two settings prefixes, and
                                                                // a class containing either settings substring.
                                                                // Other packages under this prefix get no
                                                                // replacement and fall to null.
                                                                if ((componentName.getPackageName().startsWith("com.motorola.blur.setup") || componentName.getPackageName().startsWith("com.motorola.blur.settings")) && (componentName.getClassName().contains("blur.settings") || componentName.getClassName().contains("Settings"))) {
                                                                    if (iconPack.compareTo("material") == 0) {
                                                                        if (DimensionUtils.supportsThemedDensity) {
                                                                            // Settings variant of the current pack; the same
                                                                            // three-way choice repeats in every rule.
                                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi, context.getTheme());
                                                                        }
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi);
                                                                    } else if (iconPack.compareTo("nougat") == 0) {
                                                                        if (DimensionUtils.supportsThemedDensity) {
                                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi, context.getTheme());
                                                                        }
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi);
                                                                    } else if (iconPack.compareTo("s") == 0) {
                                                                        if (DimensionUtils.supportsThemedDensity) {
                                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi, context.getTheme());
                                                                        }
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi);
                                                                    }
                                                                }
                                                            } else if (componentName.getClassName().contains("Camera") || componentName.getClassName().contains("Camcorder")) {
                                                                if (iconPack.compareTo("material") == 0) {
                                                                    if (DimensionUtils.supportsThemedDensity) {
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                                                    }
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                                                } else if (iconPack.compareTo("nougat") == 0) {
                                                                    if (DimensionUtils.supportsThemedDensity) {
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                                                    }
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                                                } else if (iconPack.compareTo("s") == 0) {
                                                                    if (DimensionUtils.supportsThemedDensity) {
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                                                    }
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                                                }
                                                            }
                                                        } else if (componentName.getClassName().contains("Gallery") || componentName.getClassName().contains("LaunchActivity") || componentName.getClassName().contains("TopScreen") || componentName.getClassName().contains("Dashboard")) {
                                                            if (iconPack.compareTo("material") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi);
                                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi);
                                                            } else if (iconPack.compareTo("s") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi);
                                                            }
                                                        } else if (componentName.getPackageName().startsWith("com.motorola.gallery")) {
                                                            if (iconPack.compareTo("material") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi);
                                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi);
                                                            } else if (iconPack.compareTo("s") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi);
                                                            }
                                                        }
                                                    } else if (componentName.getClassName().contains("Email") || componentName.getClassName().contains("ViewFolderActivity") || componentName.getClassName().contains("MailListActivity") || componentName.getClassName().contains("BaseActivity")) {
                                                        if (iconPack.compareTo("material") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                                        } else if (iconPack.compareTo("nougat") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                                        } else if (iconPack.compareTo("s") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi);
                                                        }
                                                    }
                                                } else if (componentName.getClassName().contains("BrowserActivity") || componentName.getClassName().contains("Launcher")) {
                                                    if (iconPack.compareTo("material") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi);
                                                    } else if (iconPack.compareTo("nougat") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi);
                                                    } else if (iconPack.compareTo("s") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi);
                                                    }
                                                }
                                            } else if (componentName.getClassName().contains("ConversationList") || componentName.getClassName().contains("ConversationComposer") || componentName.getClassName().contains("MessagingActivity")) {
                                                if (iconPack.compareTo("material") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi);
                                                } else if (iconPack.compareTo("nougat") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi);
                                                } else if (iconPack.compareTo("s") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi);
                                                }
                                            }
                                        } else if (componentName.getClassName().contains("DialtactsContactsEntryActivity") || componentName.getClassName().contains("DialerEntryActivity")) {
                                            if (iconPack.compareTo("material") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi);
                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi);
                                            } else if (iconPack.compareTo("s") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi);
                                            }
                                        } else if (componentName.getClassName().contains("PeopleActivity") || componentName.getClassName().contains("DialtactsContactsEntryActivity")) {
                                            if (iconPack.compareTo("material") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi);
                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi);
                                            } else if (iconPack.compareTo("s") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi);
                                            }
                                        }
                                    } else if (componentName.getClassName().contains("DialtactsActivity") || componentName.getClassName().contains("DialerEntryActivity")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi);
                                        }
                                    } else if (componentName.getClassName().contains("PeopleActivity") || componentName.getClassName().contains("ViewIdentitiesFacetActivity")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi);
                                        }
                                    }
                                } else if (componentName.getPackageName().startsWith("com.lge")) {
                                    if (!componentName.getPackageName().startsWith("com.lge.contacts") && !componentName.getPackageName().startsWith("com.lge.android.contacts") && !componentName.getPackageName().startsWith("com.lge.blur.contacts")) {
                                        if (!componentName.getPackageName().startsWith("com.lge.dial") && !componentName.getPackageName().startsWith("com.lge.android.dial") && !componentName.getPackageName().startsWith("com.lge.phone") && !componentName.getPackageName().startsWith("com.lge.android.phone")) {
                                            if (!componentName.getPackageName().startsWith("com.lge.messaging") && !componentName.getPackageName().startsWith("com.lge.message") && !componentName.getPackageName().startsWith("com.lge.app.message")) {
                                                if (!componentName.getPackageName().startsWith("com.lge.android.browser") && !componentName.getPackageName().startsWith("com.lge.browser") && !componentName.getPackageName().startsWith("com.lge.app.browser")) {
                                                    if (!componentName.getPackageName().startsWith("com.lge.email") && !componentName.getPackageName().startsWith("com.lge.android.email") && !componentName.getPackageName().startsWith("com.lge.app.email")) {
                                                        if (!componentName.getPackageName().startsWith("com.lge.android.gallery") && !componentName.getPackageName().startsWith("com.lge.gallery") && !componentName.getPackageName().startsWith("com.lge.app.gallery")) {
                                                            if (!componentName.getPackageName().startsWith("com.lge.app.Camera") && !componentName.getPackageName().startsWith("com.lge.Camera") && !componentName.getPackageName().startsWith("com.lge.camera")) {
                                                                // Innermost rule: one of three settings prefixes,
                                                                // and a class containing Settings.
                                                                if ((componentName.getPackageName().startsWith("com.lge.app.settings") || componentName.getPackageName().startsWith("com.lge.settings") || componentName.getPackageName().startsWith("com.lge.android.settings")) && componentName.getClassName().contains("Settings")) {
                                                                    if (iconPack.compareTo("material") == 0) {
                                                                        if (DimensionUtils.supportsThemedDensity) {
                                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi, context.getTheme());
                                                                        }
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi);
                                                                    } else if (iconPack.compareTo("nougat") == 0) {
                                                                        if (DimensionUtils.supportsThemedDensity) {
                                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi, context.getTheme());
                                                                        }
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi);
                                                                    } else if (iconPack.compareTo("s") == 0) {
                                                                        if (DimensionUtils.supportsThemedDensity) {
                                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi, context.getTheme());
                                                                        }
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi);
                                                                    }
                                                                }
                                                            } else if (componentName.getClassName().contains("Camera") || componentName.getClassName().contains("Camera") || componentName.getClassName().contains("CamLoading") || componentName.getClassName().contains("Camcorder") || componentName.getClassName().contains("lgcamera") || componentName.getClassName().contains("camera.overlay")) {
                                                                if (iconPack.compareTo("material") == 0) {
                                                                    if (DimensionUtils.supportsThemedDensity) {
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                                                    }
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                                                } else if (iconPack.compareTo("nougat") == 0) {
                                                                    if (DimensionUtils.supportsThemedDensity) {
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                                                    }
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                                                } else if (iconPack.compareTo("s") == 0) {
                                                                    if (DimensionUtils.supportsThemedDensity) {
                                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                                                    }
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                                                }
                                                            }
                                                        } else if (componentName.getClassName().contains("Gallery") || componentName.getClassName().contains("LaunchActivity") || componentName.getClassName().contains("Album")) {
                                                            if (iconPack.compareTo("material") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi);
                                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi);
                                                            } else if (iconPack.compareTo("s") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi);
                                                            }
                                                        }
                                                    } else if (componentName.getClassName().contains("Email") || componentName.getClassName().contains("MailList") || componentName.getClassName().contains("ActMain") || componentName.getClassName().contains("Welcome")) {
                                                        if (iconPack.compareTo("material") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                                        } else if (iconPack.compareTo("nougat") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                                        } else if (iconPack.compareTo("s") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi);
                                                        }
                                                    }
                                                } else if (componentName.getClassName().contains("Browser") || componentName.getClassName().contains("Launcher")) {
                                                    if (iconPack.compareTo("material") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi);
                                                    } else if (iconPack.compareTo("nougat") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi);
                                                    } else if (iconPack.compareTo("s") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi);
                                                    }
                                                }
                                            } else if (componentName.getClassName().contains("ConversationList") || componentName.getClassName().contains("ConversationComposer") || componentName.getClassName().contains("MessagingActivity") || componentName.getClassName().contains("MainMenu")) {
                                                if (iconPack.compareTo("material") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi);
                                                } else if (iconPack.compareTo("nougat") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi);
                                                } else if (iconPack.compareTo("s") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi);
                                                }
                                            }
                                        } else if (componentName.getClassName().contains("DialerEntryActivity") || componentName.getClassName().contains("Dial")) {
                                            if (iconPack.compareTo("material") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi);
                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi);
                                            } else if (iconPack.compareTo("s") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi);
                                            }
                                        } else if (componentName.getClassName().contains("People") || componentName.getClassName().contains("DialtactsContactsEntryActivity")) {
                                            if (iconPack.compareTo("material") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi);
                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi);
                                            } else if (iconPack.compareTo("s") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi);
                                            }
                                        }
                                    } else if (componentName.getClassName().contains("DialtactsActivity") || componentName.getClassName().contains("DialerEntryActivity")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi);
                                        }
                                    } else if (componentName.getClassName().contains("PeopleActivity") || componentName.getClassName().contains("Dial")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi);
                                        }
                                    }
                                } else if (componentName.getPackageName().startsWith("com.gionee") && componentName.getPackageName().startsWith("com.gionee.gallery") && componentName.getClassName().contains("GnGallery")) {
                                    if (iconPack.compareTo("material") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi);
                                    } else if (iconPack.compareTo("nougat") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi);
                                    } else if (iconPack.compareTo("s") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi);
                                    }
                                }
                            } else if (!componentName.getPackageName().startsWith("com.sonyericsson.contacts") && !componentName.getPackageName().startsWith("com.sony.contacts") && !componentName.getPackageName().startsWith("com.sonyericsson.dialer") && !componentName.getPackageName().startsWith("com.sony.dialer") && !componentName.getPackageName().startsWith("com.sonyericsson.android.socialphonebook") && !componentName.getPackageName().startsWith("com.sony.android.socialphonebook")) {
                                if (!componentName.getPackageName().startsWith("com.sonyericsson.messaging") && !componentName.getPackageName().startsWith("com.sony.messaging") && !componentName.getPackageName().startsWith("com.sonyericsson.conversations") && !componentName.getPackageName().startsWith("com.sony.conversations")) {
                                    if (!componentName.getPackageName().startsWith("com.sonyericsson.browser") && !componentName.getPackageName().startsWith("com.sony.browser") && !componentName.getPackageName().startsWith("com.sonyericsson.android.browser") && !componentName.getPackageName().startsWith("com.sony.android.browser")) {
                                        if (!componentName.getPackageName().startsWith("com.sonyericsson.email") && !componentName.getPackageName().startsWith("com.sony.email") && !componentName.getPackageName().startsWith("com.sonyericsson.android.email") && !componentName.getPackageName().startsWith("com.sony.android.email")) {
                                            if (!componentName.getPackageName().startsWith("com.sonyericsson.camera") && !componentName.getPackageName().startsWith("com.sony.camera") && !componentName.getPackageName().startsWith("com.sonyericsson.android.camera") && !componentName.getPackageName().startsWith("com.sony.android.camera")) {
                                                if (!componentName.getPackageName().startsWith("com.sonyericsson.gallery3d") && !componentName.getPackageName().startsWith("com.sony.gallery3d") && !componentName.getPackageName().startsWith("com.sonyericsson.android.gallery3d") && !componentName.getPackageName().startsWith("com.sony.android.gallery3d") && !componentName.getPackageName().startsWith("com.sonyericsson.album") && !componentName.getPackageName().startsWith("com.sony.album")) {
                                                    // Settings prefixes are excluded here and handled by
                                                    // the settings branch paired with this test.
                                                    if (!componentName.getPackageName().startsWith("com.sony.settings") && !componentName.getPackageName().startsWith("com.sonyericsson.settings")) {
                                                        // Innermost rule: an organizer prefix and a class
                                                        // containing Organizer.
                                                        if ((componentName.getPackageName().startsWith("com.sony.organizer") || componentName.getPackageName().startsWith("com.sonyericsson.organizer")) && componentName.getClassName().contains("Organizer")) {
                                                            // Every pack value returns the same alarm-clock
                                                            // drawable in this rule.
                                                            if (iconPack.compareTo("material") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi);
                                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi);
                                                            } else if (iconPack.compareTo("s") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi);
                                                            }
                                                        }
                                                    } else if (componentName.getClassName().contains("Settings")) {
                                                        if (iconPack.compareTo("material") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi);
                                                        } else if (iconPack.compareTo("nougat") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi);
                                                        } else if (iconPack.compareTo("s") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi);
                                                        }
                                                    }
                                                } else if (componentName.getClassName().contains("Gallery") || componentName.getClassName().contains("album.MainActivity")) {
                                                    if (iconPack.compareTo("material") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi);
                                                    } else if (iconPack.compareTo("nougat") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi);
                                                    } else if (iconPack.compareTo("s") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi);
                                                    }
                                                } else if (componentName.getClassName().contains("Camera")) {
                                                    if (iconPack.compareTo("material") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                                    } else if (iconPack.compareTo("nougat") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                                    } else if (iconPack.compareTo("s") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                                    }
                                                }
                                            } else if (componentName.getClassName().contains("Camera") || componentName.getClassName().contains("Launcher")) {
                                                if (iconPack.compareTo("material") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                                } else if (iconPack.compareTo("nougat") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                                } else if (iconPack.compareTo("s") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                                }
                                            }
                                        } else if (componentName.getClassName().contains("Email")) {
                                            if (iconPack.compareTo("material") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                            } else if (iconPack.compareTo("s") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi);
                                            }
                                        }
                                    } else if (componentName.getClassName().contains("BrowserActivity") || componentName.getClassName().contains("Launcher")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi);
                                        }
                                    }
                                } else if (componentName.getClassName().contains("ConversationList") || componentName.getClassName().contains("ConversationComposer")) {
                                    if (iconPack.compareTo("material") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi);
                                    } else if (iconPack.compareTo("nougat") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi);
                                    } else if (iconPack.compareTo("s") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi);
                                    }
                                }
                            } else if (componentName.getClassName().contains("DialtactsActivity") || componentName.getClassName().contains("DialerEntryActivity") || componentName.getClassName().contains("Call")) {
                                if (iconPack.compareTo("material") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi);
                                } else if (iconPack.compareTo("nougat") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi);
                                } else if (iconPack.compareTo("s") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi);
                                }
                            } else if (componentName.getClassName().contains("PeopleActivity") || componentName.getClassName().contains("ContactsEntryActivity") || componentName.getClassName().contains("socialphonebook.LaunchActivity")) {
                                if (iconPack.compareTo("material") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi);
                                } else if (iconPack.compareTo("nougat") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi);
                                } else if (iconPack.compareTo("s") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi);
                                }
                            }
                        } else if (!componentName.getPackageName().startsWith("com.sec.contacts") && !componentName.getPackageName().startsWith("com.samsung.contacts") && !componentName.getPackageName().startsWith("com.samsung.android.contacts") && !componentName.getPackageName().startsWith("com.sec.android.app.dialertab") && !componentName.getPackageName().startsWith("com.samsung.android.app.dialertab") && !componentName.getPackageName().startsWith("com.sec.android.app.latin.launcher.contact") && !componentName.getPackageName().startsWith("com.sec.android.app.latin.topapp.contact") && !componentName.getPackageName().startsWith("com.sec.android.launcher")) {
                            if (!componentName.getPackageName().startsWith("com.sec.mms") && !componentName.getPackageName().startsWith("com.sec.android.app.latin.launcher.message") && !componentName.getPackageName().startsWith("com.sec.android.app.latin.topapp.message") && !componentName.getPackageName().startsWith("com.samsung.android.messaging")) {
                                if (!componentName.getPackageName().startsWith("com.sec.email") && !componentName.getPackageName().startsWith("com.samsung.email") && !componentName.getPackageName().startsWith("com.sec.android.app.latin.launcher.personal.email") && !componentName.getPackageName().startsWith("com.samsung.sec.android.email") && !componentName.getPackageName().startsWith("com.samsung.android.email")) {
                                    if (!componentName.getPackageName().startsWith("com.sec.android.browser") && !componentName.getPackageName().startsWith("com.sec.android.app.sbrowser") && !componentName.getPackageName().startsWith("com.sec.android.app.latin.launcher.browser")) {
                                        if (!componentName.getPackageName().startsWith("com.samsung.camera") && !componentName.getPackageName().startsWith("com.sec.camera") && !componentName.getPackageName().startsWith("com.sec.android.app.camera") && !componentName.getPackageName().startsWith("com.sec.android.app.latin.launcher.camera") && !componentName.getPackageName().startsWith("com.samsung.android.camera")) {
                                            if (!componentName.getPackageName().startsWith("com.sec.android.gallery3d") && !componentName.getPackageName().startsWith("com.sec.android.app.latin.launcher.gallery")) {
                                                // Download prefix: a Download or Launcher class
                                                // selects the downloads drawable.
                                                if (componentName.getPackageName().startsWith("com.sec.android.app.latin.launcher.download")) {
                                                    if (componentName.getClassName().contains("Download") || componentName.getClassName().contains("Launcher")) {
                                                        if (iconPack.compareTo("material") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                // The first two pack values share one download
                                                                // resource; the third has its own.
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi);
                                                        } else if (iconPack.compareTo("nougat") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi);
                                                        } else if (iconPack.compareTo("s") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_downloads_s8, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_downloads_s8, dpi);
                                                        }
                                                    }
                                                } else if (!componentName.getPackageName().startsWith("com.sec.settings") && !componentName.getPackageName().startsWith("com.samsung.settings") && !componentName.getPackageName().startsWith("com.sec.android.settings") && !componentName.getPackageName().startsWith("com.samsung.android.settings")) {
                                                    // Calculator prefix; the class must also contain
                                                    // Calculator.
                                                    if (componentName.getPackageName().startsWith("com.sec.android.app.popupcalculator")) {
                                                        if (componentName.getClassName().contains("Calculator")) {
                                                            if (iconPack.compareTo("material") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_lollipop, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_lollipop, dpi);
                                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_nougat, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_nougat, dpi);
                                                            } else if (iconPack.compareTo("s") == 0) {
                                                                if (DimensionUtils.supportsThemedDensity) {
                                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_s8, dpi, context.getTheme());
                                                                }
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_s8, dpi);
                                                            }
                                                        }
                                                    } else if (componentName.getPackageName().startsWith("com.sec.android.app.clockpackage") && componentName.getClassName().contains("Clock")) {
                                                        if (iconPack.compareTo("material") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi);
                                                        } else if (iconPack.compareTo("nougat") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi);
                                                        } else if (iconPack.compareTo("s") == 0) {
                                                            if (DimensionUtils.supportsThemedDensity) {
                                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi, context.getTheme());
                                                            }
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_alarmclock_lollipop, dpi);
                                                        }
                                                    }
                                                } else if (componentName.getClassName().contains("Settings")) {
                                                    if (iconPack.compareTo("material") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi);
                                                    } else if (iconPack.compareTo("nougat") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi);
                                                    } else if (iconPack.compareTo("s") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi);
                                                    }
                                                }
                                            } else if (componentName.getClassName().contains("Gallery") || componentName.getClassName().contains("Launcher")) {
                                                if (iconPack.compareTo("material") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi);
                                                } else if (iconPack.compareTo("nougat") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi);
                                                } else if (iconPack.compareTo("s") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi);
                                                }
                                            } else if (componentName.getClassName().contains("Camera")) {
                                                if (iconPack.compareTo("material") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                                } else if (iconPack.compareTo("nougat") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                                } else if (iconPack.compareTo("s") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                                }
                                            }
                                        } else if (componentName.getClassName().contains("Camera") || componentName.getClassName().contains("Launcher")) {
                                            if (iconPack.compareTo("material") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                            } else if (iconPack.compareTo("s") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                            }
                                        }
                                    } else if (componentName.getClassName().contains("SBrowserMainActivity") || componentName.getClassName().contains("Launcher") || componentName.getClassName().contains("BrowserActivity")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi);
                                        }
                                    }
                                } else if (componentName.getClassName().contains("Email") || componentName.getClassName().contains("Launcher") || componentName.getClassName().contains("Welcome") || componentName.getClassName().contains("MessageList")) {
                                    if (iconPack.compareTo("material") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                    } else if (iconPack.compareTo("nougat") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                    } else if (iconPack.compareTo("s") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi);
                                    }
                                }
                            } else if (componentName.getClassName().contains("ConversationList") || componentName.getClassName().contains("ConversationComposer") || componentName.getClassName().contains("Launcher")) {
                                if (iconPack.compareTo("material") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi);
                                } else if (iconPack.compareTo("nougat") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi);
                                } else if (iconPack.compareTo("s") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi);
                                }
                            }
                        } else if (componentName.getClassName().contains("DialtactsActivity") || componentName.getClassName().contains("DialerEntryActivity") || componentName.getClassName().contains("DialerTabActivity") || componentName.getClassName().contains("DialerTabDialerActivity") || componentName.getClassName().contains("MainLauncherLogsListActivity")) {
                            if (iconPack.compareTo("material") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi);
                            } else if (iconPack.compareTo("nougat") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi);
                            } else if (iconPack.compareTo("s") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi);
                            }
                        } else if (componentName.getClassName().contains("PeopleActivity") || componentName.getClassName().contains("ContactsEntryActivity") || componentName.getClassName().contains("contact.Launcher") || componentName.getClassName().contains("Contacts")) {
                            if (iconPack.compareTo("material") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi);
                            } else if (iconPack.compareTo("nougat") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi);
                            } else if (iconPack.compareTo("s") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi);
                            }
                        }
                    } else if (!componentName.getPackageName().startsWith("com.android.contacts") && !componentName.getPackageName().startsWith("com.google.android.contacts") && !componentName.getPackageName().startsWith("com.android.phone") && !componentName.getPackageName().startsWith("com.google.android.phone") && !componentName.getPackageName().startsWith("com.android.dialer") && !componentName.getPackageName().startsWith("com.google.android.dialer")) {
                        // Messaging prefixes split off next, handled by the SMS/MMS rule of this
                        // branch.
                        if (!componentName.getPackageName().startsWith("com.android.mms") && !componentName.getPackageName().startsWith("com.google.android.mms")) {
                            // Email prefixes split off next, handled by the email rule of this
                            // branch.
                            if (!componentName.getPackageName().startsWith("com.android.email") && !componentName.getPackageName().startsWith("com.google.android.email")) {
                                // Download UI package: a class containing either case of download
                                // selects the downloads drawable.
                                if (componentName.getPackageName().startsWith("com.android.providers.downloads.ui")) {
                                    if (componentName.getClassName().contains("Download") || componentName.getClassName().contains("download")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_downloads_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_downloads_s8, dpi);
                                        }
                                    }
                                } else if (!componentName.getPackageName().startsWith("com.android.browser") && !componentName.getPackageName().startsWith("com.google.android.browser") && !componentName.getPackageName().startsWith("com.google.android.browser")) {
                                    // Tests the package name, not the class, for this substring.
                                    if (componentName.getPackageName().contains("browser.ChinaMobileActivity")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi);
                                        }
                                    } else if (!componentName.getPackageName().startsWith("com.android.gallery3d") && !componentName.getPackageName().startsWith("com.google.android.gallery3d")) {
                                        // Camera prefixes split off; handled by the Camera rule
                                        // paired with this test.
                                        if (!componentName.getPackageName().startsWith("com.android.camera") && !componentName.getPackageName().startsWith("com.google.android.camera")) {
                                            // Settings prefixes split off; handled by the Settings
                                            // rule paired with this test.
                                            if (!componentName.getPackageName().startsWith("com.android.settings") && !componentName.getPackageName().startsWith("com.google.android.settings")) {
                                                // Innermost rule: a calculator prefix and a class
                                                // containing Calculator.
                                                if ((componentName.getPackageName().startsWith("com.android.calculator") || componentName.getPackageName().startsWith("com.google.android.calculator")) && componentName.getClassName().contains("Calculator")) {
                                                    if (iconPack.compareTo("material") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_lollipop, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_lollipop, dpi);
                                                    } else if (iconPack.compareTo("nougat") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_nougat, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_nougat, dpi);
                                                    } else if (iconPack.compareTo("s") == 0) {
                                                        if (DimensionUtils.supportsThemedDensity) {
                                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_s8, dpi, context.getTheme());
                                                        }
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_calculator_s8, dpi);
                                                    }
                                                }
                                            } else if (componentName.getClassName().contains("Settings")) {
                                                if (iconPack.compareTo("material") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi);
                                                } else if (iconPack.compareTo("nougat") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi);
                                                } else if (iconPack.compareTo("s") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi);
                                                }
                                            }
                                        } else if (componentName.getClassName().contains("Camera")) {
                                            if (iconPack.compareTo("material") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                            } else if (iconPack.compareTo("s") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                            }
                                        }
                                    } else if (componentName.getClassName().contains("Camera")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                        }
                                    } else if (componentName.getClassName().contains("Gallery")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi);
                                        }
                                    }
                                } else if (componentName.getClassName().contains("BrowserActivity")) {
                                    if (iconPack.compareTo("material") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi);
                                    } else if (iconPack.compareTo("nougat") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi);
                                    } else if (iconPack.compareTo("s") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi);
                                    }
                                }
                            } else if (componentName.getClassName().contains("Email") || componentName.getClassName().contains("activity.Welcome")) {
                                if (iconPack.compareTo("material") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                } else if (iconPack.compareTo("nougat") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                                } else if (iconPack.compareTo("s") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi);
                                }
                            }
                        } else if (componentName.getClassName().contains("ConversationList") || componentName.getClassName().contains("ConversationComposer") || componentName.getClassName().contains("ui.BootActivity")) {
                            if (iconPack.compareTo("material") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi);
                            } else if (iconPack.compareTo("nougat") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi);
                            } else if (iconPack.compareTo("s") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi);
                            }
                        }
                    } else if (componentName.getClassName().contains("DialtactsActivity") || componentName.getClassName().contains("DialerEntryActivity")) {
                        if (iconPack.compareTo("material") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi);
                        } else if (iconPack.compareTo("nougat") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi);
                        } else if (iconPack.compareTo("s") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi);
                        }
                    } else if (componentName.getClassName().contains("com.android.dialer") || componentName.getClassName().contains("com.google.android.dialer") || componentName.getClassName().contains("com.android.phone") || componentName.getClassName().contains("com.google.android.phone")) {
                        if (iconPack.compareTo("material") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi);
                        } else if (iconPack.compareTo("nougat") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi);
                        } else if (iconPack.compareTo("s") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi);
                        }
                    } else if (componentName.getClassName().contains("PeopleActivity") || componentName.getClassName().contains("ContactsEntryActivity") || componentName.getClassName().contains("contacts.PhoneBookTopMenuActivity") || componentName.getClassName().contains("ContactsApplication")) {
                        if (iconPack.compareTo("material") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi);
                        } else if (iconPack.compareTo("nougat") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi);
                        } else if (iconPack.compareTo("s") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi);
                        }
                    }
                } else if (!componentName.getPackageName().startsWith("com.android.htccontacts") && !componentName.getPackageName().startsWith("com.htc.contacts")) {
                    if (!componentName.getPackageName().startsWith("com.htc.mms") && !componentName.getPackageName().startsWith("com.android.htc")) {
                        if (!componentName.getPackageName().startsWith("com.htc.email") && !componentName.getPackageName().startsWith("com.android.htcemail")) {
                            if (!componentName.getPackageName().startsWith("com.htc.android.browser") && !componentName.getPackageName().startsWith("com.htc.android.app.sbrowser") && !componentName.getPackageName().startsWith("com.htc.browser")) {
                                if (!componentName.getPackageName().startsWith("com.htc.camera") && !componentName.getPackageName().startsWith("com.htc.android.camera") && !componentName.getPackageName().startsWith("com.android.htc.camera")) {
                                    if (!componentName.getPackageName().startsWith("com.htc.android.gallery3d") && !componentName.getPackageName().startsWith("com.htc.gallery")) {
                                        // Download prefix: a Download or Launcher class selects
                                        // the downloads drawable, shared by the first two pack
                                        // values.
                                        if (componentName.getPackageName().startsWith("com.htc.download")) {
                                            if (componentName.getClassName().contains("Download") || componentName.getClassName().contains("Launcher")) {
                                                if (iconPack.compareTo("material") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi);
                                                } else if (iconPack.compareTo("nougat") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_download_lollipop, dpi);
                                                } else if (iconPack.compareTo("s") == 0) {
                                                    if (DimensionUtils.supportsThemedDensity) {
                                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_downloads_s8, dpi, context.getTheme());
                                                    }
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_downloads_s8, dpi);
                                                }
                                            }
                                        } else if ((componentName.getPackageName().startsWith("com.htc.settings") || componentName.getPackageName().startsWith("com.android.htc.settings") || componentName.getPackageName().startsWith("com.android.htcsettings") || componentName.getPackageName().startsWith("com.htc.android.settings")) && componentName.getClassName().contains("Settings")) {
                                            if (iconPack.compareTo("material") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_lollipop, dpi);
                                            } else if (iconPack.compareTo("nougat") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_nougat, dpi);
                                            } else if (iconPack.compareTo("s") == 0) {
                                                if (DimensionUtils.supportsThemedDensity) {
                                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi, context.getTheme());
                                                }
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_settings_s8, dpi);
                                            }
                                        }
                                    } else if (componentName.getClassName().contains("Gallery") || componentName.getClassName().contains("Launcher")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_gallery_s8, dpi);
                                        }
                                    } else if (componentName.getClassName().contains("Camera")) {
                                        if (iconPack.compareTo("material") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                        } else if (iconPack.compareTo("nougat") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                        } else if (iconPack.compareTo("s") == 0) {
                                            if (DimensionUtils.supportsThemedDensity) {
                                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                            }
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                        }
                                    }
                                } else if (componentName.getClassName().contains("Camera") || componentName.getClassName().contains("Launcher")) {
                                    if (iconPack.compareTo("material") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_lollipop, dpi);
                                    } else if (iconPack.compareTo("nougat") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_nougat, dpi);
                                    } else if (iconPack.compareTo("s") == 0) {
                                        if (DimensionUtils.supportsThemedDensity) {
                                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi, context.getTheme());
                                        }
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_camera_s8, dpi);
                                    }
                                }
                            } else if (componentName.getClassName().contains("Launcher") || componentName.getClassName().contains("Browser")) {
                                if (iconPack.compareTo("material") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_lollipop, dpi);
                                } else if (iconPack.compareTo("nougat") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_nougat, dpi);
                                } else if (iconPack.compareTo("s") == 0) {
                                    if (DimensionUtils.supportsThemedDensity) {
                                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi, context.getTheme());
                                    }
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_browser_s8, dpi);
                                }
                            }
                        } else if (componentName.getClassName().contains("Email") || componentName.getClassName().contains("Launcher") || componentName.getClassName().contains("Welcome")) {
                            if (iconPack.compareTo("material") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                            } else if (iconPack.compareTo("nougat") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_lollipop, dpi);
                            } else if (iconPack.compareTo("s") == 0) {
                                if (DimensionUtils.supportsThemedDensity) {
                                    return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi, context.getTheme());
                                }
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_email_s8, dpi);
                            }
                        }
                    } else if (componentName.getClassName().contains("ConversationList") || componentName.getClassName().contains("ConversationComposer") || componentName.getClassName().contains("Launcher")) {
                        if (iconPack.compareTo("material") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_lollipop, dpi);
                        } else if (iconPack.compareTo("nougat") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_nougat, dpi);
                        } else if (iconPack.compareTo("s") == 0) {
                            if (DimensionUtils.supportsThemedDensity) {
                                return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi, context.getTheme());
                            }
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_smsmms_s8, dpi);
                        }
                    }
                } else if (componentName.getClassName().contains("DialtactsActivity") || componentName.getClassName().contains("DialerEntryActivity") || componentName.getClassName().contains("DialerTabActivity") || componentName.getClassName().contains("DialerTabDialerActivity") || componentName.getClassName().contains("DialerActivity")) {
                    if (iconPack.compareTo("material") == 0) {
                        if (DimensionUtils.supportsThemedDensity) {
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi, context.getTheme());
                        }
                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_lollipop, dpi);
                    } else if (iconPack.compareTo("nougat") == 0) {
                        if (DimensionUtils.supportsThemedDensity) {
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi, context.getTheme());
                        }
                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_nougat, dpi);
                    } else if (iconPack.compareTo("s") == 0) {
                        if (DimensionUtils.supportsThemedDensity) {
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi, context.getTheme());
                        }
                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_phone_s8, dpi);
                    }
                } else if (componentName.getClassName().contains("PeopleActivity") || componentName.getClassName().contains("ContactsEntryActivity") || componentName.getClassName().contains("Contact")) {
                    if (iconPack.compareTo("material") == 0) {
                        if (DimensionUtils.supportsThemedDensity) {
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi, context.getTheme());
                        }
                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_lollipop, dpi);
                    } else if (iconPack.compareTo("nougat") == 0) {
                        if (DimensionUtils.supportsThemedDensity) {
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi, context.getTheme());
                        }
                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_nougat, dpi);
                    } else if (iconPack.compareTo("s") == 0) {
                        if (DimensionUtils.supportsThemedDensity) {
                            return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi, context.getTheme());
                        }
                        return context.getResources().getDrawableForDensity(R.mipmap.ic_launcher_contacts_s8, dpi);
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Null tells the caller that no replacement applies: an unknown pack value, an unmatched
        // component, or a lookup that threw.
        return null;
    }

    /**
     * Loads iconRes from the given resources at the profile density, theme-aware when supported. A
     * missing resource and a null result both give the system default drawable instead.
     */
    private Drawable loadDrawable(Resources resources, int iconRes) {
        Drawable drawable = null;
        try {
            // Same flag as in getDrawableForComponent: the overload taking a theme is used only
            // when it is set.
            if (DimensionUtils.supportsThemedDensity) {
                drawable = resources.getDrawableForDensity(iconRes, density, context.getTheme());
            } else {
                drawable = resources.getDrawableForDensity(iconRes, density);
            }
        } catch (Resources.NotFoundException e) {
            // Fall through to the default icon
        }
        return drawable != null ? drawable : getDefaultDrawable();
    }

    /**
     * Returns the cached entry for a component and user, filling it again when needed. Fill order:
     * the stored row, then the themed icon of providedInfo, then (with fallbackToPackage) the
     * package entry, then the per-user default. Example: an entry cached as a thumbnail and
     * requested with lowResolution false is rebuilt; the same entry requested with true is
     * returned as is, and a full-resolution entry requested as a thumbnail also stays full
     * resolution.
     */
    private CacheEntry getActivityEntry(ComponentName componentName, LauncherActivityInfoCompat providedInfo, UserHandleCompat user, boolean fallbackToPackage, boolean lowResolution) {
        // A new key is built for each call; the map finds the entry by key equality.
        ComponentKey key = new ComponentKey(componentName, user);
        CacheEntry entry = (CacheEntry) this.iconEntries.get(key);

        // Refill when the entry is absent, or when only a thumbnail is cached and the caller wants
        // full resolution.
        boolean needsUpdate = entry == null || (entry.lowResolution && !lowResolution);
        if (needsUpdate) {
            entry = new CacheEntry();
            // Put into the map before filling, so the fresh entry replaces the old one even when
            // every source fails and only the default icon is left.
            this.iconEntries.put(key, entry);
            // A stored row supplies icon and label together and sets lowResolution to match the
            // column that was read.
            if (!loadFromDatabase(key, entry, lowResolution)) {
                if (providedInfo != null) {
                    // Themed and badged in memory only; this path writes no row.
                    Drawable themedDrawable = this.iconThemer.themeIcon(providedInfo, this.context.getResources(), this.density);
                    // lowResolution stays false, so this entry counts as full resolution even when
                    // a thumbnail was requested.
                    entry.icon = DimensionUtils.badgeToBitmap(themedDrawable, providedInfo.getUser(), this.context);
                } else {
                    if (fallbackToPackage) {
                        // Always asks for the full-resolution package entry; its icon, label and
                        // badged label are copied, and the icon may be null when the package
                        // lookup failed.
                        CacheEntry fallbackEntry = getPackageEntry(componentName.getPackageName(), user, false);
                        if (fallbackEntry != null) {
                            entry.icon = fallbackEntry.icon;
                            entry.label = fallbackEntry.label;
                            entry.badgedLabel = fallbackEntry.badgedLabel;
                        }
                    }
                    // Covers a package entry without an icon, and fallbackToPackage being false.
                    if (entry.icon == null) {
                        entry.icon = getDefaultIcon(user);
                    }
                }
            }

            // When the label is still empty and providedInfo exists, the label and badged label
            // come from the activity info; otherwise the empty default stays.
            if (TextUtils.isEmpty(entry.label) && providedInfo != null) {
                entry.label = providedInfo.getLabel();
                entry.badgedLabel = this.userManager.getBadgedLabelForUser(entry.label, user);
            }
        }
        return entry;
    }

    /**
     * Entry for a whole package under the synthetic key from packageKey. On a table miss, the app
     * icon and label come from the package manager, are badged for the user, stored as a full row
     * with both bitmaps, and cached. If the package cannot be found, the fresh empty entry is
     * returned but not cached, so the next call tries again.
     */
    private CacheEntry getPackageEntry(String packageName, UserHandleCompat user, boolean lowResolution) {
        ComponentKey key = packageKey(packageName, user);
        CacheEntry entry = (CacheEntry) this.iconEntries.get(key);

        // Same refill rule as activity entries: absent, or a cached thumbnail when full resolution
        // is wanted.
        boolean needsUpdate = entry == null || (entry.lowResolution && !lowResolution);
        if (needsUpdate) {
            entry = new CacheEntry();
            // Stays true on a table hit; only a failed package lookup clears it.
            boolean success = true;
            if (!loadFromDatabase(key, entry, lowResolution)) {
                try {
                    // For the current user the flags are 0; for any other user the lookup adds
                    // GET_UNINSTALLED_PACKAGES, which widens it to packages marked as not
                    // installed.
                    int flags = UserHandleCompat.myUserHandle().equals(user) ? 0 : PackageManager.GET_UNINSTALLED_PACKAGES;
                    PackageInfo info = this.packageManager.getPackageInfo(packageName, flags);
                    ApplicationInfo appInfo = info.applicationInfo;
                    // Thrown as the same exception as a missing package, so one catch covers both
                    // cases.
                    if (appInfo == null) {
                        throw new PackageManager.NameNotFoundException("ApplicationInfo is null");
                    }

                    // loadIcon is handed to DimensionUtils.badgeToBitmap, which turns it into a
                    // bitmap for this user.
                    Bitmap iconBitmap = DimensionUtils.badgeToBitmap(appInfo.loadIcon(this.packageManager), user, this.context);
                    // Package thumbnails are drawn over the theme's secondary color; activity
                    // thumbnails use transparentColor instead.
                    Bitmap lowResBitmap = createThumbnail(iconBitmap, this.secondaryColor);
                    // The plain label comes first because the badged label is derived from it.
                    entry.label = appInfo.loadLabel(this.packageManager);
                    entry.badgedLabel = this.userManager.getBadgedLabelForUser(entry.label, user);

                    // Both bitmaps go to the table; only the requested one is kept in memory, with
                    // lowResolution saying which.
                    entry.icon = lowResolution ? lowResBitmap : iconBitmap;
                    entry.lowResolution = lowResolution;

                    // The row is written under the synthetic key, so loadFromDatabase can answer
                    // later lookups for this package without the package manager.
                    fillValues(buildValues(iconBitmap, lowResBitmap, entry.label.toString()), key.component, info, this.userManager.getSerialNumberForUser(user));

                } catch (PackageManager.NameNotFoundException e) {
                    // Leaves success false: nothing is cached, and the caller gets the entry with
                    // empty labels and a null icon, which resolveIcon turns into the default.
                    success = false;
                }
            }

            // A table hit also counts as success and is cached.
            if (success) {
                this.iconEntries.put(key, entry);
            }
        }
        return entry;
    }

    /**
     * Completes values with the key and freshness columns and inserts the row. lastUpdated and
     * version come from info at write time; syncDatabase later compares them with the installed
     * package to spot stale rows.
     */
    private void fillValues(ContentValues values, ComponentName component, PackageInfo info, long profileId) {
        // Stored in flattened form, package/class, for example com.example/com.example.Main;
        // deletePackageRows relies on this form for its LIKE pattern.
        values.put("componentName", component.flattenToString());
        // Serial number of the user, not a user id; loadFromDatabase and syncDatabase query by the
        // same serial.
        values.put("profileId", profileId);
        values.put("lastUpdated", Long.valueOf(info.lastUpdateTime));
        // versionCode is an int; syncDatabase reads it back with getInt for the comparison.
        values.put("version", info.versionCode);
        this.database.insert(values);
    }

    /**
     * Fills entry from the row for key's component and user serial, reading either the thumbnail
     * or the full icon column plus the label. Returns true on a hit, even if the blob fails to
     * decode and icon ends up null. A SQLiteException counts as a miss after
     * PowerUtils.clearState, and the cursor is closed on every path.
     */
    private boolean loadFromDatabase(ComponentKey key, CacheEntry entry, boolean getLowResColumn) {
        Cursor cursor = null;
        try {
            // The icon column comes first so decodeCursorIcon can read column 0, and the label is
            // column 1; the profile serial is compared as text.
            cursor = this.database.query(new String[]{getLowResColumn ? "icon_low_res" : "icon", "label"}, "componentName = ? AND profileId = ?", new String[]{key.component.flattenToString(), Long.toString(this.userManager.getSerialNumberForUser(key.user))});
            // Only the first row is read; the primary key allows one row per component and
            // profile.
            if (cursor.moveToNext()) {
                // Thumbnails decode with the RGB_565 options, full icons with default options.
                entry.icon = decodeCursorIcon(cursor, getLowResColumn ? this.decodeOptions : null);

                // Marks which column was read, so a later full-resolution request knows a
                // thumbnail must be replaced.
                entry.lowResolution = getLowResColumn;
                entry.label = cursor.getString(1);
                // A NULL label becomes empty strings, keeping the never-null label rule of
                // CacheEntry.
                if (entry.label == null) {
                    entry.label = "";
                    entry.badgedLabel = "";
                } else {
                    // The badged label is rebuilt on each load rather than stored, since only the
                    // plain label is in the table.
                    entry.badgedLabel = this.userManager.getBadgedLabelForUser(entry.label, key.user);
                }
                return true;
            }
            return false;
        } catch (SQLiteException e) {
            // The query failed: clear the power state and report a miss, so callers fall back to
            // building the icon.
            PowerUtils.clearState();
            return false;
        } finally {
            // Guards the case where query threw before returning a cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * System default app icon from the framework resources, loaded at the profile density through
     * loadDrawable.
     */
    private Drawable getDefaultDrawable() {
        return loadDrawable(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    /**
     * Drops every entry, activity or package key, whose component belongs to packageName for user.
     * Keys are collected first and removed afterwards, because removing while iterating the key
     * set would throw ConcurrentModificationException. Both callers hold the instance lock.
     */
    private void removePackageEntries(String packageName, UserHandleCompat user) {
        Set<ComponentKey> keysToRemove = new HashSet<>();
        for (ComponentKey key : (Set<ComponentKey>) this.iconEntries.keySet()) {
            // The package key's component has packageName as its package, so the package entry is
            // removed along with the activity entries.
            if (key.component.getPackageName().equals(packageName) && key.user.equals(user)) {
                keysToRemove.add(key);
            }
        }
        for (ComponentKey key : keysToRemove) {
            this.iconEntries.remove(key);
        }
    }

    /**
     * Builds the synthetic key for a package entry: the class name is the package plus a trailing
     * dot, so com.example flattens to com.example/com.example. and matches the package filters in
     * removePackageEntries and deletePackageRows. A Java class name cannot end in a dot, so the
     * key never equals a real activity.
     */
    private static ComponentKey packageKey(String packageName, UserHandleCompat user) {
        ComponentName packageComponent = new ComponentName(packageName, packageName + ".");
        return new ComponentKey(packageComponent, user);
    }

    /**
     * Builds the row values for an activity and always writes the entry into memory, whatever the
     * value of forceRetheme. With forceRetheme false, an in-memory full-resolution icon is reused;
     * otherwise the icon is themed again. The label is always refreshed from info.
     */
    final ContentValues buildActivityValues(LauncherActivityInfoCompat info, boolean forceRetheme) {
        CacheEntry entry = null;
        ComponentKey key = new ComponentKey(info.getComponentName(), info.getUser());
        // Reuse requires a non-null, full-resolution icon; a thumbnail or a missing icon forces
        // theming, because the row being built stores the full icon and a thumbnail made from it.
        if (!forceRetheme) {
            CacheEntry existingEntry = (CacheEntry) this.iconEntries.get(key);
            if (existingEntry != null && !existingEntry.lowResolution && existingEntry.icon != null) {
                entry = existingEntry;
            }
        }

        if (entry == null) {
            entry = new CacheEntry();
            // Themed at the profile density, then badged for the activity's user.
            Drawable themedDrawable = this.iconThemer.themeIcon(info, this.context.getResources(), this.density);
            entry.icon = DimensionUtils.badgeToBitmap(themedDrawable, info.getUser(), this.context);
        }
        // The label is taken from info on every call, even when the icon was reused.
        entry.label = info.getLabel();
        entry.badgedLabel = this.userManager.getBadgedLabelForUser(entry.label, info.getUser());
        // Needed for a newly built entry; for a reused one it stores the same object again.
        this.iconEntries.put(new ComponentKey(info.getComponentName(), info.getUser()), entry);
        // Activity thumbnails use transparentColor; package thumbnails use secondaryColor.
        Bitmap lowResBitmap = createThumbnail(entry.icon, this.transparentColor);
        String packageName = info.getApplicationInfo().packageName;
        // Only the value columns; storeActivity and IconUpdateTask hand the result to fillValues,
        // which adds the key, time and version.
        return buildValues(entry.icon, lowResBitmap, entry.label.toString());
    }

    /**
     * Full-resolution icon for the intent's explicit component. The activity is resolved through
     * LauncherApps; if that yields nothing, the package entry and then the default icon are used.
     * An intent without a component gets the default icon directly.
     */
    public final synchronized Bitmap getIconForIntent(Intent intent, UserHandleCompat user) {
        Bitmap iconBitmap;
        ComponentName component = intent.getComponent();
        if (component == null) {
            iconBitmap = getDefaultIcon(user);
        } else {
            // fallbackToPackage true and lowResolution false: the package entry may supply the
            // icon, and a cached thumbnail is replaced.
            CacheEntry entry = getActivityEntry(component, this.launcherApps.resolveActivity(intent, user), user, true, false);
            iconBitmap = entry.icon;
        }
        return iconBitmap;
    }

    /**
     * Built once per user and reused, so every caller gets the same Bitmap instance, which is what
     * isDefaultIcon compares.
     */
    public final synchronized Bitmap getDefaultIcon(UserHandleCompat user) {
        if (!this.userIcons.containsKey(user)) {
            // Badged for the user, so each profile gets its own default bitmap.
            this.userIcons.put(user, DimensionUtils.badgeToBitmap(getDefaultDrawable(), user, this.context));
        }
        return (Bitmap) this.userIcons.get(user);
    }

    /**
     * Loads the activity's icon from its application's resources at the profile density. A package
     * that cannot be found, or an icon resource of 0, gives the system default.
     */
    public final Drawable getDrawableForActivity(ActivityInfo activityInfo) {
        Resources resources = null;
        try {
            // A failed lookup leaves resources null, which leads to the default below.
            resources = this.packageManager.getResourcesForApplication(activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (resources != null) {
            // getIconResource returns the activity's own icon, or the application icon when the
            // activity sets none; 0 means neither.
            int iconRes = activityInfo.getIconResource();
            if (iconRes != 0) {
                return loadDrawable(resources, iconRes);
            }
        }
        return getDefaultDrawable();
    }

    /**
     * Same as getDrawableForActivity, for a package name and an explicit resource id; a missing
     * package or an id of 0 gives the system default.
     */
    public final Drawable getDrawableForPackage(String packageName, int iconRes) {
        Resources resources = null;
        try {
            resources = this.packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (resources == null || iconRes == 0) ? getDefaultDrawable() : loadDrawable(resources, iconRes);
    }

    /**
     * Queues a full-resolution load for item on the worker handler and returns a handle that can
     * cancel it before it runs. After filling the item in place, the runnable hands
     * textView.reapplyItemInfo to workerExecutor. An item of none of the three types is left as it
     * is, but the refresh is still queued.
     */
    public final IconLoadHandle scheduleIconLoad(final BubbleTextView textView, final ItemInfo item) {
        Runnable run = new Runnable() {
            @Override
            public final void run() {
                // The instanceof checks run in this order, and the first match wins.
                if (item instanceof AppInfo) {
                    // Without activity info the user comes from the item; no package fallback,
                    // full resolution.
                    IconCache.this.applyIconInfoForUser((AppInfo) item, null, false);
                } else if (item instanceof ShortcutInfo) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) item;
                    // targetIntent is used when present, otherwise intent. Passing false
                    // asks for a full-resolution icon.
                    IconCache.this.fillItemInfoFromIntent(shortcutInfo, shortcutInfo.targetIntent != null ? shortcutInfo.targetIntent : shortcutInfo.intent, shortcutInfo.user, false);
                } else if (item instanceof ExternalItem) {
                    ExternalItem externalInfo = (ExternalItem) item;
                    // Package-level icon and label at full resolution.
                    IconCache.this.applyShortcutIcon(externalInfo, false);
                }
                // Queued after the fill, so the view reads the updated item.
                IconCache.this.workerExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        textView.reapplyItemInfo(item);
                    }
                });
            }
        };
        // post rather than postAtTime with syncToken, so syncDatabase's cancel does not remove
        // icon loads.
        this.handler.post(run);
        // The handle keeps the same runnable, which cancel removes from the same handler.
        return new IconLoadHandle(run, this.handler);
    }

    /**
     * Empties the in-memory entries only; stored rows and the per-user default icons stay, so
     * identity checks in isDefaultIcon remain valid.
     */
    public final void clear() {
        synchronized (this) {
            this.iconEntries.clear();
        }
    }

    /**
     * In-memory only; the stored row stays until syncDatabase or deletePackageRows removes it.
     */
    public final synchronized void removeActivity(ComponentName componentName, UserHandleCompat userHandleCompat) {
        this.iconEntries.remove(new ComponentKey(componentName, userHandleCompat));
    }

    /**
     * Rebuilds a package after it changed: its entries and rows for the user go first, then every
     * launcher activity of the package is themed and stored again under the user's serial. If the
     * package info lookup fails, the rows are already gone and only PowerUtils.clearState runs.
     */
    public final synchronized void updatePackage(String packageName, UserHandleCompat user) {
        deletePackageRows(packageName, user);
        try {
            // The uninstalled-packages flag is passed for every user here, unlike getPackageEntry.
            PackageInfo packageInfo = this.packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            long serialNumber = this.userManager.getSerialNumberForUser(user);
            for (LauncherActivityInfoCompat activityInfo : this.launcherApps.getActivityList(packageName, user)) {
                // deletePackageRows has already removed the activity's entry, so
                // buildActivityValues finds nothing to reuse and themes it afresh.
                storeActivity(activityInfo, packageInfo, serialNumber);
            }
        } catch (PackageManager.NameNotFoundException e) {
            PowerUtils.clearState();
        }
    }

    /**
     * Replaces the package's in-memory state with a supplied icon and label without touching the
     * table. Every entry of the package is removed first, so the package entry is built from
     * scratch; an empty label keeps the empty default, and a null icon leaves icon null.
     */
    public final synchronized void updatePackageIcon(String packageName, UserHandleCompat user, Bitmap icon, CharSequence label) {
        removePackageEntries(packageName, user);
        ComponentKey key = packageKey(packageName, user);
        CacheEntry entry = (CacheEntry) this.iconEntries.get(key);

        // After removePackageEntries the package key is gone, so a fresh entry is made here.
        if (entry == null) {
            entry = new CacheEntry();
            this.iconEntries.put(key, entry);
        }

        // The badged label is not set here and keeps its empty default.
        if (!TextUtils.isEmpty(label)) {
            entry.label = label;
        }
        if (icon != null) {
            // The supplied bitmap is passed through DimensionUtils.normalizeBitmap before it is
            // cached.
            entry.icon = DimensionUtils.normalizeBitmap(icon, this.context);
        }
    }

    /**
     * Reconciles stored rows with installed packages for each profile. It loads the launcher
     * activities and installed packages, then walks the profile's rows: rows of vanished packages
     * are deleted unless skipped, unchanged rows are kept, and rows of changed packages are queued
     * for rebuilding when the activity still exists or deleted when it does not. Activities left
     * without any row are queued for adding, and both queues go to one IconUpdateTask.
     */
    public final void syncDatabase(Set<String> skipPackages) {
        Set<String> packagesToSkip;
        // Cancels every pending step of an earlier pass before new queues are built.
        this.handler.removeCallbacksAndMessages(syncToken);
        // Refresh the locale first: every row comparison below checks system_state against this
        // value.
        this.iconThemer.updateLocale();
        List<UserHandleCompat> profiles = this.userManager.getUserProfiles();
        for (UserHandleCompat user : profiles) {
            // A null package name asks for the launcher activities of every package for this user.
            List<LauncherActivityInfoCompat> apps = this.launcherApps.getActivityList(null, user);
            if (apps == null || apps.isEmpty()) {
                break;
            }
            // The skip set applies only to the current user; other profiles skip nothing.
            if (UserHandleCompat.myUserHandle().equals(user)) {
                packagesToSkip = skipPackages;
            } else {
                packagesToSkip = Collections.emptySet();
            }
            // Rows are stored by serial number, so the query below filters on it.
            long serialNum = this.userManager.getSerialNumberForUser(user);
            PackageManager pm = this.context.getPackageManager();
            // Installed packages by name, so each row finds its package without another system
            // call.
            HashMap<String, PackageInfo> packageInfoMap = new HashMap<>();
            for (PackageInfo packageInfo : pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)) {
                packageInfoMap.put(packageInfo.packageName, packageInfo);
            }
            // Activities still in this map after the scan have no row and are queued for adding.
            HashMap<ComponentName, LauncherActivityInfoCompat> appLookup = new HashMap<>();
            for (LauncherActivityInfoCompat app : apps) {
                appLookup.put(app.getComponentName(), app);
            }
            // Row ids to delete in one statement once the cursor is closed.
            Set<Integer> toDelete = new HashSet<>();
            Stack<LauncherActivityInfoCompat> toUpdate = new Stack<>();
            Cursor cursor = null;
            try {
                // Only rows of this profile's serial; rowid is selected so deletions can target
                // rows exactly.
                cursor = this.database.query(new String[]{"rowid", "componentName", "lastUpdated", "version", "system_state"}, "profileId = ? ", new String[]{Long.toString(serialNum)});
                int componentNameCol = cursor.getColumnIndex("componentName");
                int lastUpdateTimeCol = cursor.getColumnIndex("lastUpdated");
                int versionCodeCol = cursor.getColumnIndex("version");
                int rowIdCol = cursor.getColumnIndex("rowid");
                int systemStateCol = cursor.getColumnIndex("system_state");
                while (cursor.moveToNext()) {
                    // Rows written by getPackageEntry unflatten to the synthetic package key and
                    // take the same path as activity rows.
                    ComponentName component = ComponentName.unflattenFromString(cursor.getString(componentNameCol));
                    PackageInfo info = packageInfoMap.get(component.getPackageName());
                    if (info == null) {
                        // A package in the skip set keeps its rows even though it is not
                        // installed.
                        if (!packagesToSkip.contains(component.getPackageName())) {
                            // Drops the in-memory entry too; removeActivity takes the lock itself.
                            this.removeActivity(component, user);
                            toDelete.add(cursor.getInt(rowIdCol));
                        }
                    } else if ((info.applicationInfo.flags & ApplicationInfo.FLAG_IS_DATA_ONLY) != 0) {
                        // Rows of packages with this application flag are left untouched
                    } else {
                        long updateTime = cursor.getLong(lastUpdateTimeCol);
                        int version = cursor.getInt(versionCodeCol);
                        // Removing the component here means it will not be queued for adding
                        // below, whatever the outcome of the comparison.
                        LauncherActivityInfoCompat app = appLookup.remove(component);
                        // A row is fresh only when versionCode, update time and locale all match.
                        // Example: a row stored at version 5 for a package now at version 6 fails,
                        // and goes to toUpdate if the activity still exists or to toDelete if it
                        // does not.
                        if ((version == info.versionCode) && (updateTime == info.lastUpdateTime)
                                && TextUtils.equals(cursor.getString(systemStateCol), this.iconThemer.getLocale())) {
                            // No need to handle this
                        } else if (app == null) {
                            // The package changed and this component is no longer a launcher
                            // activity, or it is the synthetic package key, which never appears
                            // among activities.
                            this.removeActivity(component, user);
                            toDelete.add(cursor.getInt(rowIdCol));
                        } else {
                            // Rebuilt by the task with theming forced.
                            toUpdate.add(app);
                        }
                    }
                }
            } catch (SQLiteException ex) {
                // A failed query clears the power state; the pass goes on with whatever was
                // collected before the failure.
                PowerUtils.clearState();
            } finally {
                // Closed before the delete below, so the query and the delete do not overlap.
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (!toDelete.isEmpty()) {
                // One DELETE with rowid IN (...) built from the collected ids by
                // DimensionUtils.buildWhereIn.
                database.delete(DimensionUtils.buildWhereIn("rowid", toDelete), null);
            }
            // The task is started only when there is something to add or update.
            if (!appLookup.isEmpty() || !toUpdate.isEmpty()) {
                Stack<LauncherActivityInfoCompat> toAdd = new Stack<>();
                // Remaining activities: installed, launchable, with no row for this profile.
                toAdd.addAll(appLookup.values());
                // Scheduled with syncToken, so the next syncDatabase call cancels it if it is
                // still pending.
                new IconUpdateTask(serialNum, packageInfoMap, toAdd, toUpdate).schedule();
            }
        }
    }

    /**
     * Copies the icon, titles and flags of the activity entry into shortcutInfo. defaultIcon
     * compares the entry's own icon, before resolveIcon substitutes anything, with the per-user
     * default by identity.
     */
    public final synchronized void fillItemInfo(ShortcutInfo shortcutInfo, ComponentName componentName, LauncherActivityInfoCompat appActivity, UserHandleCompat user, boolean useFallback, boolean lowRes) {
        CacheEntry entry = getActivityEntry(componentName, appActivity, user, useFallback, lowRes);
        shortcutInfo.setIcon(resolveIcon(entry, user));
        shortcutInfo.title = DimensionUtils.toText(entry.label);
        shortcutInfo.badgedTitle = entry.badgedLabel;
        shortcutInfo.defaultIcon = isDefaultIcon(entry.icon, user);
        shortcutInfo.lowResolution = entry.lowResolution;
    }

    /**
     * Without an explicit component, the item gets the default icon, empty titles and the default
     * flag set. Otherwise the activity is resolved for the user and filled with package fallback
     * on; fromDb is passed on as the low-resolution request.
     */
    public final synchronized void fillItemInfoFromIntent(ShortcutInfo app, Intent intent, UserHandleCompat user, boolean fromDb) {
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            app.setIcon(getDefaultIcon(user));
            app.title = "";
            app.badgedTitle = "";
            app.defaultIcon = true;
            app.lowResolution = false;
            return;
        }
        fillItemInfo(app, componentName, launcherApps.resolveActivity(intent, user), user, true, fromDb);
    }

    /**
     * Writes one activity's row, reusing a full-resolution in-memory icon when present. Callers
     * hold the lock: updatePackage is synchronized, and IconUpdateTask locks around the call.
     */
    final void storeActivity(LauncherActivityInfoCompat launcherActivityInfoCompat, PackageInfo packageInfo, long serialNumber) {
        fillValues(buildActivityValues(launcherActivityInfoCompat, false), launcherActivityInfoCompat.getComponentName(), packageInfo, serialNumber);
    }

    /**
     * Fills app only from a real icon. No activity info and no package fallback are used, so on a
     * table miss the entry holds the default icon and app stays unchanged; app.lowResolution is
     * the resolution requested.
     */
    public final synchronized void applyIconInfo(AppInfo app) {
        // With null info and no fallback, a miss can only end in the per-user default icon.
        CacheEntry entry = getActivityEntry(app.componentName, null, app.user, false, app.lowResolution);
        if (entry.icon != null) {
            // The default icon and a null icon both leave the title and icon of app as they were.
            if (!isDefaultIcon(entry.icon, app.user)) {
                app.title = DimensionUtils.toText(entry.label);
                app.badgedTitle = entry.badgedLabel;
                app.iconBitmap = entry.icon;
                app.lowResolution = entry.lowResolution;
            }
        }
    }

    /**
     * Takes the user from appActivity when given, otherwise from appInfo. Unlike applyIconInfo, it
     * always overwrites the title and icon, substituting the default when the entry has no icon.
     */
    public final void applyIconInfoForUser(AppInfo appInfo, LauncherActivityInfoCompat appActivity, boolean fromDb) {
        synchronized (this) {
            UserHandleCompat user = appActivity == null ? appInfo.user : appActivity.getUser();
            // fromDb is passed on as the low-resolution request; no package fallback is used.
            CacheEntry entry = getActivityEntry(appInfo.componentName, appActivity, user, false, fromDb);
            appInfo.title = DimensionUtils.toText(entry.label);
            appInfo.badgedTitle = entry.badgedLabel;
            appInfo.iconBitmap = resolveIcon(entry, user);
            appInfo.lowResolution = entry.lowResolution;
        }
    }

    /**
     * The icon and label come from the package entry of the item's package.
     */
    public final synchronized void applyShortcutIcon(ExternalItem app, boolean fromDb) {
        // fromDb is passed on as the low-resolution request; a failed package lookup still returns
        // an entry, whose null icon resolveIcon replaces with the default.
        CacheEntry entry = getPackageEntry(app.packageName, app.user, fromDb);
        app.title = DimensionUtils.toText(entry.label);
        app.badgedTitle = entry.badgedLabel;
        app.icon = resolveIcon(entry, app.user);
        app.lowResolution = entry.lowResolution;
    }

    /**
     * Reference comparison with the cached per-user default, so an equal-looking copy does not
     * count. If no default exists yet for that user, the map returns null and only a null bitmap
     * matches.
     */
    public final boolean isDefaultIcon(Bitmap bitmap, UserHandleCompat userHandleCompat) {
        return this.userIcons.get(userHandleCompat) == bitmap;
    }

    /**
     * Removes the package's entries and its rows for the user's serial. The pattern package + "/%"
     * matches every flattened component of that package, including the synthetic package key:
     * com.example/% matches com.example/com.example.Main and com.example/com.example., but not
     * com.example2/..., because the slash must follow the package name directly.
     */
    public final synchronized void deletePackageRows(String packageName, UserHandleCompat user) {
        removePackageEntries(packageName, user);
        this.database.delete("componentName LIKE ? AND profileId = ?", new String[]{packageName + "/%", Long.toString(this.userManager.getSerialNumberForUser(user))});
    }
}
