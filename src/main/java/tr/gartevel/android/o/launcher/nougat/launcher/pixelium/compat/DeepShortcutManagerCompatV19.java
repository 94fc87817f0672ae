/*
 * Reads app shortcuts straight from installed apps' manifests. For each package it finds the
 * launch activity, follows its "android.app.shortcuts" metadata to an XML resource, and walks that
 * XML into a list of shortcut objects. query drives the walk and hands each child of the root to
 * parseAndAddNode, which dispatches <shortcut> elements to ShortcutParser. ShortcutParser reads
 * the shortcut's attributes into one info object, then passes nested <intent> and <categories>
 * elements to IntentParser and CategoriesParser, and both of these update that same object.
 * Pinning, launching and change callbacks do nothing here, and the permission and success checks
 * always return true.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.DimensionUtils;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.PowerUtils;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.shortcuts.ShortcutKey;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class DeepShortcutManagerCompatV19 extends DeepShortcutManagerCompat {
	protected static final String TAG = "DeepShortcutManager";

	/**
	 * Metadata key on the launch activity whose int value is the resource id of the shortcuts XML
	 * inside that app.
	 */
	private static final String META_DATA_APP_SHORTCUTS_KEY = "android.app.shortcuts";
	/**
	 * Element names are compared with parser.getName(): <shortcuts> is the root, <shortcut>
	 * elements are its children, and <intent> and <categories> sit inside a <shortcut>.
	 */
	private static final String TAG_SHORTCUTS = "shortcuts";
	private static final String TAG_SHORTCUT = "shortcut";
	private static final String TAG_INTENT = "intent";
	private static final String TAG_CATEGORIES = "categories";

	/**
	 * The attribute helpers below look these names up in the android namespace first, then
	 * res-auto, then with no namespace.
	 */
	private static final String ATTR_ICON = "icon";
	private static final String ATTR_ENABLED = "enabled";
	private static final String ATTR_SHORTCUT_ID = "shortcutId";
	private static final String ATTR_SHORTCUT_DISABLED_MESSAGE = "shortcutDisabledMessage";
	private static final String ATTR_SHORTCUT_LONG_LABEL = "shortcutLongLabel";
	private static final String ATTR_SHORTCUT_SHORT_LABEL = "shortcutShortLabel";

	private static final String ATTR_NAME = "name";

	private static final String ATTR_ACTION = "action";
	private static final String ATTR_TARGET_PACKAGE = "targetPackage";
	private static final String ATTR_TARGET_CLASS = "targetClass";

	/**
	 * The context is kept for PackageManager lookups, and the inner parser classes use it too.
	 */
	DeepShortcutManagerCompatV19(Context context) {
		mContext = context;
	}

	@Override
	public boolean hasHostPermission() {
		return true;
	}

	@Override
	public void pinShortcut(ShortcutKey info) {
	}

	@Override
	public void unpinShortcut(ShortcutKey info) {
	}

	/**
	 * A null package name makes query scan every installed package.
	 */
	@Override
	public List queryForAllShortcuts(UserHandleCompat user) {
		return query(11, null, null, null, user);
	}

	/**
	 * No pin state is kept here, so this returns every manifest shortcut of the package that
	 * passes validation, with no id filter.
	 */
	@Override
	public List queryForPinnedShortcuts(String packageName, UserHandleCompat user) {
		return query(2, packageName, null, null, user);
	}

	/**
	 * Only shortcuts whose shortcutId is in shortcutIds are returned, and each must also be
	 * enabled and valid.
	 */
	@Override
	public List queryForFullDetails(String packageName,
									List shortcutIds, UserHandleCompat user) {
		return query(
				11,
				packageName, null, shortcutIds, user);
	}

	@Override
	public List queryForShortcutsContainer(ComponentName activity,
										   List ids,
										   UserHandleCompat user) {
		// With a null activity the package is null too, so query falls back to the all-packages
		// scan and ignores both ids and activity.
		String pkg = activity != null ? activity.getPackageName() : null;
		return query(9, pkg, activity, ids, user);
	}

	// queryFlags is not used; shortcuts are read from the launcher activity's
	// "android.app.shortcuts" manifest metadata.
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private List query(
			int queryFlags, String packageName, ComponentName activity,
			List ids, UserHandleCompat user
	) {

		// When this flag is off, no manifest is read at all.
		if (!DimensionUtils.supportsManifestShortcuts) {
			return Collections.EMPTY_LIST;
		}

		List shortcutList = new ArrayList();

		if (packageName == null) {
			// Get all packages
			List<PackageInfo> packageList = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
			if (packageList != null) {
				for (PackageInfo pack : packageList) {
					if (pack != null) {
						// index becomes the shortcut's rank. It restarts for each package and only
						// advances for accepted shortcuts, so ranks stay contiguous: if the second
						// of three shortcuts is rejected, the other two get ranks 0 and 1.
						int index = 0;
						String appPackageName = pack.packageName;
						XmlResourceParser xml = null;
						try {
							PackageManager pm = mContext.getPackageManager();
							// Packages with no launcher entry are skipped, because shortcuts are
							// tied to the launch activity's metadata.
							Intent launchIntent = pm.getLaunchIntentForPackage(appPackageName);
							if (launchIntent != null) {
								// GET_META_DATA is needed, or ai.metaData stays empty.
								ActivityInfo ai = pm.getActivityInfo(launchIntent.getComponent(), PackageManager.GET_META_DATA);
								if (ai != null) {
									if (ai.metaData != null) {
										Bundle metaData = ai.metaData;
										if (metaData != null) {
											if (metaData.containsKey(META_DATA_APP_SHORTCUTS_KEY)) {
												// This id belongs to the target app's resource
												// table, so it has to be resolved through that app's
												// Resources, not this app's.
												int shortcuts = metaData.getInt(META_DATA_APP_SHORTCUTS_KEY);

												Resources res = pm.getResourcesForApplication(appPackageName);

												xml = res.getXml(shortcuts);
												// Moves the parser onto the root <shortcuts> tag.
												// Any other root throws, and the catch below then
												// skips this package.
												beginDocument(xml, TAG_SHORTCUTS);
												final int outerDepth = xml.getDepth();

												final HashMap<String, ShortcutsTagParser> shortcutsElementsMap = getShortcutsElementsMap(
														res, appPackageName, ai
												);

												int type;
												ShortcutInfoCompatV19 shortcut = null;
												// Runs until the end tag at root depth.
												// ShortcutParser consumes each <shortcut> up to its
												// own end tag, so START_TAGs seen here are root
												// children, except for tags nested inside unknown
												// elements.
												while (((type = xml.next()) != XmlPullParser.END_TAG || xml.getDepth() > outerDepth)
														&& type != XmlPullParser.END_DOCUMENT) {
													if (type == XmlPullParser.START_TAG) {
														// ids is null, so the all-packages scan does no id
														// filtering.
														shortcut = parseAndAddNode(xml, shortcutsElementsMap, index, null, launchIntent);
														if (shortcut != null) {
															shortcutList.add(shortcut);
															index++;
														}
													}
												}
											}
										}
									}
								}
							}
						} catch (Exception e) {
							// Ignore me
							e.printStackTrace();
						} finally {
							// Closed in finally so the parser is released even when parsing
							// throws.
							if (xml != null) {
								xml.close();
							}
						}
					}
				}
			}

			// An empty scan falls through to the shared empty list below.
			if (shortcutList.size() > 0) {
				return shortcutList;
			}

		} else {
			// If the package lookup fails, packageInfo stays null and an empty list is returned.
			PackageInfo packageInfo = null;
			try {
				packageInfo = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {
				int index = 0;
				XmlResourceParser xml = null;
				try {
					PackageManager pm = mContext.getPackageManager();
					Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
					if (launchIntent != null) {
						ActivityInfo ai = pm.getActivityInfo(launchIntent.getComponent(), PackageManager.GET_META_DATA);
						if (ai != null) {
							if (ai.metaData != null) {
								// When the requested activity class differs from the launch
								// activity's class, the throw jumps to the catch before anything
								// is added, so the result is empty.
								if (activity != null && activity.getClassName() != null) {
									if (!launchIntent.getComponent().getClassName().equals(activity.getClassName())) {
										throw new Exception();
									}
								}
								Bundle metaData = ai.metaData;
								if (metaData != null) {
									if (metaData.containsKey(META_DATA_APP_SHORTCUTS_KEY)) {
										int shortcuts = metaData.getInt(META_DATA_APP_SHORTCUTS_KEY);

										Resources res = pm.getResourcesForApplication(packageName);

										xml = res.getXml(shortcuts);
										beginDocument(xml, TAG_SHORTCUTS);
										final int outerDepth = xml.getDepth();

										final HashMap<String, ShortcutsTagParser> shortcutsElementsMap = getShortcutsElementsMap(
												res, packageName, ai
										);

										int type;
										ShortcutInfoCompatV19 shortcut = null;
										while (((type = xml.next()) != XmlPullParser.END_TAG || xml.getDepth() > outerDepth)
												&& type != XmlPullParser.END_DOCUMENT) {
											if (type == XmlPullParser.START_TAG) {
												// Here ids filters the shortcuts, and a null ids
												// accepts every valid one.
												shortcut = parseAndAddNode(xml, shortcutsElementsMap, index, ids, launchIntent);
												if (shortcut != null) {
													shortcutList.add(shortcut);
													index++;
												}
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (xml != null) {
						xml.close();
					}
				}
			}
			// This branch returns its own list even when it is empty.
			return shortcutList;
		}

		return Collections.EMPTY_LIST;
	}

	/**
	 * Launching is not supported by this implementation, so the call does nothing.
	 */
	@Override
	public void startShortcut(String packageName, String shortcutId, java.lang.String label, Rect sourceBounds,
							  Bundle startActivityOptions, UserHandleCompat user) {

	}

	@Override
	public void onShortcutsChanged(List shortcuts) {
	}

	@Override
	public boolean wasLastCallSuccess() {
		return true;
	}

	/**
	 * density is ignored, because the drawable was already loaded while the XML was parsed. Other
	 * shortcut types, and the two caught exceptions, give null.
	 */
	@Override
	public Drawable getShortcutIconDrawable(ShortcutInfoCompat shortcutInfo, int density) {
		try {
			if (shortcutInfo instanceof ShortcutInfoCompatV19) {
				return ((ShortcutInfoCompatV19) shortcutInfo).getIconDrawable();
			} else if (shortcutInfo instanceof ShortcutInfoCompatLocal) {
				return ((ShortcutInfoCompatLocal) shortcutInfo).getIconDrawable();
			}
		} catch (SecurityException | IllegalStateException e) {
			PowerUtils.clearState();
		}
		return null;
	}

	/**
	 * Skips prolog tokens up to the first start tag and leaves the parser on it. It throws if
	 * there is no start tag or if the tag's name differs from firstElementName.
	 */
	protected static final void beginDocument(XmlPullParser parser, String firstElementName)
			throws IOException, XmlPullParserException {
		int type;
		while ((type = parser.next()) != XmlPullParser.START_TAG
				&& type != XmlPullParser.END_DOCUMENT) {
			// Empty loop
		}

		if (type != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("No start tag found");
		}

		if (!parser.getName().equals(firstElementName)) {
			throw new XmlPullParserException("Unexpected start tag: found "
					+ parser.getName() + ", expected " + firstElementName);
		}
	}

	/**
	 * A result equal to defaultValue counts as "not found" and triggers the next namespace. For
	 * example, enabled="false" in the android namespace returns false at once, while an absent
	 * attribute tries all three lookups and ends at the default.
	 */
	protected static boolean getAttributeBooleanValue(XmlResourceParser parser,
												   String attribute, boolean defaultValue) {
		boolean val = parser.getAttributeBooleanValue(
				"http://schemas.android.com/apk/res/android",
				attribute, defaultValue);
		if (val == defaultValue) {
			val = parser.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto",
					attribute, defaultValue);
			if (val == defaultValue) {
				val = parser.getAttributeBooleanValue(null, attribute, defaultValue);
			}
		}
		return val;
	}

	/**
	 * With defaultValue 0, a result of 0 means the attribute is absent or is not a resource
	 * reference in any of the three namespaces.
	 */
	protected static int getAttributeResourceValue(XmlResourceParser parser,
												String attribute, int defaultValue) {
		int val = parser.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android",
				attribute, defaultValue);
		if (val == defaultValue) {
			val = parser.getAttributeResourceValue(
					"http://schemas.android.com/apk/res-auto",
					attribute, defaultValue);
			if (val == defaultValue) {
				val = parser.getAttributeResourceValue(null, attribute, defaultValue);
			}
		}
		return val;
	}

	/**
	 * Returns null only when none of the three namespaces has the attribute.
	 */
	protected static String getAttributeValue(XmlResourceParser parser,
										   String attribute) {
		String val = parser.getAttributeValue(
				"http://schemas.android.com/apk/res/android",
				attribute);
		if (val == null) {
			val = parser.getAttributeValue(
					"http://schemas.android.com/apk/res-auto", attribute);
			if (val == null) {
				val = parser.getAttributeValue(null, attribute);
			}
		}
		return val;
	}

	/**
	 * Built once for each shortcut, so both child parsers write into the info object passed in.
	 */
	protected HashMap getShortcutElementsMap(
			Resources res, String pack, ActivityInfo activity,
			ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo info) {
		final HashMap<String, ShortcutTagParser> shortcutElements = new HashMap<>();
		final IntentParser intentElement = new IntentParser(res, pack, activity, info);
		shortcutElements.put(TAG_INTENT, intentElement);
		final CategoriesParser categoriesElement = new CategoriesParser(res, pack, activity, info);
		shortcutElements.put(TAG_CATEGORIES, categoriesElement);
		return shortcutElements;
	}

	/**
	 * <shortcut> is the only child of the root recognised here.
	 */
	protected HashMap getShortcutsElementsMap(
			Resources res, String pack, ActivityInfo activity
	) {
		final HashMap<String, ShortcutsTagParser> shortcutsElements = new HashMap<>();
		final ShortcutParser shortcutElement = new ShortcutParser(res, pack, activity);
		shortcutsElements.put(TAG_SHORTCUT, shortcutElement);
		return shortcutsElements;
	}

	/**
	 * Unknown tags return null, so the caller adds nothing and does not advance the rank index.
	 */
	protected ShortcutInfoCompatV19 parseAndAddNode(
			XmlResourceParser parser, HashMap map, int index, List ids, Intent intent
	) {
		ShortcutsTagParser tagParser = (ShortcutsTagParser) map.get(parser.getName());
		if (tagParser != null) {
			return tagParser.parseAndAdd(parser, index, ids, intent);
		}

		new StringBuilder().append("Ignoring unknown element tag: ")
				.append(parser.getName());
		PowerUtils.clearState();
		return null;
	}

	/**
	 * Implementations return the finished shortcut, or null when it is rejected.
	 */
	protected interface ShortcutsTagParser {
		ShortcutInfoCompatV19 parseAndAdd(XmlResourceParser parser, int index, List ids, Intent intent);
	}

	/**
	 * Implementations return the info object they updated.
	 */
	protected interface ShortcutTagParser {
		ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo parseAndAdd(
				XmlResourceParser parser
		);
	}

	/**
	 * One instance serves every shortcut of a package, and mShortcutElements is replaced on each
	 * call.
	 */
	protected class ShortcutParser implements ShortcutsTagParser {
		private HashMap mShortcutElements;

		private final Resources mRes;
		private final String mAppPackageName;
		private final ActivityInfo mLaunchActivityInfo;

		public ShortcutParser(
				Resources res, String appPackageName, ActivityInfo launchActivityInfo
		) {
			mRes = res;
			mAppPackageName = appPackageName;
			mLaunchActivityInfo = launchActivityInfo;
		}

		@Override
		public ShortcutInfoCompatV19 parseAndAdd(
				XmlResourceParser parser, int index, List ids, Intent intent
		) {
			for (int i = 0, N = parser.getAttributeCount(); i < N; i++) {
				final String attributeName = parser.getAttributeName(i);
				new StringBuilder().append(i).append(" : ").append(attributeName);
				PowerUtils.clearState();
			}

			ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo info =
					new ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo();
			// Resource attributes default to 0, which stands for absent.
			int iconResId = getAttributeResourceValue(parser, ATTR_ICON, 0);
			boolean enabled = DeepShortcutManagerCompatV19.getAttributeBooleanValue(parser, ATTR_ENABLED, true);
			// May be null when the attribute is missing. With an id filter, the result then
			// depends on whether ids contains null.
			String shortcutId = getAttributeValue(parser, ATTR_SHORTCUT_ID);
			int shortLabelResId = getAttributeResourceValue(parser, ATTR_SHORTCUT_SHORT_LABEL, 0);
			int longLabelResId = getAttributeResourceValue(parser, ATTR_SHORTCUT_LONG_LABEL, 0);
			int disabledMessageResId = getAttributeResourceValue(
					parser, ATTR_SHORTCUT_DISABLED_MESSAGE, 0
			);

			boolean shortcutLabelSuccess = true;

			String shortcutLabel = null;
			// The long label and disabled message default to empty strings, while the short label
			// stays null unless its resource is present.
			String longLabel = "";
			String disabledMessage = "";
			if (shortLabelResId != 0) {
				shortcutLabel = mRes.getString(shortLabelResId);
			} else {
				shortcutLabelSuccess = false;
			}
			if (longLabelResId != 0) {
				longLabel = mRes.getString(longLabelResId);
			}
			if (disabledMessageResId != 0) {
				disabledMessage = mRes.getString(disabledMessageResId);
			}
			boolean success = true;
			Drawable icon = null;
			// If the icon resource fails to load, the app icon is used instead, but only when the
			// launch intent carries a package name.
			if (iconResId != 0) {
				try {
					icon = mRes.getDrawable(iconResId);
				} catch (Exception e) {
					try {
						String packageName = intent.getPackage();
						if (packageName != null) {
							icon = mContext.getPackageManager().getApplicationIcon(packageName);
						}
					} catch (Exception e2) {
					}
				}
			} else {
				// A shortcut with no icon attribute is rejected.
				success = false;
				PowerUtils.clearState();
			}
			if (icon != null) {
				info.setIconDrawable(icon);
			} else {
				success = false;
				PowerUtils.clearState();
			}
			if (!shortcutLabelSuccess) {
				success = false;
				PowerUtils.clearState();
			}
			// To be accepted, a shortcut must be enabled and, when ids is given, have its id in
			// ids. For example, with ids [a, b], an enabled shortcut c is rejected.
			if (ids != null) {
				if (ids.contains(shortcutId)) {
					if (!enabled) {
						success = false;
					}
				} else {
					success = false;
				}
			} else {
				if (!enabled) {
					success = false;
				}
			}
			// Fields are filled even for rejected shortcuts, because the child loop below still
			// has to run and consume the element.
			info.setAppPackageName(mAppPackageName);
			info.setRank(index);
			info.setShortcutId(shortcutId);
			info.setShortLabel(shortcutLabel);
			info.setLongLabel(longLabel);
			info.setDisabledMessage(disabledMessage);
			info.setComponentName(intent.getComponent());
			mShortcutElements = getShortcutElementsMap(mRes, mAppPackageName, mLaunchActivityInfo, info);
			try {
				// Depth of the <shortcut> start tag. The loop reads up to the matching end tag, so
				// nested elements never reach query's loop, even when the shortcut is rejected.
				final int outerDepth = parser.getDepth();
				int type;
				while ((type = parser.next()) != XmlPullParser.END_TAG
						|| parser.getDepth() > outerDepth) {
					if (type == XmlPullParser.START_TAG) {
						final ShortcutTagParser tagParser = (ShortcutTagParser) mShortcutElements.get(parser.getName());
						if (tagParser != null) {
							// The child parsers return the same shared info object, so this
							// reassignment keeps it unchanged.
							info = tagParser.parseAndAdd(parser);
						} else {
							// An unrecognised child is logged and skipped, and any tags nested in
							// it still come through this loop.
							try {
								throw new RuntimeException("Invalid intent item " + parser.getName());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

			} catch (Exception exception) {
				// A parse error stops the child loop, and query then resumes from wherever the
				// parser stopped.
				exception.printStackTrace();
			}

			ShortcutInfoCompatV19 shortcut = new ShortcutInfoCompatV19(mContext, info);
			// Besides passing the checks above, the shortcut needs an intent set by IntentParser,
			// or it is dropped.
			if (success && info.getIntent() != null) {
				return shortcut;
			}
			return null;
		}
	}

	/**
	 * Resolves the launch target of a <shortcut>. It tries three components in turn and stores
	 * only the first intent that resolves.
	 */
	protected class IntentParser implements ShortcutTagParser {
		private final Resources mRes;
		private final String mAppPackageName;
		private final ActivityInfo mLaunchActivityInfo;

		private ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo mShortcutInfo;

		public IntentParser(
				Resources res, String appPackageName, ActivityInfo launchActivityInfo,
				ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo shortcutInfo
		) {
			mRes = res;
			mAppPackageName = appPackageName;
			mLaunchActivityInfo = launchActivityInfo;
			mShortcutInfo = shortcutInfo;
		}

		@Override
		public ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo parseAndAdd(
				XmlResourceParser parser
		) {

			AttributeSet attrs = Xml.asAttributeSet(parser);
			// Raw attributes are read before Intent.parseIntent, which consumes the <intent>
			// element and its children and moves the parser on.
			String action = getAttributeValue(parser, ATTR_ACTION);
			String targetPackage = getAttributeValue(parser, ATTR_TARGET_PACKAGE);
			String targetClass = getAttributeValue(parser, ATTR_TARGET_CLASS);

			Intent intent = null;

			try {
				intent = Intent.parseIntent(
						mRes, parser, attrs
				);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (intent != null) {
					// The intent is rebuilt only when all three raw attributes are present and the
					// parsed intent lacks a component or an action. For example, action X with
					// targetPackage p and targetClass C becomes an intent for X aimed at p/C.
					if (action != null && targetPackage != null && targetClass != null) {
						if (intent.getComponent() == null || intent.getAction() == null) {
							Intent newIntent = new Intent(action);
							newIntent.setPackage(targetPackage);
							newIntent.setComponent(new ComponentName(targetPackage, targetClass));
							intent = newIntent;
						}
					}
				}
			} catch (Exception e) {
				// Ignore me
			}

			// First try: the parsed component, which must be enabled and exported. A null intent
			// throws here and moves on to the fallbacks.
			try {
				ActivityInfo activityInfo = mContext.getPackageManager().getActivityInfo(
						intent.getComponent(),
						PackageManager.MATCH_DEFAULT_ONLY
				);
				if (activityInfo.isEnabled() && activityInfo.exported) {
					// With several <intent> elements, the first one that resolves is kept.
					if (mShortcutInfo.getIntent() == null) {
						mShortcutInfo.setIntent(intent);
					}
				} else {
					// Skip adding intent since it is not enabled or exported
					throw new Exception();
				}
			} catch (Exception e) {
				try {
					if (targetPackage != null) {
						// Second try: the target package combined with the launch activity's class
						// name.
						ComponentName cn = new ComponentName(targetPackage, mLaunchActivityInfo.name);

						ActivityInfo activityInfo = mContext.getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
						if (activityInfo.isEnabled() && activityInfo.exported) {
							intent.setComponent(cn);
							if (mShortcutInfo.getIntent() == null) {
								mShortcutInfo.setIntent(intent);
							}
						} else {
							// Skip adding intent since it is not enabled or exported
							throw new Exception();
						}
					} else {
						// Skip adding intent since targetPackage is null
						throw new Exception();
					}
				} catch (Exception e2) {
					try {
						// Last try: the launch activity itself. If that fails too, no intent is
						// set.
						ComponentName cn = new ComponentName(mLaunchActivityInfo.packageName, mLaunchActivityInfo.name);

						ActivityInfo activityInfo = mContext.getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
						if (activityInfo.isEnabled() && activityInfo.exported) {
							intent.setComponent(cn);
							if (mShortcutInfo.getIntent() == null) {
								mShortcutInfo.setIntent(intent);
							}
						} else {
							// Skip adding intent since it is not enabled or exported
							throw new Exception();
						}
					} catch (Exception e3) {
						// Skip adding intent
					}
				}
			}

			// The shared info object is returned whether or not an intent was set.
			return mShortcutInfo;
		}
	}

	/**
	 * Adds a category to the shortcut's intent, so <categories> has to come after an <intent> that
	 * resolved. With no intent yet, addCategory runs on null and the exception ends the shortcut's
	 * child loop.
	 */
	protected class CategoriesParser implements ShortcutTagParser {
		private final Resources mRes;
		private final String mAppPackageName;
		private final ActivityInfo mLaunchActivityInfo;

		private ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo mShortcutInfo;

		public CategoriesParser(
				Resources res, String appPackageName, ActivityInfo launchActivityInfo,
				ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo shortcutInfo
		) {
			mRes = res;
			mAppPackageName = appPackageName;
			mLaunchActivityInfo = launchActivityInfo;
			mShortcutInfo = shortcutInfo;
		}

		@Override
		public ShortcutInfoCompatV19.ShortcutInfoCompatV19ShortcutInfo parseAndAdd(
				XmlResourceParser parser
		) {
			String name = getAttributeValue(parser, ATTR_NAME);
			// A missing or empty name adds no category.
			if (TextUtils.isEmpty(name)) {
				PowerUtils.clearState();
			} else {
				Intent intent = mShortcutInfo.getIntent();
				intent.addCategory(name);
				mShortcutInfo.setIntent(intent);
			}

			return mShortcutInfo;
		}
	}
}
