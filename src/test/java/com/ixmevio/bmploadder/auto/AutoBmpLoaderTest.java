/*
 * Serves one 40x20 PNG from a local JDK HttpServer and counts every request it gets. The image is
 * loaded through AutoBmpLoader, whose URL part fetches through AndroidHttpFileGetter over
 * VolleyHttpRequester and which also has a path part. load() builds a new loader each time and
 * runs the main looper until the dealer holds a bitmap or ten seconds pass, then recycles the
 * loader. The test checks the bitmap width and the file written under the external storage's
 * /app/bmp folder. It also checks that a second load, with a new loader, leaves the hit count at
 * 1.
 */
package com.ixmevio.bmploadder.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ixmevio.utils.JavaUtils;
import com.selvavio.http.filegetter.AndroidHttpFileGetter;
import com.selvavio.http.volley.VolleyHttpRequester;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A url image reaches its dealer the way the app wires the loader: downloaded through the file
 * getter and the Volley requester into the bmp folder, decoded and handed over; a second loader
 * finds the file on disk and does not download it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoBmpLoaderTest {

    private HttpServer mServer;
    /**
     * Raised once per request the server handles; a count of 1 after two loads proves the second
     * came from disk.
     */
    private final AtomicInteger mHits = new AtomicInteger();
    private VolleyHttpRequester mRequester;
    private AndroidHttpFileGetter mFileGetter;

    /**
     * Keeps the last non-null bitmap and its width; a null bitmap is ignored, so load's wait loop
     * goes on waiting.
     */
    static class Dealer extends AbsAutoBmpDealer {
        Bitmap bmp;
        int width;

        @Override
        public void loadedBmp(Bitmap bmp) {
            if (bmp != null) {
                this.bmp = bmp;
                width = bmp.getWidth();
            }
        }

        @Override
        public void clearedBmp() {
        }
    }

    @Before
    public void setUp() throws Exception {
        // Only the 40-pixel width matters; the width check below compares against it.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mHits.incrementAndGet();
            // The length sent is the body's exact size, so the client reads one whole PNG.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        mRequester = new VolleyHttpRequester(RuntimeEnvironment.getApplication());
        mRequester.init();
        mFileGetter = new AndroidHttpFileGetter(mRequester);
        mFileGetter.init();
        // With root path /app the downloaded file lands under the external storage's /app/bmp,
        // where the test looks for it.
        mFileGetter.setRootPath("/app");
    }

    @After
    public void tearDown() {
        mRequester.recycle();
        mServer.stop(0);
    }

    private Dealer load(String url) {
        // The first argument is 16 << 20, that is 16,777,216; results go through a main-looper
        // Handler, which is why load must idle that looper.
        AutoBmpLoader loader = new AutoBmpLoader(16 << 20, new Handler(Looper.getMainLooper()));
        loader.init();
        loader.addAutoBmpLoadderPart(new IAutoBmpLoaderPart.UrlBmpLoaderPart(mFileGetter));
        loader.addAutoBmpLoadderPart(new IAutoBmpLoaderPart.PathAutoBmpLoaderPart());
        Dealer dealer = new Dealer();
        // The dealer is keyed by the URL with 100 by 100; the decoded width still reads 40.
        dealer.setUrlDealerKey(url, 100, 100);
        loader.loadBmpDealer(dealer);
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper runs posted results, and yield lets the download threads move on;
        // the loop stops after 10000 ms even without a bitmap.
        while (dealer.bmp == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Each loader is recycled, so the second load cannot take the bitmap from the first
        // loader's memory and must use the file.
        loader.recycle();
        return dealer;
    }

    @Test
    public void urlImageIsDownloadedOnceAndHandedToItsDealer() {
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/logo.png";

        Dealer dealer = load(url);
        assertNotNull(dealer.bmp);
        assertEquals(40, dealer.width);
        // The file name is createFileNameByUrl of the URL followed by "$png".
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/app/bmp/"
                + JavaUtils.createFileNameByUrl(url) + "$png");
        assertTrue(file.length() > 0);

        // A new loader finds the file on disk, and the server count below stays at 1.
        assertNotNull(load(url).bmp);
        assertEquals(1, mHits.get());
    }
}
