/*
 * Requests the hot news list from the user service and converts the response with
 * processApiResponse. Any Exception raised by the call is returned as Results.failure, so callers
 * receive errors as values instead.
 */
package com.sybero.oms.ui.main.news

import com.norvonor.base.http.Results
import com.norvonor.base.http.processApiResponse
import com.norvonor.base.repository.IRemoteDataSource
import com.sybero.oms.data.resp.BaseResp
import com.sybero.oms.data.resp.ZhihuHotResp
import com.sybero.oms.http.service.ServiceManager

class NewsRemoteDataSource(private val serviceManager: ServiceManager) : IRemoteDataSource {

    suspend fun requestZhihuHot(): Results<BaseResp<ZhihuHotResp>> {
        return try {
            serviceManager.userService.getZhihuHotNews().processApiResponse()
        } catch (e: Exception) {
            Results.failure(e)
        }
    }
}
