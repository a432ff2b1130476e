/*
 * Loads the Zhihu hot list through NewsRepository and exposes the outcome as one NewsViewState in
 * LiveData. loadData marks a load as started, awaits the repository, then posts either an error or
 * a DataLoadSuccess event carrying the list built by processResponseData. Every change goes
 * through updateViewState, which derives the next state from the current one, so the LiveData is
 * seeded with NewsViewState.initial().
 */
package com.sybero.oms.ui.main.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.norvonor.base.common.LoadType
import com.norvonor.base.http.Errors
import com.norvonor.base.http.Results
import com.norvonor.base.viewmodel.BaseViewModel
import com.sybero.oms.data.entity.ZhihuMultiEntity
import com.sybero.oms.data.resp.ZhihuHotResp

import kotlinx.coroutines.launch

class NewsViewModel(private val repo: NewsRepository) : BaseViewModel() {

    private val _stateLiveData: MutableLiveData<NewsViewState> = MutableLiveData(NewsViewState.initial())
    val stateLiveData: LiveData<NewsViewState> = _stateLiveData

    fun loadData(loadType: LoadType) {
        viewModelScope.launch {
            // Only an initial load shows the loading indicator, while other load types keep
            // isLoading false. Clearing throwable and uiEvent keeps an earlier error or success
            // event from being shown again.
            updateViewState {
                copy(
                    isLoading = loadType == LoadType.Init,
                    throwable = null,
                    uiEvent = null
                )
            }

            val result = repo.requestZhihuHot()
            if (result is Results.Failure) updateViewState {
                copy(
                    isLoading = false,
                    throwable = result.error,
                    uiEvent = null
                )
            }
            else if (result is Results.Success) {
                // A successful HTTP result can still carry a failing body code, and anything other
                // than 200 becomes Errors.ServerError with the body's code and message.
                if (result.data.code == 200) {
                    updateViewState {
                        copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = NewsUIEvent.DataLoadSuccess(
                                processResponseData(result.data.data)
                            )
                        )
                    }
                } else updateViewState {
                    copy(
                        isLoading = false,
                        throwable = Errors.ServerError(result.data.code, result.data.msg),
                        uiEvent = null
                    )
                }
            }
        }
    }

    /**
     *  Posts a new state derived from the current one; the current state must be present
     */
    private inline fun updateViewState(reducer: NewsViewState.() -> NewsViewState) {
        val value = _stateLiveData.value
            ?: throw NullPointerException("MutableLiveData<${NewsViewState::class.java}> not contain value.")
        // postValue hands the new state to the main thread, so this can run on any coroutine
        // dispatcher.
        _stateLiveData.postValue(value.reducer())
    }

    /**
     *  处理 API 返回的数据
     */
    private fun processResponseData(data: ZhihuHotResp): ArrayList<ZhihuMultiEntity> {
        // Stories come first, then top stories, each wrapped with its item type. With 3 stories
        // and 2 top stories the list holds 5 items, and the first 3 are ITEM_TYPE_STORY.
        val list = ArrayList<ZhihuMultiEntity>()
        if (data.stories.isNotEmpty()) {
            data.stories.forEach {
                list.add(ZhihuMultiEntity(ZhihuMultiEntity.ITEM_TYPE_STORY, it))
            }
        }
        if (data.top_stories.isNotEmpty()) {
            data.top_stories.forEach {
                list.add(ZhihuMultiEntity(ZhihuMultiEntity.ITEM_TYPE_TOP_STORY, it))
            }
        }
        return list
    }

}

@Suppress("UNCHECKED_CAST")
class NewsViewModelFactory(
    private val repo: NewsRepository
) : ViewModelProvider.Factory {
    /**
     * Returns a NewsViewModel for whatever class is requested, which is why the unchecked cast
     * warning is suppressed.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NewsViewModel(repo) as T
}
