/*
 * Runs ShareOpinionActivity and BoardPageActivity under Robolectric against a local HTTP server
 * that serves the files of stubs/blog/site. Before each test, the server starts on a free port and
 * the JVM proxy properties are set to it, so requests for the fixed blog address are answered from
 * those files. The server is stopped after each test. The screens fill in their data later, so the
 * tests poll with idleUntil. The last test reads a temporary file directly, which fixes what each
 * getWebPage keeps of a page.
 */
package com.welbelio.dazaiosamu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.BlogServer;

/** The opinion screens against the blog stand-in, reached through the proxy setting as the start does. */
@RunWith(RobolectricTestRunner.class)
public class OpinionsTest {
	/**
	 * The folder address that every opinion page address is expected to start with.
	 */
	private static final String BLOG = "http://sample-writer-blog.example/2015/05/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer blog;

	@Before
	public void serveBlog() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		blog = BlogServer.start(Paths.get("stubs/blog/site"), 0);
		// Both properties are set before any activity is built, so every plain HTTP connection
		// made during the test goes to this port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(blog.getAddress().getPort()));
	}

	@After
	public void stopBlog() {
		blog.stop(0);
	}

	/**
	 * Polls up to 400 times, 25 ms apart, for about 10 s at most. After each sleep it runs the
	 * queued main-looper tasks so posted results reach the views. It fails if the condition is
	 * still false at the end.
	 */
	private static void idleUntil(BooleanSupplier loaded) throws InterruptedException {
		for (int i = 0; i < 400 && !loaded.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(loaded.getAsBoolean());
	}

	@Test
	public void listShowsTheBlogsOpinionsAndARowOpensItsPage() throws Exception {
		ShareOpinionActivity activity = Robolectric.buildActivity(ShareOpinionActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		idleUntil(() -> list.getAdapter() != null);
		// The list must hold exactly the three entries the site yields; row 1 is the second of
		// them.
		assertEquals(3, list.getAdapter().getCount());

		View row = list.getAdapter().getView(1, null, list);
		assertEquals("나오지의 유서를 읽고", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("2015.05.22", ((TextView) row.findViewById(R.id.date)).getText().toString());
		row.performClick();
		// Clicking a row starts BoardPageActivity with the entry's url and title, and its date
		// under the uploader key.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(BoardPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(BLOG + "blog-post_22.html", page.getStringExtra("url"));
		assertEquals("나오지의 유서를 읽고", page.getStringExtra("title"));
		assertEquals("2015.05.22", page.getStringExtra("uploader"));
	}

	@Test
	public void uploadButtonPrefillsASendChooser() {
		ShareOpinionActivity activity = Robolectric.buildActivity(ShareOpinionActivity.class).setup().get();
		// The upload button starts a plain-text ACTION_SEND with a fixed recipient, subject and
		// starting text.
		activity.findViewById(R.id.uploadButton).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertArrayEquals(new String[] { "sample.writer@mail.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("사양 감상평", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("작성자, 제목, 감상내용"));
	}

	@Test
	public void pageShowsOnePieceAtATimeAndStopsAtBothEnds() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardPageActivity.class)
				.putExtra("url", BLOG + "blog-post_20.html").putExtra("title", "마지막 귀부인, 어머니").putExtra("uploader", "2015.05.20");
		BoardPageActivity activity = Robolectric.buildActivity(BoardPageActivity.class, intent).setup().get();
		final TextView counter = (TextView) activity.findViewById(R.id.fromTextView);
		TextView piece = (TextView) activity.findViewById(R.id.edit);
		idleUntil(() -> counter.getText().length() > 0);
		assertEquals("마지막 귀부인, 어머니", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("2015.05.20", ((TextView) activity.findViewById(R.id.date)).getText().toString());
		// The counter shows the current piece over the total, and the page splits into three
		// pieces.
		assertEquals("1/3", counter.getText().toString());
		assertTrue(piece.getText().toString().startsWith("수프를 한 숟가락 떠 드시고  아.  하고"));

		// Back on the first piece and go on the last leave the counter unchanged: 1/3 stays 1/3,
		// and a go after 3/3 is still 3/3.
		int[] presses = { R.id.backbtn, R.id.gobtn, R.id.gobtn, R.id.gobtn, R.id.backbtn };
		String[] counts = { "1/3", "2/3", "3/3", "3/3", "2/3" };
		for (int i = 0; i < presses.length; i++) {
			activity.findViewById(presses[i]).performClick();
			assertEquals(counts[i], counter.getText().toString());
		}
		// After the final back, the second piece is shown, and its text ends with a newline.
		assertEquals("가즈코는 그런 어머니를 닮고 싶어 하면서도 끝내 다른 길을 갑니다.\n", piece.getText().toString());
	}

	@Test
	public void anUnreachableBlogGivesAnEmptyListAndAnEmptyPage() throws Exception {
		// Stopping the server first makes every request fail, while the proxy properties still
		// point at its port.
		blog.stop(0);
		ShareOpinionActivity list = Robolectric.buildActivity(ShareOpinionActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.list);
		idleUntil(() -> rows.getAdapter() != null);
		// A failed load still sets an adapter, an empty one, so the wait ends and the count is 0.
		assertEquals(0, rows.getAdapter().getCount());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardPageActivity.class).putExtra("url", BLOG + "blog-post_20.html");
		BoardPageActivity page = Robolectric.buildActivity(BoardPageActivity.class, intent).setup().get();
		final TextView counter = (TextView) page.findViewById(R.id.fromTextView);
		idleUntil(() -> counter.getText().length() > 0);
		page.findViewById(R.id.gobtn).performClick();
		page.findViewById(R.id.backbtn).performClick();
		// An empty page counts as one empty piece, so the counter reads 1/1 and neither button
		// moves it.
		assertEquals("1/1", counter.getText().toString());
		assertEquals("", ((TextView) page.findViewById(R.id.edit)).getText().toString());
	}

	@Test
	public void pagesKeepOnlyTheMarkedLinesWithTagsStripped() throws Exception {
		File page = folder.newFile("page.html");
		// Any line containing the marker text toggles keeping and is itself dropped, whether it is
		// a comment or a paragraph. So one, the blank line, the br line, &nbsp; and two are kept,
		// while the title and out are not.
		Files.write(page.toPath(), ("<title>out</title>\n<!-- sample.writer -->\n<b>one</b>\n\nHi<br />there&amp;you\n"
				+ "<!-- sample.writer -->\nout\n<p>sample.writer</p>\n&nbsp;\n<i>two</i>\n").getBytes(StandardCharsets.UTF_8));
		String address = page.toURI().toString();

		// The list version only strips tags: entities stay, and every kept line ends with |. The
		// page version also turns the br and the entities into spaces, as its expected string
		// shows.
		assertEquals("one||Hithere&amp;you|&nbsp;|two|", ShareOpinionActivity.getWebPage(address));
		assertEquals("one\n|Hi there you\n |two\n", BoardPageActivity.getWebPage(address));
	}
}
