package com.sybero.oms.ui.guest.login

import com.norvonor.base.http.Results
import com.norvonor.base.repository.BaseRepositoryRemote
import com.sybero.oms.data.resp.BaseResp
import com.sybero.oms.data.resp.UserLoginResp

/*
 * 这里的BaseRepositoryRemote以LoginRemoteDataSource作为type parameter
 */
class LoginRepository(remoteDataSource: LoginRemoteDataSource) : BaseRepositoryRemote<LoginRemoteDataSource>(remoteDataSource) {

    /**
     * 登陆接口
     */
    suspend fun actionLogin(username: String, password: String): Results<BaseResp<UserLoginResp>> = remoteDataSource.actionLogin(username, password)
}
