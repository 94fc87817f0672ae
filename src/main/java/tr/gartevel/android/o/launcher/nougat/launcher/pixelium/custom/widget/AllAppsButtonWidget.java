package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RemoteViews;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

public class AllAppsButtonWidget extends AppWidgetProvider {


	/**
	 * Called in response to the {@link AppWidgetManager#ACTION_APPWIDGET_DELETED} broadcast when
	 * one or more AppWidget instances have been deleted.
	 *
	 * @param context  The {@link android.content.Context Context} in which this receiver is running.
	 * @param appWidgetIds The appWidgetIds for the AppWidget instances that were deleted.
	 * @see #onDisabled(Context)
	 * @see AppWidgetManager#ACTION_APPWIDGET_DELETED
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * This is called to update the remote view.
	 * @param context The {@link android.content.Context Context} in which this receiver is running.
	 * @param appWidgetManager A {@link AppWidgetManager} object you can call {@link
	 *   AppWidgetManager#updateAppWidget} on.
	 * @param appWidgetIds The appWidgetIds for which an update is needed.
	 * @see AppWidgetManager#ACTION_APPWIDGET_UPDATE
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// Every id in the array gets the same layout and click action.
		final int N = appWidgetIds.length;

		RemoteViews views;

		Resources res = context.getResources();
		int allAppsTextSize = res.getDimensionPixelSize(R.dimen.all_apps_icon_text_size_for_widget);
		int allAppsTextPadding = res.getDimensionPixelSize(R.dimen.all_apps_icon_text_padding_for_widget);

		for (int i = 0; i < N; i++) {

			int appWidgetId = appWidgetIds[i];

			// Each click sends this broadcast action carrying the id of the widget that was
			// tapped.
			Intent intent = new Intent("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.intent.ACTION_APPWIDGET_ALL_APPS_BUTTON");
			intent.putExtra("all_apps_widget_id", appWidgetId);

			// All widgets share request code 0 with the same action, so FLAG_UPDATE_CURRENT makes
			// them share one PendingIntent whose extra is the id from the latest update.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			views = new RemoteViews(context.getPackageName(), R.layout.all_apps_toggle);

			// Text size is applied in raw pixels because the dimension was already converted to
			// pixels.
			views.setTextViewTextSize(R.id.allAppsToggleTextView, TypedValue.COMPLEX_UNIT_PX, allAppsTextSize);
			views.setViewPadding(R.id.allAppsToggleTextView, 0, allAppsTextPadding, 0, 0);
			views.setTextViewText(R.id.allAppsToggleTextView, context.getString(R.string.all_apps_button_label));
			views.setOnClickPendingIntent(R.id.allAppsToggleRelativeLayout, pendingIntent);

			appWidgetManager.updateAppWidget(appWidgetId, views);

		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// The action is read without a null check, so a broadcast with no action would throw here.
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

			AppWidgetManager appWM = AppWidgetManager.getInstance(context);
			// An update broadcast refreshes every placed instance of this provider, not only the
			// ids it carried.
			int[] appIDs = appWM.getAppWidgetIds(new ComponentName(context.getPackageName(), AllAppsButtonWidget.class.getName()));

			onUpdate(context, appWM, appIDs);

		}
	}
}
