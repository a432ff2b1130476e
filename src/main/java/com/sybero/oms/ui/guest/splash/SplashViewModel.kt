/*
 * Chooses the splash screen's next step from the stored privacy-agreement flag and publishes it as
 * a SplashViewState through stateLiveData. processNextPage posts OpenMainPage when the flag is
 * true and WaitUserAgree when it is false, clearing loading and error in both cases.
 * updateAgreeState only saves the flag and posts nothing.
 */
package com.sybero.oms.ui.guest.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvonor.base.viewmodel.BaseViewModel

class SplashViewModel(
  private val repo: SplashRepository
) : BaseViewModel() {
  private val _stateLiveData = MutableLiveData(SplashViewState.initial())
  val stateLiveData: LiveData<SplashViewState> = _stateLiveData

  fun processNextPage() {
    val agreePrivacy = repo.isAgreePrivacy()
    when {
      agreePrivacy -> {
        // postValue hands the new state to the main thread later, so reading value right after
        // this call can still return the previous state.
        _stateLiveData.postValue((_stateLiveData.value
          ?: throw NullPointerException("MutableLiveData<${SplashViewState::class.java}> not contain value.")).copy(
          isLoading = false,
          throwable = null,
          uiEvent = SplashUIEvent.OpenMainPage
        ))
      }
      !agreePrivacy -> {
        _stateLiveData.postValue((_stateLiveData.value
          ?: throw NullPointerException("MutableLiveData<${SplashViewState::class.java}> not contain value.")).copy(
          isLoading = false,
          throwable = null,
          uiEvent = SplashUIEvent.WaitUserAgree
        ))
      }
    }
  }

  fun updateAgreeState() {
    repo.setAgreePrivacy(true)
  }
}

@Suppress("UNCHECKED_CAST")
class SplashViewModelFactory(
  private val repo: SplashRepository
) : ViewModelProvider.Factory {
  /**
   * Ignores modelClass and returns a SplashViewModel for any requested type.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>): T = SplashViewModel(repo) as T
}
