/*
 * Runs the app's offline queue under Robolectric and checks each kind of entry from queueing
 * through to the done list. setUp swaps RxJava's computation scheduler for a TestScheduler, so the
 * service's worker moves only when a test calls triggerActions or advanceTimeBy. It also points
 * Bucket's root property at a temp folder, so an upload becomes a file the test can read back. In
 * these assertions status 9 marks a finished entry and 2 a failed one, and queueTs counts failed
 * attempts.
 */
package com.biz.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.biz.application.OfflineApplication;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.offline.db.OfflineQueueManager;
import com.biz.stub.server.Server;
import com.qingstor.sdk.service.Bucket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The offline queue: what the app queues, OfflineService uploads (QingStor stand-in) or replays (backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueTest {

    /**
     * Gives each test fresh folders, which are removed after the test, so upload files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The service's clock: its worker waits on the computation scheduler. */
    private final TestScheduler clock = new TestScheduler();
    private OfflineApplication app;
    /**
     * Root for bucket writes; an uploaded key is read back at storage/pek3b/<bucket>/<key>.
     */
    private File storage;
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Every request for the computation scheduler now gets clock, so nothing queued runs until
        // a test moves the clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        storage = tmp.newFolder("qingstor");
        System.setProperty(Bucket.ROOT_PROPERTY, storage.getPath());
        photo = tmp.newFile("photo.jpg");
        // Five bytes that start with the JPEG start-of-image marker; after upload the stored copy
        // is compared with them byte for byte.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        app = (OfflineApplication) RuntimeEnvironment.getApplication();
        // The app bound OfflineService when it started; the connection comes on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Undoes the scheduler hook so the TestScheduler does not leak into other tests in the
        // same JVM.
        RxJavaHooks.reset();
        System.clearProperty(Bucket.ROOT_PROPERTY);
    }

    @Test
    public void queuedImageIsUploadedAndMarkedDone() throws Exception {
        String bucket = app.getString(R.string.bucket);
        assertTrue(OfflineQueueManager.addQueueImage(photo.getPath(), "image/2026-12-17/7_1.jpg", bucket, 10));
        // Runs all work due at the clock's current time without moving the clock forward.
        clock.triggerActions();

        List<QueueEntity> done = app.getSuccessList();
        assertEquals(1, done.size());
        // A finished entry leaves the queue list and shows up in the success list with status 9.
        assertEquals(9, done.get(0).getStatus());
        assertTrue(app.getQueueList().isEmpty());
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(new File(storage, "pek3b/" + bucket + "/image/2026-12-17/7_1.jpg").toPath()));
    }

    @Test
    public void failedUploadIsCountedAndRetriedUpToSixTimes() throws Exception {
        // A storage root that is a file: every upload fails while the photo is there.
        System.setProperty(Bucket.ROOT_PROPERTY, tmp.newFile("unreachable").getPath());
        // Built by hand so queueTs starts at 0, which the assertions below read as the failure
        // count.
        QueueEntity image = new QueueEntity();
        image.setType(QueueTypeEnum.IMAGE.name());
        image.setFilePath(photo.getPath());
        image.setFileUploadName("image/2026-12-17/7_2.jpg");
        image.setFileBucketName("b");
        image.setQueueTs(0L);
        assertTrue(app.addQueue(image));
        clock.triggerActions();

        // One failed attempt gives status 2 and queueTs 1.
        QueueEntity failed = app.getQueueList().get(0);
        assertEquals(2, failed.getStatus());
        assertEquals(Long.valueOf(1), failed.getQueueTs());

        // Ten minutes of retries bring the count to 6, and the next check shows it goes no higher.
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        assertEquals(Long.valueOf(6), app.getQueueList().get(0).getQueueTs());

        // With a working root again, another ten minutes still produce no success: after six
        // failures the entry is no longer retried.
        System.setProperty(Bucket.ROOT_PROPERTY, storage.getPath());
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        assertTrue(app.getSuccessList().isEmpty());

        // Once resetErrorStatus is called, a triggerActions with no advance in time is enough for
        // the retry to upload the file.
        app.resetErrorStatus();
        clock.triggerActions();
        assertEquals(1, app.getSuccessList().size());
        assertTrue(new File(storage, "pek3b/b/image/2026-12-17/7_2.jpg").isFile());
    }

    @Test
    public void storedRequestIsReplayedAgainstTheServer() throws Exception {
        // Stopped in the finally block so the server is shut down even when an assertion fails.
        Server server = TestApp.start();
        try {
            String url = server.url() + "/api/send/sms/sendLoginCode";
            app.addQueue(request(url));
            clock.triggerActions();
            // The replayed POST reached the server, which stored a login code for the phone number
            // in the body.
            assertNotNull(server.store().smsCode("13900000009"));
            assertEquals(9, app.getSuccessList().get(0).getStatus());

            // The server sends one code a minute: the same request replayed now is refused and counted.
            app.addQueue(request(url));
            clock.triggerActions();
            QueueEntity refused = app.getQueueList().get(0);
            assertEquals(2, refused.getStatus());
            // A refused request counts as a failure in the same way as a failed upload: status 2
            // and queueTs 1.
            assertEquals(Long.valueOf(1), refused.getQueueTs());
        } finally {
            server.stop();
        }
    }

    /**
     * Builds a POST entry with a JSON body and queueTs 0; unlike the image entry, no type is set.
     */
    private static QueueEntity request(String url) {
        QueueEntity request = new QueueEntity();
        request.setUrl(url);
        request.setIsPost(true);
        request.setPostPara("{\"phone\":\"13900000009\"}");
        request.setQueueTs(0L);
        return request;
    }
}
