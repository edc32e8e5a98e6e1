/*
 * Checks that Glide's web loads go through an HTTP client that copies the request path into a
 * header.
 */
package com.galnodor.core

import android.widget.ImageView
import com.bumptech.glide.Glide
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GlideManagerTest {
    @Test
    fun webImagesComeThroughTheAppsHttpClientThatNamesThePath() {
        val app = RuntimeEnvironment.getApplication()
        // A 404 is enough, since only the outgoing request is inspected.
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(404)) }
        Glide.with(app).load(server.url("/photos/ana.png").toString()).into(ImageView(app))
        // takeRequest waits up to ten seconds and returns null if nothing arrives, which the !!
        // turns into a failure.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertTrue(request.path in request.headers.toMultimap().values.flatten())
        server.shutdown()
    }
}
