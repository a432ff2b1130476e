/*
 * Forwards hot news requests to the remote data source held by the base repository. It returns
 * that source's Results unchanged, with failures included.
 */
package com.sybero.oms.ui.main.news

import com.norvonor.base.http.Results
import com.norvonor.base.repository.BaseRepositoryRemote
import com.sybero.oms.data.resp.BaseResp
import com.sybero.oms.data.resp.ZhihuHotResp

class NewsRepository(remoteDataSource: NewsRemoteDataSource)
    : BaseRepositoryRemote<NewsRemoteDataSource>(remoteDataSource) {

    suspend fun requestZhihuHot(): Results<BaseResp<ZhihuHotResp>> {
        return remoteDataSource.requestZhihuHot()
    }

}
