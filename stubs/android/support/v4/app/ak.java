package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Stand-in for the support library's notification builder under its shrunk name, which is not
 * served here. It hands each call on to android.app.Notification.Builder.
 */
public class ak {

	private final Notification.Builder builder;

	public ak(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Priority. */
	public ak b(int priority) {
		builder.setPriority(priority);
		return this;
	}

	/** Small icon. */
	public ak a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Ongoing. */
	public ak a(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	/** Content view. */
	public ak a(RemoteViews views) {
		builder.setContent(views);
		return this;
	}

	/** Builds the notification. */
	public Notification a() {
		return builder.build();
	}
}
