/*
 * Drives DownloadTask against an HttpServer on loopback that serves a 10,000-byte patterned body
 * at /update.apk. The server answers HEAD with the size only, and ranged GETs with 206 and the
 * requested slice. Each test calls download(url, path, 3) with a Handler on the main looper, which
 * copies every message into a list. waitForMessage idles the Robolectric main looper and polls
 * that list until the wanted message appears. Tests then check the file bytes, the final progress
 * JSON, error messages, and that a failed size request throws without changing an existing file.
 */
package com.veltevio.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Update download, from a file server on loopback that honours ranges.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    /**
     * setUp fills each byte with i*31 cut to a byte, so i=9 gives 279, stored as 23. Values repeat
     * only every 256 bytes, so a slice written at an offset that is not a multiple of 256 fails
     * the final byte comparison.
     */
    private final byte[] content = new byte[10000];
    /**
     * Handler callbacks add to this list while waitForMessage iterates it. Copy-on-write iteration
     * reads a snapshot and cannot throw ConcurrentModificationException.
     */
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String url;
    private File file;
    /**
     * When true, every ranged response carries only the first half of the requested slice, and its
     * Content-Length matches that short body.
     */
    private boolean halfRanges;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port; the real port is read back when url is built
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            byte[] body = content;
            if (range != null) {
                // Expects the form bytes=start-end with both numbers. For "bytes=3334-6666", the
                // slice covers 3334..6666 inclusive, which is 3333 bytes.
                String[] bounds = range.substring("bytes=".length()).split("-");
                // Clamps a range running past the end to the last index, so an end of 10005
                // becomes 9999.
                int end = Math.min(Integer.parseInt(bounds[1]), content.length - 1);
                body = Arrays.copyOfRange(content, Integer.parseInt(bounds[0]), end + 1);
                // With halfRanges, a 3333-byte slice is cut to 1666 bytes, so the response ends
                // early.
                body = halfRanges ? Arrays.copyOf(body, body.length / 2) : body;
            }
            // A HEAD reply sends no body (length -1 below), so this header is the only place the
            // size request can read the total.
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            boolean head = exchange.getRequestMethod().equals("HEAD");
            exchange.sendResponseHeaders(range == null ? 200 : 206, head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    out.write(body);
                }
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk";
        file = File.createTempFile("update", ".apk");
    }

    @After
    public void tearDown() {
        server.stop(0);
        file.delete();
    }

    private void download() throws Exception {
        // The Looper recycles a Message after handleMessage returns, so Message.obtain(msg) keeps
        // a copy whose what and obj stay readable.
        new DownloadTask(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }).download(url, file.getPath(), 3);
    }

    /**
     * Polls up to 250 rounds with a 20 ms sleep each, about five seconds in all. For progress,
     * only a message whose JSON progress is 100 matches, so earlier partial reports are skipped.
     */
    private Message waitForMessage(int what) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // Runs messages queued on the main looper on this thread, which is what makes
            // handleMessage add them to the list.
            shadowOf(Looper.getMainLooper()).idle();
            for (Message msg : messages) {
                if (msg.what == what && (what != DownloadTask.DOWNLOAD_PROGRESS_MESSAGE
                        || ((JSONObject) msg.obj).optInt("progress") == 100)) {
                    return msg;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no message " + what);
    }

    @Test
    public void rangesFillTheFileAndProgressReaches100() throws Exception {
        // The storage state is set per test; unmountedStorageFailsTheRanges shows that
        // MEDIA_REMOVED makes the download report an error.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        download();
        JSONObject progress = (JSONObject) waitForMessage(DownloadTask.DOWNLOAD_PROGRESS_MESSAGE).obj;
        // Both counts must equal the server's 10,000 bytes once progress reaches 100.
        assertEquals(10000, progress.getLong("totalBytes"));
        assertEquals(10000, progress.getLong("completeBytes"));
        assertEquals(file.getPath(), progress.getString("filePath"));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // The message count is taken after one pause and compared after another. Any progress
        // message arriving after completion would change the size and fail the assertion.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        int reported = messages.size();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the monitor stops after the download", reported, messages.size());
    }

    @Test
    public void rangeEndingEarlyFails() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each range now returns half of what was asked, so the task must end with an error
        // message rather than progress 100.
        halfRanges = true;
        download();
        waitForMessage(DownloadTask.DOWNLOAD_ERROR_MESSAGE);
    }

    @Test
    public void failedSizeRequestThrowsAndKeepsTheFile() throws Exception {
        // The file is filled first so the test can show that the failed call leaves its contents
        // unchanged.
        Files.write(file.toPath(), content);
        url = "update.apk"; // no protocol: the size request can't be made
        // The failure surfaces as an IOException thrown from download itself, not as a handler
        // message.
        assertThrows(IOException.class, this::download);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void unmountedStorageFailsTheRanges() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        download();
        // The error message's obj is its user-facing text, compared exactly.
        assertEquals("下载新版本出错!", waitForMessage(DownloadTask.DOWNLOAD_ERROR_MESSAGE).obj);
    }

    @Test
    public void failedRangeRequestFails() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The handler is replaced so that HEAD still reports 10,000 bytes and the size request
        // succeeds, while every ranged GET gets 404 with no body.
        server.removeContext("/update.apk");
        server.createContext("/update.apk", exchange -> {
            exchange.getResponseHeaders().set("Content-Length", "10000");
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("HEAD") ? 200 : 404, -1);
            exchange.close();
        });
        download();
        waitForMessage(DownloadTask.DOWNLOAD_ERROR_MESSAGE);
    }
}
