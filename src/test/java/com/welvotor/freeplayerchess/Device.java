package com.welvotor.freeplayerchess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.games.PlayGamesStandIn;

/**
 * The launcher as tests drive it: a fresh program (its singletons and the online service reset),
 * commands run one after another, and what they print returned as text.
 */
public class Device extends Launcher
{
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	public Device()
	{
		out = new PrintStream(printed, true);
		ReflectionHelpers.setStaticField(ResourcesManager.class, "INSTANCE", ReflectionHelpers.callConstructor(ResourcesManager.class));
		ReflectionHelpers.setStaticField(SceneManager.class, "INSTANCE", ReflectionHelpers.callConstructor(SceneManager.class));
	}

	/** A new install: the online service forgets its players' sign-in and matches. */
	public static Device fresh()
	{
		PlayGamesStandIn.reset();
		return new Device();
	}

	/** Starts the program and lets the splash pass. */
	public Device started()
	{
		start();
		does("wait 2");
		return this;
	}

	/** Runs the command lines and returns what they printed. */
	public String does(String... lines)
	{
		printed.reset();
		for (String line : lines)
		{
			out.println("> " + line);
			run(line);
		}
		return printed.toString();
	}

	/** Stops this program's activity, as leaving it does, so another start can follow. */
	public void leave()
	{
		controller.pause().stop();
	}
}
