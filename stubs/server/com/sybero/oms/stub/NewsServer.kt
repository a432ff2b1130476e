// Stand-in for the news API (GET /api/zhihu/latest), run by the tests on 127.0.0.1.
package com.sybero.oms.stub

import com.google.gson.Gson
import com.sybero.oms.data.resp.Story
import com.sybero.oms.data.resp.TopStory
import java.net.InetAddress
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** Each news request waits for the next answer its caller gives; any other path is 404. */
class NewsServer {
  private val answers = LinkedBlockingQueue<MockResponse>()
  private val server = MockWebServer()

  init {
    server.dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest): MockResponse =
        if (request.method == "GET" && request.path == "/api/zhihu/latest") {
          answers.take()
        } else MockResponse().setResponseCode(404)

      // Frees a request still waiting when the server stops.
      override fun shutdown() = answers.put(MockResponse().setResponseCode(503))
    }
    server.start(InetAddress.getByName("127.0.0.1"), 0)
  }

  fun url(path: String) = server.url(path)

  /** The next answer: BaseResp JSON with [code], [msg] and these stories. */
  fun answer(stories: List<Story>, topStories: List<TopStory> = listOf(), code: Int = 200, msg: String = "success") {
    val date = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
    val data = mapOf("date" to date, "stories" to stories, "top_stories" to topStories)
    val body = Gson().toJson(mapOf("code" to code, "msg" to msg, "data" to data))
    answers.put(MockResponse().setHeader("Content-Type", "application/json").setBody(body))
  }

  /** The next answer: an HTTP error [status]. */
  fun fail(status: Int) {
    answers.put(MockResponse().setResponseCode(status))
  }

  fun shutdown() = server.shutdown()
}
