/*
 * Reads device commands from standard input and plays them against the Game activity running under
 * Robolectric. run copies saved files in, starts the activity, and sends each line through
 * command. Every input step ends in settle, which advances the main looper and then calls report
 * to print any new toasts, dialogs and started intents. The toasts, lastDialog and lastForResult
 * fields hold what report has already seen, so each thing prints once. lastForResult is also what
 * a later result command answers.
 */
package com.welvotor.freeplayerchess;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.games.PlayGamesStandIn;

/**
 * Starts the real Game activity under Robolectric and plays the device's part: it reads commands
 * from standard input (tap, drag, pinch, back, wait, dialog, result, show, one a line), prints each
 * toast, dialog and started intent when it appears, and keeps the app's private files in the
 * folder "device" between starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	/**
	 * The path is relative to the working directory. Its files are copied into the app's files
	 * folder before start and back after every command.
	 */
	static final File DEVICE = new File("device");

	public PrintStream out = System.out;
	public Game game;
	public ActivityController<Game> controller;
	/**
	 * The number of toasts already printed. Robolectric's list of shown toasts only grows, so
	 * report prints just the entries past this index.
	 */
	int toasts = 0;
	/**
	 * The last dialog printed. getLatestDialog keeps returning the same dialog, so it is reported
	 * only when a different one appears.
	 */
	Dialog lastDialog;
	/**
	 * Set by report and cleared by result. Only the latest request that waits for a result is
	 * kept.
	 */
	ShadowActivity.IntentForResult lastForResult;

	public static void main(String[] args)
	{
		// JUnitCore runs the @Test method so the Robolectric runner provides the Android
		// environment. System.exit then ends the JVM with status 0 whatever the outcome.
		JUnitCore.runClasses(Launcher.class);
		System.exit(0);
	}

	@Test
	public void run() throws IOException
	{
		Context context = RuntimeEnvironment.getApplication();
		// Files from earlier runs are in place before the activity is created.
		copy(DEVICE, context.getFilesDir());
		start();
		out.println("started; commands: tap X Y, drag X1 Y1 X2 Y2, pinch X Y FACTOR, back, wait SECONDS, dialog ok|cancel|neutral, result ok|cancel, show");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// Input ends at end of stream, or once the activity is finishing, such as after exit from
		// the menu.
		while ((line = in.readLine()) != null && !game.isFinishing())
		{
			// Blank lines and lines starting with # are skipped without being echoed.
			if (line.trim().isEmpty() || line.trim().startsWith("#"))
				continue;
			out.println("> " + line.trim());
			run(line);
			// The folder is brought up to date after each command, not only when input ends.
			copy(context.getFilesDir(), DEVICE);
		}
		if (game.isFinishing())
			out.println("program ended");
		copy(context.getFilesDir(), DEVICE);
	}

	/** Starts the Game activity on a device with distinct multi-touch. */
	public void start()
	{
		// Both features are set before buildActivity, so the activity already sees them when it is
		// created.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT, true);
		controller = Robolectric.buildActivity(Game.class).setup();
		game = controller.get();
		// Gives the engine its first 0.1 s and prints anything shown at start.
		settle(0.1f);
	}

	/** Runs one command line. */
	public void run(String line)
	{
		try
		{
			// A missing argument throws ArrayIndexOutOfBoundsException and a bad number throws
			// NumberFormatException. Both are caught below, so one bad line does not end the loop.
			command(line.trim().split("\\s+"));
		}
		catch (RuntimeException e)
		{
			out.println("error: " + e);
			e.printStackTrace(out);
		}
	}

	void command(String[] w)
	{
		// Every command that sends input then settles 0.1 s, so its effects are printed with it.
		// show advances no time.
		switch (w[0])
		{
		case "tap":
			touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2]));
			touch(MotionEvent.ACTION_UP, f(w[1]), f(w[2]));
			settle(0.1f);
			break;
		case "drag":
			float x1 = f(w[1]), y1 = f(w[2]), x2 = f(w[3]), y2 = f(w[4]);
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			// Sends ten evenly spaced moves. For example, drag 0 0 100 50 moves through (10,5),
			// (20,10) and on to (100,50), so the last move is already at the end point before UP.
			for (int i = 1; i <= 10; i++)
				touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			touch(MotionEvent.ACTION_UP, x2, y2);
			settle(0.1f);
			break;
		case "pinch":
			pinch(f(w[1]), f(w[2]), f(w[3]));
			settle(0.1f);
			break;
		case "back":
			game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			settle(0.1f);
			break;
		case "wait":
			settle(f(w[1]));
			break;
		case "dialog":
			dialog(w[1]);
			settle(0.1f);
			break;
		case "result":
			result(w[1].equals("ok"));
			settle(0.1f);
			break;
		case "show":
			show();
			break;
		default:
			out.println("unknown command: " + w[0]);
		}
	}

	static float f(String s)
	{
		return Float.parseFloat(s);
	}

	View surface()
	{
		ViewGroup content = game.findViewById(android.R.id.content);
		return content.getChildAt(0);
	}

	void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// A single pointer, with its down time and event time both now.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		surface().dispatchTouchEvent(e);
		e.recycle();
		// Each event is followed by 20 ms of looper time, so a tap's DOWN and UP are 20 ms apart.
		settle(0.02f);
	}

	/** Two fingers about (x, y), moving apart (factor > 1) or together, in ten steps. */
	void pinch(float x, float y, float factor)
	{
		// The fingers start 50 px either side of x, 100 px apart. A factor of 2 ends them 100 px
		// either side.
		float d0 = 50, d1 = 50 * factor;
		long down = SystemClock.uptimeMillis();
		pointers(down, MotionEvent.ACTION_DOWN, x, y, d0, 1);
		// The second finger is added with ACTION_POINTER_DOWN, with pointer index 1 shifted into
		// the action.
		pointers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, d0, 2);
		for (int i = 1; i <= 10; i++)
			pointers(down, MotionEvent.ACTION_MOVE, x, y, d0 + (d1 - d0) * i / 10, 2);
		// Pointer 1 lifts first, then the last finger ends the gesture with ACTION_UP on one
		// pointer.
		pointers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, d1, 2);
		pointers(down, MotionEvent.ACTION_UP, x, y, d1, 1);
	}

	void pointers(long down, int action, float x, float y, float d, int count)
	{
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Pointer 0 is on the left at x - d and pointer 1 is on the right at x + d. Both share
			// y.
			coords[i].x = x + (i == 0 ? -d : d);
			coords[i].y = y;
		}
		// Every event of one pinch carries the same down time, as one gesture needs.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		surface().dispatchTouchEvent(e);
		e.recycle();
		settle(0.02f);
	}

	void dialog(String which)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing())
		{
			out.println("no dialog");
			return;
		}
		// Any word other than ok or cancel selects the neutral button.
		int button = which.equals("ok") ? AlertDialog.BUTTON_POSITIVE : which.equals("cancel") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		((AlertDialog) d).getButton(button).performClick();
	}

	void result(boolean ok)
	{
		if (lastForResult == null)
		{
			out.println("no activity waits for a result");
			return;
		}
		Intent request = lastForResult.intent;
		// Cleared before answering, so a second result command reports that nothing waits.
		lastForResult = null;
		// Cancel sends RESULT_CANCELED with no data.
		Intent data = ok ? PlayGamesStandIn.answer(request) : null;
		shadowOf(game).receiveResult(request, ok ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED, data);
	}

	/** Runs the main looper (and so the engine) for the given seconds, printing what appeared. */
	void settle(float seconds)
	{
		// Advances the paused main looper's clock and runs the tasks that fall due. Seconds are
		// truncated to whole milliseconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		report();
	}

	void report()
	{
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++)
		{
			ShadowToast t = Shadow.extract(shown.get(toasts));
			// The toast text is read by reflection from the shadow's field named "text".
			out.println("toast: " + org.robolectric.util.ReflectionHelpers.getField(t, "text"));
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog is printed only while it is showing and only if it differs from the last one
		// printed.
		if (d != null && d != lastDialog && d.isShowing())
		{
			lastDialog = d;
			StringBuilder b = new StringBuilder("dialog: ");
			if (d instanceof AlertDialog)
			{
				ShadowAlertDialog s = Shadow.extract(d);
				b.append("title '").append(s.getTitle()).append("' message '").append(s.getMessage()).append("'");
				String[] names = { "ok", "cancel", "neutral" };
				int[] ids = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
				for (int i = 0; i < 3; i++)
				{
					Button button = ((AlertDialog) d).getButton(ids[i]);
					// Buttons that are absent, hidden or without text are left out.
					if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0)
						b.append(" [").append(names[i]).append(": ").append(button.getText()).append("]");
				}
			}
			out.println(b);
		}
		ShadowActivity activity = shadowOf(game);
		Intent started;
		while ((started = activity.getNextStartedActivity()) != null)
			out.println("started: " + started + (started.getData() != null ? " " + started.getData() : ""));
		ShadowActivity.IntentForResult forResult;
		while ((forResult = activity.getNextStartedActivityForResult()) != null)
		{
			// Android delivers no result for a negative request code, so such starts are not
			// offered to the result command.
			if (forResult.requestCode < 0)
				continue;
			lastForResult = forResult;
			out.println("waits for a result: " + forResult.intent + " (request " + forResult.requestCode + ")");
		}
	}

	void show()
	{
		Scene scene = game.getEngine().getScene();
		Camera camera = game.getEngine().getCamera();
		// Prints SceneManager's current scene, plus the engine scene's child scene when there is
		// one.
		out.println("scene: " + SceneManager.getInstance().getCurrentScene().getClass().getSimpleName()
				+ (scene.getChildScene() != null ? ", child scene: " + scene.getChildScene().getClass().getSimpleName() : ""));
		print(scene, camera);
		if (scene.getChildScene() != null)
		{
			out.println("child scene:");
			print(scene.getChildScene(), camera);
		}
	}

	void print(IEntity entity, Camera camera)
	{
		// An invisible entity is skipped together with its whole subtree.
		if (!entity.isVisible())
			return;
		if (entity instanceof Text || entity instanceof Sprite)
		{
			RectangularShape shape = (RectangularShape) entity;
			float w = shape.getWidth(), h = shape.getHeight();
			float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
			// Maps the four corners to scene coordinates, then onto an 800x480 screen relative to
			// the camera. The bounding box also covers rotated shapes. For example, a camera 400
			// wide starting at x 0 prints scene x 100 as 200.
			for (float[] c : new float[][] { { 0, 0 }, { w, 0 }, { 0, h }, { w, h } })
			{
				float[] p = entity.convertLocalToSceneCoordinates(c[0], c[1]);
				float sx = (p[0] - camera.getXMin()) * 800 / camera.getWidth();
				float sy = (p[1] - camera.getYMin()) * 480 / camera.getHeight();
				minX = Math.min(minX, sx); maxX = Math.max(maxX, sx);
				minY = Math.min(minY, sy); maxY = Math.max(maxY, sy);
			}
			String box = String.format(" at %.0f,%.0f size %.0fx%.0f", minX, minY, maxX - minX, maxY - minY);
			Color c = shape.getColor();
			// Colour is printed only when it is not white, and rotation only when it is not zero.
			if (c.getRed() != 1 || c.getGreen() != 1 || c.getBlue() != 1)
				box += String.format(" colour %.2f,%.2f,%.2f", c.getRed(), c.getGreen(), c.getBlue());
			if (shape.getRotation() != 0)
				box += String.format(" turned %.0f", shape.getRotation());
			if (entity instanceof Text)
				out.println("  text '" + ((Text) entity).getText() + "'" + box);
			else
				out.println("  sprite " + ((Sprite) entity).getTextureRegion() + box);
		}
		// Children are visited for every visible entity, not only for texts and sprites.
		for (int i = 0; i < entity.getChildCount(); i++)
			print(entity.getChildByIndex(i), camera);
	}

	static void copy(File from, File to) throws IOException
	{
		// The target folder is always created. A missing source leaves it unchanged. Only plain
		// files are copied, overwriting files of the same name, and files absent from the source
		// are not removed.
		to.mkdirs();
		File[] files = from.listFiles();
		if (files == null)
			return;
		for (File file : files)
			if (file.isFile())
				Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
