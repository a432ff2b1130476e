// Stand-in for the login backend (a sign-in service that can't be had here), run on 127.0.0.1 for tests.
package com.sybero.oms.stub

import com.google.gson.Gson
import com.sybero.oms.data.resp.BaseResp
import com.sybero.oms.data.resp.UserLoginResp
import java.net.InetAddress
import java.net.URLDecoder
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Answers `POST /login` (form phone, password, loginType): code 204 with the user given for that
 * phone and password pair, [FAIL_CODE] with [FAIL_MSG] for any other pair.
 */
class LoginServer(private val users: Map<Pair<String, String>, UserLoginResp>) {

  private val server = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.method != "POST" || request.path != "/login") return MockResponse().setResponseCode(404)
        val form = request.body.readUtf8().split('&').associate {
          URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val user = users[form["phone"] to form["password"]]
        val resp = if (user != null) BaseResp(user, 204, "ok") else BaseResp(null, FAIL_CODE, FAIL_MSG)
        return MockResponse().setBody(Gson().toJson(resp))
      }
    }
    start(InetAddress.getByName("127.0.0.1"), 0)
  }

  /** The base URL to put in `API_BASE_URL`. */
  val url: String get() = server.url("/").toString()

  val requestCount: Int get() = server.requestCount

  /** Closes the port, so the backend becomes unreachable. */
  fun shutdown() = server.shutdown()

  companion object {
    const val FAIL_CODE = 401
    const val FAIL_MSG = "wrong phone or password"
  }
}
