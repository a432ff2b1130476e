/*
 * Checks the credentials, then runs the login call in viewModelScope and reports every outcome by
 * posting a modified copy of the current LoginViewState to stateLiveData. Each update reads the
 * current value and changes only loading, error and event, so the current value must never be
 * null; the guard throws if it is. A null or blank username is rejected first, then the password,
 * and neither case reaches the repository. A repository Failure becomes throwable, and a response
 * becomes either StateLoginSuccess or a ServerError, depending on its code. LoginViewModelFactory
 * hands the repository to the view model.
 */
package com.sybero.oms.ui.guest.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvonor.base.http.Errors
import com.norvonor.base.http.Results
import com.norvonor.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class LoginViewModel(private val repo: LoginRepository) : BaseViewModel() {

    /**
     * Seeded with LoginViewState.initial(), so the throw-on-null guards below do not fire on the
     * first update.
     */
    private val _stateLiveData = MutableLiveData(LoginViewState.initial())

    /**
     * Observers see only this read-only view, and all writes go through the private mutable field.
     */
    val stateLiveData: LiveData<LoginViewState> = _stateLiveData

    /**
     * The username is checked before the password, so when both are blank only IllegalUsername is
     * posted.
     */
    fun login(username: String?, password: String?) {
        // 输入校验
        if (username.isNullOrBlank()) {
            (_stateLiveData.value
                ?: throw NullPointerException("MutableLiveData<${LoginViewState::class.java}> not contain value.")).apply {
                // Loading is cleared and any earlier error is dropped, so the view shows only the
                // validation event.
                _stateLiveData.postValue(copy(isLoading = false, throwable = null, uiEvent = LoginUIEvent.IllegalUsername))
            }
            return
        }
        if (password.isNullOrBlank()){
            (_stateLiveData.value
                ?: throw NullPointerException("MutableLiveData<${LoginViewState::class.java}> not contain value.")).apply {
                _stateLiveData.postValue(copy(isLoading = false, throwable = null, uiEvent = LoginUIEvent.IllegalPassword))
            }
            return
        }
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            (_stateLiveData.value
                ?: throw NullPointerException("MutableLiveData<${LoginViewState::class.java}> not contain value.")).apply {
                // Loading is turned on and the previous error and event are cleared before the
                // call, so stale results are not shown again.
                _stateLiveData.postValue(copy(isLoading = true, throwable = null, uiEvent = null))
            }
            // 执行登录
            when (val result = repo.actionLogin(username, password)) {
                is Results.Failure -> {
                    (_stateLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${LoginViewState::class.java}> not contain value.")).apply {
                        // Transport or repository errors go to throwable with no uiEvent, and
                        // loading is turned off.
                        _stateLiveData.postValue(copy(isLoading = false, throwable = result.error, uiEvent = null))
                    }
                }
                is Results.Success -> {
                    val resp = result.data
                    when (resp.code) {
                        // Only code 204 counts as success. Any other code, even 200, becomes a
                        // ServerError carrying that code and msg.
                        204 -> {
                            (_stateLiveData.value
                                ?: throw NullPointerException("MutableLiveData<${LoginViewState::class.java}> not contain value.")).apply {
                                // The response payload resp.data is carried to the view inside the
                                // success event.
                                _stateLiveData.postValue(copy(
                                    isLoading = false,
                                    throwable = null,
                                    uiEvent = LoginUIEvent.StateLoginSuccess(resp.data)
                                ))
                            }
                        }
                        else -> {
                            (_stateLiveData.value
                                ?: throw NullPointerException("MutableLiveData<${LoginViewState::class.java}> not contain value.")).apply {
                                // For example, code 200 with msg "x" posts ServerError(200, "x")
                                // with loading off.
                                _stateLiveData.postValue(copy(
                                    isLoading = false,
                                    throwable = Errors.ServerError(resp.code, resp.msg),
                                    uiEvent = null
                                ))
                            }
                        }
                    }
                }
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
class LoginViewModelFactory(
    private val repository: LoginRepository
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so a LoginViewModel is returned for any requested class; the cast is
     * unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginViewModel(repository) as T
}
