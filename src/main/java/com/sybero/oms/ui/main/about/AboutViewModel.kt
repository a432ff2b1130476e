/*
 * Holds about-screen state as LiveData, starting from the initial state; the factory builds it
 * with the repository.
 */
package com.sybero.oms.ui.main.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvonor.base.viewmodel.BaseViewModel

class AboutViewModel(private val repo: AboutRepository) : BaseViewModel() {
    /**
     * The mutable holder stays private; observers get only the read-only view.
     */
    private val _stateLiveData: MutableLiveData<AboutViewState> = MutableLiveData(AboutViewState.initial())
    val stateLiveData: LiveData<AboutViewState> = _stateLiveData
}

@Suppress("UNCHECKED_CAST")
class AboutViewModelFactory(
    private val repo: AboutRepository
) : ViewModelProvider.Factory {
    /**
     * Returns an AboutViewModel whatever class is requested; the cast is unchecked, hence the
     * suppression.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AboutViewModel(repo) as T
}
