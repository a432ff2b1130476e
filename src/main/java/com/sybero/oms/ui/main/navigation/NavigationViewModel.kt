/*
 * Holds the navigation screen state in LiveData, starting from NavigationViewState.initial(). The
 * factory builds the view model with the repository that the Kodein module supplies.
 */
package com.sybero.oms.ui.main.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvonor.base.viewmodel.BaseViewModel

class NavigationViewModel(
    private val repo: NavigationRepository
) : BaseViewModel() {

    /**
     * Only this class can write state; observers see it through the read-only stateLiveData.
     */
    private val _stateLiveData = MutableLiveData<NavigationViewState>(NavigationViewState.initial())
    val stateLiveData: LiveData<NavigationViewState> = _stateLiveData

}

@Suppress("UNCHECKED_CAST")
class NavigationViewModelFactory(
    private val repo: NavigationRepository
) : ViewModelProvider.Factory {
    /**
     * Returns a NavigationViewModel whatever modelClass is asked for; the cast to T is unchecked,
     * which the annotation silences.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NavigationViewModel(repo) as T
}
