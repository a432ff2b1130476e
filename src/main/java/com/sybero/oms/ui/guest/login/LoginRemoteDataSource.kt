/*
 * Calls the login endpoint through ServiceManager's userService and processes the response into a
 * Results value.
 */
package com.sybero.oms.ui.guest.login

import com.norvonor.base.http.Results
import com.norvonor.base.http.processApiResponse
import com.norvonor.base.repository.IRemoteDataSource
import com.sybero.oms.data.resp.BaseResp
import com.sybero.oms.data.resp.UserLoginResp
import com.sybero.oms.http.service.ServiceManager

class LoginRemoteDataSource(private val serviceManager: ServiceManager) : IRemoteDataSource {

    /**
     * 登陆后台接口
     */
    suspend fun actionLogin(username: String, password: String): Results<BaseResp<UserLoginResp>> {
        return try {
            serviceManager.userService.actionLogin(username, password).processApiResponse()
        } catch (e: Exception) {
            // Any exception from the call or from processApiResponse is returned as a failure
            // rather than thrown to the repository.
            Results.failure(e)
        }
    }

}
