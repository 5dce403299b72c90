package com.solnolin.karatrazak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against stubs/StandInServer.java, started once on a free port
 * over a data folder that each test fills with what it needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	static File data;
	static int port;

	/** Starts the stand-in over folder and answers the port it listens on. */
	static int launch(File folder) throws IOException {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "stubs/StandInServer.java", "0", folder.getPath())
				.redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		return Integer.parseInt(line.substring("listening on ".length()));
	}

	/** Starts a server in the test that answers with handler, for replies that the stand-in never gives. */
	static int serve(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", handler);
		server.start();
		return server.getAddress().getPort();
	}

	static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** A port that nothing listens on, for a server that cannot be reached. */
	static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	@Before
	public void pointAtStandIn() throws IOException {
		if (data == null) {
			data = Files.createTempDirectory("standin").toFile();
			port = launch(data);
		}
		clear(data);
		pointAt(port);
	}

	/** Points the app's server settings at the stand-in listening on port. */
	static void pointAt(int port) {
		Tempvariable.weblink = "http://127.0.0.1:" + port + "/";
		Tempvariable.youtubeapi = Tempvariable.weblink + "youtube/v3/";
		Tempvariable.youtubethumb = Tempvariable.weblink;
	}

	static void clear(File folder) {
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			clear(file);
			file.delete();
		}
	}

	/** Writes a data file of the stand-in, one record a line. */
	static void write(String name, String... lines) throws IOException {
		writeBytes(name, (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	static void writeBytes(String name, byte[] bytes) throws IOException {
		File file = new File(data, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
	}

	/** A small real PNG for the stand-in to serve as an image. */
	static byte[] image() throws IOException {
		return Files.readAllBytes(new File("src/main/res/drawable/ad1.png").toPath());
	}

	/** The activity that the app started last, from any context. */
	static Intent started() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	/** Starts the activity that the app asked for, and checks that it is the expected one. */
	static <T extends Activity> T follow(Intent intent, Class<T> activity) {
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	static void waitForImage(ImageView view) {
		waitFor("image", () -> view.getDrawable() != null);
	}

	static Election_Managment start() {
		return Robolectric.buildActivity(Election_Managment.class).setup().get();
	}

	/** Opens a screen through the menu, as a user does. */
	static void open(Election_Managment activity, int item) {
		assertTrue(shadowOf(activity).clickMenuItem(item));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Lets the app run for a while, for checks that nothing more happens. */
	static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
		}
	}

	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	static ListView list(Election_Managment activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	static int rows(ListView list) {
		return list.getCount() - list.getFooterViewsCount();
	}

	/** Waits until the list on screen holds count rows. */
	static ListView waitForRows(Election_Managment activity, int count) {
		waitFor(count + " rows", () -> list(activity) != null && rows(list(activity)) == count);
		return list(activity);
	}

	/** The row at position, laid out by the list itself. */
	static View row(ListView list, int position) {
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The text each row shows in the view id, as the list's adapter makes the rows. */
	static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	/** Scrolls the list to its end, as a user does to ask for the next page. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		idle();
	}
}
