/*
 * Drives the app under Robolectric the way a device would. An activity is built and brought to
 * resumed, the main looper is drained after each step, and each intent an activity starts becomes
 * the next activity. Helpers click views, read or type text, set up a bonded printer or a scanner
 * app, store a company row, and dump a screen as text lines or a PNG.
 */
package com.jalvetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos_lite.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Runs the app as its host would: starts an activity, follows the activities it starts. */
public class AppRun {

	/** The address of the paired printer that {@link #printer()} sets up. */
	public static final String PRINTER = "00:11:22:33:44:55";

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs create, start, postCreate and resume and makes the window visible; idling
		// afterwards runs anything the activity posted during those calls.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the given one started last, or returns null. */
	public static Activity next(Activity from) {
		idle();
		// The shadow hands each started intent over once, so calling next again on the same
		// activity does not return it twice.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Implicit intents with no component, such as one asking another app to handle an action,
		// end the chain here.
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Follows the chain of started activities to the last one. */
	public static Activity follow(Activity from) {
		Activity last = from;
		// Stops at the first activity that started nothing; the chain has to end, or this loop
		// never returns.
		for (Activity a = next(from); a != null; a = next(a)) {
			last = a;
		}
		return last;
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the activity's view, then idles. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Clicks the dialog's view, then idles. */
	public static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	/** Clicks the activity's view and starts the activity that the click started, or returns null. */
	public static Activity open(Activity a, int id) {
		click(a, id);
		return next(a);
	}

	/** The text of the activity's TextView. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sets the text of the activity's EditText. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The message the latest app dialog shows. */
	public static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
	}

	/** Stores the company row: the given name, city Pune, phone 123, email a@b.co. */
	public static void company(DatabaseHandler db, String name) {
		db.addCompnySetUp(new CompnySetUpModel(name, "", "", "", "Pune", "123", "a@b.co", "", "", "", "", 0, 0, 0, 0));
	}

	/** Bluetooth on, with one bonded device, "Printer" at {@link #PRINTER}. */
	public static void printer() {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(PRINTER);
		shadowOf(device).setName("Printer");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/** A barcode scanner app installed, which the activity's Scan button (IntentIntegrator) starts. */
	public static void scanner(Activity a) {
		Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.google.zxing.client.android";
		app.activityInfo.name = "CaptureActivity";
		// Registering a resolver entry for this action and category makes queries for a handler
		// return this one app.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(scan, app);
	}

	/** Today in the given date pattern. */
	public static String today(String pattern) {
		// Locale.US keeps digits and month names from following the machine's locale, so expected
		// strings match on any machine.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/** The texts (and empty fields' hints) the view shows, one a line. */
	public static String shown(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// An empty EditText with a hint is shown as the hint in brackets, for example
			// "[Name]"; empty text without a hint adds no line.
			if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
				text = "[" + ((EditText) view).getHint() + "]";
			}
			if (text.length() > 0) {
				out.append(text).append('\n');
			}
		}
		// Children are visited in order, so the lines follow a depth-first walk of the view tree.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
	public static File png(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The size is fixed at 480 × 800. Measuring with EXACTLY and laying out before draw gives
		// every view its bounds.
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file must have a parent path; any missing folders are created.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 has no effect on PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
