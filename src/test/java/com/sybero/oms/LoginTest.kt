/*
 * Drives GuestActivity's login screen against a LoginServer started per test, with API_BASE_URL
 * pointed at it. Every LoginViewState the LoginViewModel posts is recorded. Opening the screen is
 * expected to log in once by itself and post three states, ending in the result. The tests then
 * check an unknown pair, an unreachable server, blank input and a burst of taps.
 */
package com.sybero.oms

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.norvonor.base.http.Errors
import com.sybero.oms.data.resp.UserLoginResp
import com.sybero.oms.di.API_BASE_URL
import com.sybero.oms.stub.LoginServer
import com.sybero.oms.ui.guest.GuestActivity
import com.sybero.oms.ui.guest.login.LoginFragment
import com.sybero.oms.ui.guest.login.LoginUIEvent
import com.sybero.oms.ui.guest.login.LoginViewModel
import com.sybero.oms.ui.guest.login.LoginViewState
import com.sybero.oms.ui.guest.splash.SplashFragment
import com.sybero.oms.ui.main.MainActivity
import java.net.ConnectException
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoginTest {

  /**
   * The response the server gives for a known pair. The success state must carry an equal object.
   */
  private val user = UserLoginResp("c1", "Acme", "u1", "127.0.0.1", 1, 1L, "nick", "o1", "Ann", "p.png", 2, "staff", "s1", "Depot", "u1", "123")
  private lateinit var server: LoginServer
  private lateinit var activity: GuestActivity
  private lateinit var vm: LoginViewModel
  private val states = mutableListOf<LoginViewState>()

  @After
  fun tearDown() = server.shutdown()

  /** Shows the login screen from the splash as a screen there would, and collects its states. */
  private fun openLogin(users: Map<Pair<String, String>, UserLoginResp>) {
    server = LoginServer(users)
    // Set before the activity is built, because the Retrofit binding reads API_BASE_URL when it is
    // created.
    API_BASE_URL = server.url
    activity = Robolectric.buildActivity(GuestActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    activity.findFragment(SplashFragment::class.java)!!.start(LoginFragment.newInstance())
    // Run the start now, so the observer sees the states processLogic posts.
    activity.supportFragmentManager.executePendingTransactions()
    vm = ViewModelProvider(activity.findFragment(LoginFragment::class.java)!!).get(LoginViewModel::class.java)
    // observeForever needs no lifecycle owner, so every posted state is recorded, including those
    // posted before any view observes.
    vm.stateLiveData.observeForever { states += it }
  }

  /**
   * Drains the looper and waits up to about 3 s (300 × 10 ms) for count states. It then requires
   * exactly count, so an extra state also fails.
   */
  private fun awaitStates(count: Int): LoginViewState {
    for (i in 0 until 300) {
      ShadowLooper.idleMainLooper()
      if (states.size >= count) break
      Thread.sleep(10)
    }
    assertEquals(count, states.size)
    return states.last()
  }

  @Test
  fun openingLogsInWithTheStandInUser() {
    openLogin(mapOf(("123" to "123") to user))
    val done = awaitStates(3)
    // The states come in order: initial, loading, then the result. Index 1 must be the loading
    // one.
    assertTrue(states[1].isLoading)
    assertEquals(LoginViewState(false, null, LoginUIEvent.StateLoginSuccess(user)), done)
  }

  @Test
  fun unknownPairAndUnreachableBackendGiveTheirErrors() {
    openLogin(mapOf(("123" to "321") to user))
    val error = awaitStates(3).throwable as Errors.ServerError
    assertEquals(LoginServer.FAIL_CODE to LoginServer.FAIL_MSG, error.code to error.msg)
    // With the server stopped, the next login cannot connect. It adds a loading state and a
    // failure carrying ConnectException, making five states in all.
    server.shutdown()
    vm.login("123", "321")
    assertTrue(awaitStates(5).throwable is ConnectException)
  }

  @Test
  fun blankInputIsRejectedWithoutCallingTheBackend() {
    openLogin(mapOf(("123" to "123") to user))
    awaitStates(3)
    // A space-only username and then an empty password each give one rejecting state. requestCount
    // 1 shows that only the opening login reached the server.
    vm.login(" ", "123")
    assertEquals(LoginUIEvent.IllegalUsername, awaitStates(4).uiEvent)
    vm.login("123", "")
    assertEquals(LoginUIEvent.IllegalPassword, awaitStates(5).uiEvent)
    assertEquals(1, server.requestCount)
  }

  @Test
  fun tapBurstOpensMainPageOnceAndFinishesHost() {
    openLogin(mapOf(("123" to "123") to user))
    val button = activity.findViewById<View>(R.id.mBtnLogin)
    // Three taps 500 ms apart start nothing. Only after another 500 ms is MainActivity started,
    // exactly once, with the host finishing.
    repeat(3) {
      button.performClick()
      ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    }
    assertNull(shadowOf(activity).nextStartedActivity)
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    assertNull(shadowOf(activity).nextStartedActivity)
    assertTrue(activity.isFinishing)
  }
}
